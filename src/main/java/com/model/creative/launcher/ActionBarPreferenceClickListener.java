/*
 * Preference click handler on the settings screen. A click opens the action bar dialog through
 * LauncherSetting.initDialogActionBar on the stored screen.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

public final class ActionBarPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final LauncherSetting settings;
    public final PreferenceScreen screen;

    public ActionBarPreferenceClickListener(LauncherSetting settings, PreferenceScreen screen) {
        this.settings = settings;
        this.screen = screen;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        this.settings.initDialogActionBar(screen);
        // Returning false leaves the click unconsumed, so the preference's own default click
        // handling still runs after the dialog is set up.
        return false;
    }
}
