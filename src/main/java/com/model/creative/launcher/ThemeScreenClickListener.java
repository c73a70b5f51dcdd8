/*
 * Theme preference click handler that hands its stored screen to the settings activity's
 * initDialogActionBar.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class ThemeScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;
    final PreferenceScreen screen;

    ThemeScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        owner = launcherSetting;
        this.screen = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        owner.initDialogActionBar(this.screen);
        // Returning false lets the framework continue with its default click handling for the
        // screen.
        return false;
    }
}
