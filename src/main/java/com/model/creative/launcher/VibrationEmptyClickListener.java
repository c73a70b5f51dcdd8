/*
 * Click listener with no action. It returns false, leaving each tap to the preference framework's
 * default handling.
 */
package com.model.creative.launcher;

import android.preference.Preference;

    final class VibrationEmptyClickListener
      implements Preference.OnPreferenceClickListener
    {
        VibrationEmptyClickListener() {}

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            return false;
        }
    }
