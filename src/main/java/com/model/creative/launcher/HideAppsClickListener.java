/*
 * Routes a click on the hide apps preference to one of three screens. Outside the IS_IOS_LAUNCHER
 * build it opens the app picker, seeded with the current hidden app JSON and the hide_apps title.
 * In that build it opens the hidden app screen directly unless a lock is in force, in which case
 * the pattern unlock screen is shown instead. Each branch passes its own request code: 33, 1001 or
 * 1101.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.model.creative.launcher.hide.HideAppsShowActivity;
import com.model.creative.launcher.locker.UnlockPatternActivity;
import com.model.creative.launcher.setting.data.SettingData;

final class HideAppsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HideAppsClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!Utilities.IS_IOS_LAUNCHER) {
            ABCChoseAppsActivity.startActivityForJsonResult(this.launcherSetting, SettingData.getHideAppsJson(this.launcherSetting), this.launcherSetting.getString(R.string.hide_apps), 33);
            return false;
        }
        this.launcherSetting.getClass();
        // The unlock screen is used only when the lock setting is on and a pattern is saved. A
        // null or empty pattern skips it even when the lock is on.
        if (!SettingData.getCommonLockHiddenApp(this.launcherSetting) || TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this.launcherSetting))) {
            HideAppsShowActivity.startActivity(this.launcherSetting, 1001);
            return false;
        }
        UnlockPatternActivity.startUnlockActivity(this.launcherSetting, null, null, 1101);
        return false;
    }
}
