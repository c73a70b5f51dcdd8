/*
 * Handles taps on the about preference screen. It passes that same screen to the owning
 * LauncherSetting's initDialogActionBar, then returns false, so the preference framework still
 * runs its own default click handling for the screen.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

    final class AboutScreenClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;
        /**
         * The screen this listener is attached to. It is handed back unchanged on each click.
         */
        final PreferenceScreen about;

        AboutScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen about) {
            this.launcherSetting = launcherSetting;
            this.about = about;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            launcherSetting.initDialogActionBar(this.about);
            return false;
        }
    }
