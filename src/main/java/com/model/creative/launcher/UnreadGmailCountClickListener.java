/*
 * Handles taps on the static unread-Gmail count checkbox. When the box is checked at click time,
 * it unchecks it and opens ABCChoseNotificationAppActivity. The chooser receives the package
 * string SettingData has stored for the Gmail count key, together with the key itself.
 */
package com.model.creative.launcher;

import android.preference.Preference;

import com.model.creative.launcher.hide.ABCChoseNotificationAppActivity;
import com.model.creative.launcher.setting.data.SettingData;

    final class UnreadGmailCountClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        UnreadGmailCountClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            // An unchecked box skips everything, and the click just returns false.
            if (LauncherSetting.mUnreadGmailCount.isChecked())
            {
                LauncherSetting.mUnreadGmailCount.setChecked(false);
                String countPrefKey = "pref_more_unread_gmail_count_string";
                // The saved package string is looked up from the same key that is handed to the
                // chooser.
                String prefKey = SettingData.getNotificationAppsPkg(this.launcherSetting, countPrefKey);
                ABCChoseNotificationAppActivity.startActivity(this.launcherSetting, prefKey, countPrefKey);
            }
            return false;
        }
    }
