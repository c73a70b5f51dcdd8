/*
 * Copies the persistent search bar checkbox's state into the app's tracked preferences and marks
 * the launcher for restart.
 */
package com.model.creative.launcher;

import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import app.prefs.PrefsManager;
import com.model.creative.launcher.setting.data.SettingData;

final class PersistentSearchBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    /**
     * The checkbox whose state is read on each click; it is captured at construction, not taken
     * from the clicked preference.
     */
    final CheckBoxPreference pref_persistent_search_bar;

    PersistentSearchBarClickListener(LauncherSetting launcherSetting, CheckBoxPreference checkBoxPreference) {
        this.launcherSetting = launcherSetting;
        this.pref_persistent_search_bar = checkBoxPreference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // In android.preference a CheckBoxPreference toggles itself before calling its click
        // listener, so this reads the state after the tap.
        CheckBoxPreference checkboxPref = this.pref_persistent_search_bar;
        boolean isChecked = checkboxPref.isChecked();
        LauncherSetting launcherSetting = this.launcherSetting;
        // Both branches write the same key, "pref_persistent_search_bar", and differ only in the
        // stored boolean.
        if (isChecked) {
            Uri GETPREFKEYUR = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
            PrefsManager.getInstance(launcherSetting).setBooleanTracked(PrefsManager.prefsName(launcherSetting), "pref_persistent_search_bar", true);
        } else {
            Uri GETPREFKEYUR = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
            PrefsManager.getInstance(launcherSetting).setBooleanTracked(PrefsManager.prefsName(launcherSetting), "pref_persistent_search_bar", false);
        }
        // The restart flag is set whichever state was stored, so turning the bar on or off takes
        // effect after the launcher restarts.
        LauncherSetting.mRestartLauncher = true;
        return false;
    }
}
