/*
 * Handles a change to the default launcher preference. It sets isUpdataDefaultLauncherSummarry on
 * the settings activity, calls HomeReset.resetHome, and returns true so the new value is accepted
 * and stored.
 */
package com.model.creative.launcher;

import android.preference.Preference;

import com.midelor.launcherguide.HomeReset;

final class SetDefaultLauncherChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    SetDefaultLauncherChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        this.launcherSetting.isUpdataDefaultLauncherSummarry = true;
        HomeReset.resetHome(this.launcherSetting);
        return true;
    }
}
