/*
 * Opens the dock icon size dialog through LauncherSetting.showDockIconSizeDialog, passing the
 * settings activity in both argument positions. It returns false so the tap is not consumed.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class RefreshIconClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    RefreshIconClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting = this.launcherSetting;
        LauncherSetting.showDockIconSizeDialog(launcherSetting, launcherSetting);
        return false;
    }
}
