package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

/**
 * The transparent status bar clone checkbox persists itself; the launcher lays the clone out when
 * it starts, so a click restarts it on the return to the home screen.
 */
final class LauncherSetting$61 implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    LauncherSetting$61(LauncherSetting launcherSetting1) {
        this.launcherSetting = launcherSetting1;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference unused = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting1 = this.launcherSetting;
        boolean unused2 = launcherSetting1.pref_desktop_transparent_status_bar_clone.isChecked();
        LauncherSetting.mRestartLauncher = true;
        return false;
    }
}
