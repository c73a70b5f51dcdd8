/*
 * Sets the vertical margin preference's summary to the label for the newly selected margin and
 * marks the launcher for restart.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.creative.launcher.setting.sub.IconListPreference;

final class VerticalMarginChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    /**
     * The list preference whose summary is rewritten on each change; it is supplied by the
     * settings activity at construction.
     */
    final IconListPreference pref_desktop_vertical_margin;

    VerticalMarginChangeListener(LauncherSetting launcherSetting, IconListPreference iconListPreference) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_vertical_margin = iconListPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting.mRestartLauncher = true;
        // The same margin array serves the horizontal listener, and the new value is a string
        // index into it, so "0" shows the first entry. An out-of-range index throws
        // ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
        String marginArray = this.launcherSetting.getResources().getStringArray(R.array.hori_ver_margin_array)[Integer.parseInt((String) newValue)];
        this.pref_desktop_vertical_margin.setSummary(marginArray);
        // Returning true lets the list preference save the index.
        return true;
    }
}
