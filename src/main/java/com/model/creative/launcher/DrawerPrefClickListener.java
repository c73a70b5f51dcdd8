/*
 * Starts ABCDrawerPrefActivity from the settings activity when the drawer preference is clicked.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.Preference;

final class DrawerPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;

    DrawerPrefClickListener(LauncherSetting launcherSetting) {
        owner = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Any exception from starting the activity is printed and swallowed, so a failed launch
        // does not crash the settings screen.
        try {
            LauncherSetting launcherSetting = owner;
            launcherSetting.startActivity(new Intent(owner, ABCDrawerPrefActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True marks the click as handled, so no default preference handling follows.
        return true;
    }
}
