/*
 * Sets the horizontal margin preference's summary to the label for the newly selected margin and
 * marks the launcher for restart.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.creative.launcher.setting.sub.IconListPreference;

final class HorizontalMarginChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    /**
     * The list preference whose summary is rewritten on each change; it is supplied by the
     * settings activity at construction.
     */
    final IconListPreference pref_desktop_horizontal_margin;

    HorizontalMarginChangeListener(LauncherSetting launcherSetting, IconListPreference iconListPreference) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_horizontal_margin = iconListPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting.mRestartLauncher = true;
        // The new value is a string index into R.array.hori_ver_margin_array, so "2" shows the
        // array's third entry. An index outside the array throws ArrayIndexOutOfBoundsException,
        // and a non-numeric value throws NumberFormatException.
        String marginArray = this.launcherSetting.getResources().getStringArray(R.array.hori_ver_margin_array)[Integer.parseInt((String) newValue)];
        this.pref_desktop_horizontal_margin.setSummary(marginArray);
        // Returning true lets the list preference save the index.
        return true;
    }
}
