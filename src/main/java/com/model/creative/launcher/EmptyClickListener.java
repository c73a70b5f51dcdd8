/*
 * This click listener does nothing and returns false, so the preference's default click handling
 * runs unchanged.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class EmptyClickListener implements Preference.OnPreferenceClickListener {
    EmptyClickListener() {
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        return false;
    }
}
