/*
 * Handles a tap by asking the owning LauncherSetting to build its restore dialog through
 * createRestoreDialog. It then returns false, leaving the tap unconsumed.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

    final class RestoreBackupClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        RestoreBackupClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            // All restore behaviour lives in LauncherSetting. This listener only triggers it.
            launcherSetting.createRestoreDialog();
            return false;
        }
    }
