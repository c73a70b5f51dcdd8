/*
 * Click handler for the control center preference: it hands the stored screen to the settings
 * activity's initDialogActionBar.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class ControlCenterScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;
    final PreferenceScreen screen;

    ControlCenterScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        owner = launcherSetting;
        screen = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        owner.initDialogActionBar(screen);
        // False tells the preference framework the click was not consumed, so its normal handling
        // for the screen continues.
        return false;
    }
}
