package com.model.creative.launcher;

import android.preference.Preference;

/**
 * Passes the activity twice to a LauncherSetting accessor that handles the click.
 */
final class DesktopTextSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DesktopTextSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.showDesktopTextSizeDialog(this.launcherSetting, this.launcherSetting);
        return false;
    }
}
