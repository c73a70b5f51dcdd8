package com.model.creative.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Prepares the gesture screen's action bar; returning false lets the framework still open the
 * screen.
 */
final class GestureScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;
    final PreferenceScreen screen;

    GestureScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        owner = launcherSetting;
        this.screen = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        owner.initDialogActionBar(this.screen);
        return false;
    }
}
