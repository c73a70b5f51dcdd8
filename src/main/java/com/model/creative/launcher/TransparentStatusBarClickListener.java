package com.model.creative.launcher;

import android.preference.Preference;

/**
 * The transparent status bar clone checkbox persists itself; the launcher lays the clone out when
 * it starts, so a click whose value was taken (not refused by the prime check) restarts it on the
 * return to the home screen.
 */
final class TransparentStatusBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    private boolean taken;

    TransparentStatusBarClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
        this.taken = launcherSetting.pref_desktop_transparent_status_bar_clone.isChecked();
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        boolean checked = this.launcherSetting.pref_desktop_transparent_status_bar_clone.isChecked();
        if (checked != this.taken) {
            this.taken = checked;
            LauncherSetting.mRestartLauncher = true;
        }
        return false;
    }
}
