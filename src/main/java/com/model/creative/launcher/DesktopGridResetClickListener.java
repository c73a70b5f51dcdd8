/*
 * When its preference is tapped, this listener opens the desktop grid size dialog. It passes the
 * settings activity to LauncherSetting.showDesktopGridSizeDialog in both argument positions and
 * returns false, so the tap is not treated as consumed.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class DesktopGridResetClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DesktopGridResetClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting = this.launcherSetting;
        LauncherSetting.showDesktopGridSizeDialog(launcherSetting, launcherSetting);
        return false;
    }
}
