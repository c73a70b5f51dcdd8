package com.model.creative.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Prepares the control center screen's action bar; returning false lets the framework still open
 * it.
 */
final class ControlCenterScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;
    final PreferenceScreen screen;

    ControlCenterScreenClickListener(LauncherSetting this$0, PreferenceScreen preferenceScreen) {
        owner = this$0;
        screen = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        owner.initDialogActionBar(screen);
        return false;
    }
}
