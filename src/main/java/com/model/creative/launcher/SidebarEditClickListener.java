/*
 * Launches SidebarEditActivity from its preference. The intent always carries "isDark" as false,
 * and the click is reported as handled.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.model.creative.slidingmenu.custom.SidebarEditActivity;

    final class SidebarEditClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        SidebarEditClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            int defaultInt = SidebarEditActivity.DEFAULT_INT;
            Intent intent = new Intent(launcherSetting, SidebarEditActivity.class);
            // Unlike the control-center listeners, this one does not read the night-mode setting.
            // It also adds no extra flags.
            intent.putExtra("isDark", false);
            launcherSetting.startActivity(intent);
            // True marks the click as consumed, so the preference's default click handling does
            // not run.
            return true;
        }
    }
