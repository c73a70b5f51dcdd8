/*
 * Notification center preference click handler that passes its stored screen to the settings
 * activity's initDialogActionBar.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class NotificationCenterScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;
    final PreferenceScreen screen;

    NotificationCenterScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        owner = launcherSetting;
        this.screen = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.owner.initDialogActionBar(this.screen);
        // False keeps the click unconsumed, so the preference framework still carries out its
        // default handling.
        return false;
    }
}
