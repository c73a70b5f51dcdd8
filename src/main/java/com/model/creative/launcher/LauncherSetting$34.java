package com.model.creative.launcher;

import android.preference.Preference;

    /**
     * Click listener that does nothing and returns false, so default preference handling still
     * applies.
     */
    final class LauncherSetting$34
      implements Preference.OnPreferenceClickListener
    {
        LauncherSetting$34() {}

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            return false;
        }
    }
