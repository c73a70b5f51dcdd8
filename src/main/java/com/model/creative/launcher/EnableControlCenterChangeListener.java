/*
 * Guards the control-center switch. Turning it on is refused when showDrawOverPermissionDialogTips
 * returns true. In that case the switch is forced off and stored in tempPreference, and no service
 * is started. Every other change is accepted after starting OverlayService.
 */
package com.model.creative.launcher;

import android.preference.Preference;

    final class EnableControlCenterChangeListener
      implements Preference.OnPreferenceChangeListener
    {
        final LauncherSetting launcherSetting;

        EnableControlCenterChangeListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue)
        {
            // The cast requires a Boolean value, which is what a switch-style preference reports.
            Boolean b = (Boolean)newValue;
            boolean checked = false;
            boolean val = b.booleanValue();
            if (val)
            {
                // The variable is reused to hold the tips result. Only a true result here takes
                // the refusal path.
                val = LauncherSetting.showDrawOverPermissionDialogTips(this.launcherSetting);
                if (val)
                {
                    checked = false;
                    // The switch is unchecked explicitly so that the on-screen state matches the
                    // value being rejected.
                    this.launcherSetting.pref_enable_control_center.setChecked(checked);
                    // tempPreference is shared on LauncherSetting. The other listeners that refuse
                    // a switch for the same reason also write it, so the latest refusal wins.
                    this.launcherSetting.tempPreference = this.launcherSetting.pref_enable_control_center;
                    val = false;
                    // False tells the preference framework to discard the new value, so the stored
                    // setting stays as it was.
                    return val;
                }
            }
            // Turning it off, or turning it on when no tips are needed, is always accepted; the
            // overlay service then shows or removes the edge handle.
            launcherSetting.startService(new android.content.Intent(launcherSetting, com.model.creative.notificationtoolbar.OverlayService.class));
            return true;
        }
    }
