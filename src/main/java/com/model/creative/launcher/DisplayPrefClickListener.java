/*
 * Launches DisplayPreActivity for a result from the settings activity when clicked.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.model.creative.launcher.setting.pref.DisplayPreActivity;

final class DisplayPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;

    DisplayPrefClickListener(LauncherSetting launcherSetting) {
        owner = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The result is delivered back to the owner's onActivityResult under request code 1112.
        owner.startActivityForResult(new Intent(owner, DisplayPreActivity.class), 1112);
        // False leaves the click unconsumed.
        return false;
    }
}
