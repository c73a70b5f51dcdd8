/*
 * Opens AllSupportAudioAppActivity from the music preference of the control center. It passes the
 * current night-mode state as the "isDark" extra and adds one fixed launch flag.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.model.creative.launcher.setting.data.SettingData;

import settings.AllSupportAudioAppActivity;

    final class ControlCenterMusicClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        ControlCenterMusicClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            // Read per click, so the launched list follows the latest night-mode choice.
            Boolean b = SettingData.getNightModeEnable(launcherSetting);
            Class<?> ctrlCentre = AllSupportAudioAppActivity.class;
            Intent intent = new Intent(this.launcherSetting, ctrlCentre);
            intent.putExtra("isDark", b);
            int flag = 268435456;
            // OR-ed into any flags the intent already carries.
            intent.addFlags(flag);
            launcherSetting.startActivity(intent);
            // Returning false lets the preference's default click handling run as well.
            return false;
        }
    }
