/*
 * Shows a confirmation dialog for restoring defaults. Confirming runs
 * DefaultLauncherDialogClickListener with mode 1. Cancelling just dismisses the dialog because its
 * listener is null. The click returns false.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.R;

    final class RestoreDefaultClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        RestoreDefaultClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(launcherSetting);
            int title = 2131887669;
            // Title, message and positive-button IDs are compiled resource values, used as given.
            int message = 2131887670;
            // Building and showing happen in one chain. Nothing is done to the dialog after it
            // appears.
            builder.setTitle(title).setMessage(message).setPositiveButton(2131886366, new DefaultLauncherDialogClickListener(launcherSetting, 1)).setNegativeButton(R.string.cancel, null).show();
            return false;
        }
    }
