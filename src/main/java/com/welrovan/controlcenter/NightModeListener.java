/*
 * Night-mode switch listener. It stores the switch state in the default shared preferences and
 * sets a pending flag in the control-center preference file. Then it lets the panel apply the
 * mode.
 */
package com.welrovan.controlcenter;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class NightModeListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both branches write true to the pending flag; only the stored night-mode value follows
        // the switch state.
        if (isChecked) {
            panel.appContext.getSharedPreferences("pref_control_center_prefernce", 0)
                    .edit().putBoolean("pref_need_to_enable_night_mode", true).commit();
            PreferenceManager.getDefaultSharedPreferences(panel.appContext)
                    .edit().putBoolean("pref_night_mode_enable", true).commit();
        } else {
            panel.appContext.getSharedPreferences("pref_control_center_prefernce", 0)
                    .edit().putBoolean("pref_need_to_enable_night_mode", true).commit();
            PreferenceManager.getDefaultSharedPreferences(panel.appContext)
                    .edit().putBoolean("pref_night_mode_enable", false).commit();
        }
        // commit() writes synchronously, so both values are stored before applyNightMode is
        // called.
        ControlCenterPanel.applyNightMode(panel);
    }

    NightModeListener(ControlCenterPanel panel) {
        this.panel = panel;
    }
}
