/*
 * Dock preference click handler that passes its stored screen to the settings activity's
 * initDialogActionBar.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class DockScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;
    final PreferenceScreen screen;

    DockScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        owner = launcherSetting;
        this.screen = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.owner.initDialogActionBar(this.screen);
        // Returning false lets the preference framework still apply its default click handling for
        // the screen.
        return false;
    }
}
