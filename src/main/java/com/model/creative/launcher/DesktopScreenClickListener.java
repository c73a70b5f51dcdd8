/*
 * Desktop preference click handler that gives its stored screen to the settings activity's
 * initDialogActionBar.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class DesktopScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;
    final PreferenceScreen screen;

    DesktopScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        owner = launcherSetting;
        this.screen = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.owner.initDialogActionBar(this.screen);
        // Not consuming the click lets the preference framework go on to its default handling of
        // the screen.
        return false;
    }
}
