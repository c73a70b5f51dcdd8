/*
 * Opens SearchStyleActivity for a result with request code 1111, so the settings activity's
 * onActivityResult receives the outcome under that code. It returns false.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.Preference;

final class SearchStyleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    SearchStyleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting launcherSetting = this.launcherSetting;
        launcherSetting.startActivityForResult(new Intent(launcherSetting, (Class<?>) SearchStyleActivity.class), 1111);
        return false;
    }
}
