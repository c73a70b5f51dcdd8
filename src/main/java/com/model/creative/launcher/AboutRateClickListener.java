/*
 * Starts the rating flow from the About preference by passing the settings activity to
 * LauncherSetting.rate, then returns false so the click is not consumed and the preference's
 * default handling goes on.
 */
package com.model.creative.launcher;

import android.preference.Preference;

final class AboutRateClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    AboutRateClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.rate(this.launcherSetting);
        return false;
    }
}
