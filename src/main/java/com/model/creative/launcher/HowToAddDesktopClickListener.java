package com.model.creative.launcher;

import android.preference.Preference;

/**
 * The desktop screen's "how to add a desktop" entry: the same help dialog that the desktop
 * screen management settings show; nothing is saved.
 */
final class HowToAddDesktopClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HowToAddDesktopClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Utilities.generateMDBuilder(launcherSetting).setTitle(2131887316).setMessage(2131887315).show();
        return true;
    }
}
