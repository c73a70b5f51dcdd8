package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

/**
 * Passes the activity twice to a LauncherSetting accessor that handles the click.
 */
final class LauncherSetting$64 implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    LauncherSetting$64(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference unused = LauncherSetting.mMissedCallCount;
        LauncherSetting.showDesktopTextSizeDialog(this.launcherSetting, this.launcherSetting);
        return false;
    }
}
