/*
 * Opens the icon scale dialog for the activity's folder icon scale preference, passing the
 * settings activity as both the first and last argument of LauncherSetting.showIconScaleDialog. It
 * returns false so the tap is not consumed.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class FolderIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    FolderIconScaleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting = this.launcherSetting;
        LauncherSetting.showIconScaleDialog(launcherSetting, launcherSetting.pref_folder_icon_scale, launcherSetting);
        return false;
    }
}
