/*
 * Preference click handler that starts app sharing through AppUtil.shareApp from the settings
 * activity.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.creative.launcher.util.AppUtil;

public final class ShareAppPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final LauncherSetting settings;

    public ShareAppPreferenceClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        AppUtil.shareApp(this.settings);
        // Returning true marks the click as handled, so the preference does no default click
        // handling afterwards.
        return true;
    }
}
