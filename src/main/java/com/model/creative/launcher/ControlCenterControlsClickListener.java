/*
 * Launches ControlCenterControlsSetting from its preference. It uses the same intent shape as the
 * other control-center listeners: the current night-mode state goes in as "isDark", plus one fixed
 * flag.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.model.creative.launcher.setting.data.SettingData;

import settings.ControlCenterControlsSetting;

    final class ControlCenterControlsClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        ControlCenterControlsClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            // A fresh read on each click. Toggling night mode between taps is therefore reflected
            // in the next launch.
            Boolean b = SettingData.getNightModeEnable(launcherSetting);
            Class<?> ctrlCentre = ControlCenterControlsSetting.class;
            Intent intent = new Intent(this.launcherSetting, ctrlCentre);
            intent.putExtra("isDark", b);
            // Kept as a raw int and merged into the intent's flags by addFlags.
            int flag = 268435456;
            intent.addFlags(flag);
            launcherSetting.startActivity(intent);
            return false;
        }
    }
