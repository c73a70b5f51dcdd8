/*
 * Opens the folder text size dialog through LauncherSetting.showFolderTextSizeDialog, passing the
 * settings activity in both argument positions. It returns false so the tap is not consumed.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class SearchBarUpdateClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    SearchBarUpdateClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting = this.launcherSetting;
        LauncherSetting.showFolderTextSizeDialog(launcherSetting, launcherSetting);
        return false;
    }
}
