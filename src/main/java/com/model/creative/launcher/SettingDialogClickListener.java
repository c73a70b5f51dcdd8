/*
 * Opens the folder grid size dialog through LauncherSetting.showFolderGridSizeDialog, passing the
 * settings activity in both argument positions. It returns false so the tap is not consumed.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class SettingDialogClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    SettingDialogClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting = this.launcherSetting;
        LauncherSetting.showFolderGridSizeDialog(launcherSetting, launcherSetting);
        return false;
    }
}
