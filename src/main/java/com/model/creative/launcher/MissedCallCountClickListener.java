/*
 * Handles taps on the static missed-call count checkbox. If the box is checked when the listener
 * runs, it unchecks it and opens ABCChoseNotificationAppActivity. The chooser receives the package
 * string SettingData holds for "pref_more_missed_call_count_string", together with that key.
 */
package com.model.creative.launcher;

import android.preference.Preference;

import com.model.creative.launcher.hide.ABCChoseNotificationAppActivity;
import com.model.creative.launcher.setting.data.SettingData;

    final class MissedCallCountClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        MissedCallCountClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            // A box that is already unchecked makes the click do nothing beyond returning false.
            if (LauncherSetting.mMissedCallCount.isChecked())
            {
                // The box is cleared before the chooser opens. Nothing in this listener checks it
                // again.
                LauncherSetting.mMissedCallCount.setChecked(false);
                // The same key serves both to look up the saved package string and to tell the
                // chooser where the choice belongs.
                ABCChoseNotificationAppActivity.startActivity(launcherSetting, SettingData.getNotificationAppsPkg(launcherSetting, "pref_more_missed_call_count_string"), "pref_more_missed_call_count_string");
            }
            return false;
        }
    }
