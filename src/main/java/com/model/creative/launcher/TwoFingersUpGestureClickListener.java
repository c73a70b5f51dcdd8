/*
 * Opens the app chooser for the two-fingers-up gesture preference. The tapped preference's key and
 * a fixed 0 go to AppChooserActivity, and false is returned so the default click handling
 * continues.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.creative.launcher.gesture.AppChooserActivity;

    final class TwoFingersUpGestureClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        TwoFingersUpGestureClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            // The key is whatever the clicked preference carries. Wiring this listener to another
            // preference changes what the chooser receives.
            String key = preference.getKey();
            AppChooserActivity.showAppChooserAcivity(launcherSetting, key, 0);
            return false;
        }
    }
