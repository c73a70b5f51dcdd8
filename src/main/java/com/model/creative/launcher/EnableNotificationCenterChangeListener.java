/*
 * Guards the notification-center switch. Switching it on is refused when
 * showDrawOverPermissionDialogTips returns true: the switch is unchecked and recorded in
 * tempPreference. Turning it off, or turning it on when no tips are returned, is accepted.
 */
package com.model.creative.launcher;

import android.preference.Preference;

import com.model.creative.launcher.setting.sub.CustomSwitchPreference;

    final class EnableNotificationCenterChangeListener
      implements Preference.OnPreferenceChangeListener
    {
        final LauncherSetting launcherSetting;
        /**
         * The switch passed in by the caller. It is used instead of a LauncherSetting field for
         * both the uncheck and the tempPreference record.
         */
        final CustomSwitchPreference pref_notification;

        EnableNotificationCenterChangeListener(LauncherSetting launcherSetting, CustomSwitchPreference notificationPreference) {
            this.launcherSetting = launcherSetting;
            this.pref_notification = notificationPreference;
        }

        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue)
        {
            Boolean b = (Boolean)newValue;
            boolean val = b.booleanValue();
            if (val)
            {
                // The check only runs for an attempt to turn the switch on. Turning it off skips
                // it entirely.
                boolean showTips = LauncherSetting.showDrawOverPermissionDialogTips(this.launcherSetting);
                if (showTips)
                {
                    pref_notification.setChecked(false);
                    this.launcherSetting.tempPreference = pref_notification;
                    // Rejecting the change keeps the unchecked state from being overwritten by the
                    // framework's persisted value.
                    return false;
                }
            }
            return true;
        }
    }
