/*
 * Marks the launcher for restart whenever the dock width changes, and resets the dock width margin
 * to "0" once the width is 7 or more.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.creative.launcher.setting.data.SettingData;

final class DockWidthChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DockWidthChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting.mRestartLauncher = true;
        // For example, "8" parses to 8, so the margin becomes "0", while "6" leaves it untouched.
        // A non-numeric value throws NumberFormatException after the restart flag is already set.
        if (Integer.parseInt((String) newValue) < 7) {
            return true;
        }
        SettingData.setDockWidthMargin(this.launcherSetting, "0");
        return true;
    }
}
