/*
 * Starts LibrarySettingActivity from the settings activity when the library preference is clicked.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.model.creative.launcher.setting.pref.LibrarySettingActivity;

final class LibrarySettingClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;

    LibrarySettingClickListener(LauncherSetting launcherSetting) {
        owner = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Exceptions from the launch are printed and swallowed, so the settings screen stays up if
        // the activity cannot be started.
        try {
            LauncherSetting launcherSetting = owner;
            launcherSetting.startActivity(new Intent(owner, LibrarySettingActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True reports the click as handled, so the framework does no further handling.
        return true;
    }
}
