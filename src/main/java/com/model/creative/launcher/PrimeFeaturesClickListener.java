/*
 * Opens the prime features screen through ABCPrimeFeaturesPrefActivity.startActivity on click,
 * returning true to mark the click as handled.
 */
package com.model.creative.launcher;

import android.preference.Preference;

final class PrimeFeaturesClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;

    PrimeFeaturesClickListener(LauncherSetting owner) {
        this.owner = owner;
    }

    public boolean onPreferenceClick(Preference preference) {
        ABCPrimeFeaturesPrefActivity.startActivity(owner);
        return true;
    }
}
