/*
 * Handles a settings tap by calling SettingTools.open with the owning LauncherSetting. It returns
 * false, so the tap is not consumed and the preference's default click handling still runs.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import tools.SettingTools;

    final class AppDetailsClickListener
      implements Preference.OnPreferenceClickListener
    {
        /**
         * The settings activity. It serves both as the context for SettingTools and as the
         * listener's only state.
         */
        final LauncherSetting launcherSetting;

        AppDetailsClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            SettingTools.open(launcherSetting);
            return false;
        }
    }
