/*
 * Routes a click on the security preference: when Utilities.IS_IOS_LAUNCHER is set it opens the
 * common security and privacy screen, otherwise it looks up the stored unlock pattern.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.model.creative.launcher.locker.UnlockPatternActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;

final class SecurityPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;

    SecurityPrefClickListener(LauncherSetting launcherSetting) {
        owner = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        String pref;
        if (Utilities.IS_IOS_LAUNCHER) {
            ABCCommonSecurityAndPrivacyPrefActivity.startPrefActivity(owner);
            return true;
        } else {
            pref = SettingData.getCommonChangeUnlockPattern(owner);
            // With no saved pattern, notice dialog 101 is shown; otherwise the unlock pattern
            // activity is started with request code 1102.
            if (TextUtils.isEmpty(pref)) {
                LauncherSetting.showNoticesPrefDialog(owner, 101);
            } else {
                UnlockPatternActivity.startUnlockActivity(owner, null, null, 1102);
            }
        }
        // Only the IS_IOS_LAUNCHER branch returns true; both pattern branches leave the click
        // unconsumed.
        return false;
    }
}
