/*
 * Handles taps on the "more" preference screen. It gives that screen to the owning
 * LauncherSetting's initDialogActionBar, then returns false so the framework's default handling of
 * the screen still goes ahead.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

    final class MoreScreenClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;
        /**
         * The screen this listener was registered on. It is passed back unchanged on each tap.
         */
        final PreferenceScreen more;

        MoreScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen more) {
            this.launcherSetting = launcherSetting;
            this.more = more;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            launcherSetting.initDialogActionBar(this.more);
            return false;
        }
    }
