/*
 * Copies the dock label checkbox's new state into the app's tracked preferences under
 * "pref_dock_show_label" and marks the launcher for restart.
 */
package com.model.creative.launcher;

import android.net.Uri;
import android.preference.Preference;

import app.prefs.PrefsManager;
import com.model.creative.launcher.setting.data.SettingData;

final class DockLabelChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DockLabelChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean, as a CheckBoxPreference supplies. Any other type throws
        // ClassCastException before anything is written.
        boolean booleanValue = ((Boolean) newValue).booleanValue();
        LauncherSetting.mRestartLauncher = true;
        LauncherSetting launcherSetting = this.launcherSetting;
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        PrefsManager.getInstance(launcherSetting).setBooleanTracked(PrefsManager.prefsName(launcherSetting), "pref_dock_show_label", booleanValue);
        // Returning true lets the checkbox accept and persist the new state as well.
        return true;
    }
}
