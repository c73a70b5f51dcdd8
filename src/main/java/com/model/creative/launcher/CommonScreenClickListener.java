/*
 * Preference click handler that passes its stored preference screen to the owning settings
 * activity's initDialogActionBar when clicked.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class CommonScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;
    final PreferenceScreen screen;

    CommonScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        owner = launcherSetting;
        this.screen = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.owner.initDialogActionBar(this.screen);
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs afterwards.
        return false;
    }
}
