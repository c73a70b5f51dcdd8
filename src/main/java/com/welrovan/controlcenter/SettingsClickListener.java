/*
 * Handles a tap on the panel's settings row. It opens a view intent for this package's own
 * "launcher_setting" scheme and asks for the "pref_control_center" section. It then stores false
 * for "pref_is_show_setting_text" and closes the panel.
 */
package com.welrovan.controlcenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util2.ActivityLauncher;

/** The settings row opens the launcher's control-centre settings and closes the panel. */
final class SettingsClickListener implements View.OnClickListener {
    final ControlCenterPanel panel;

    SettingsClickListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(panel.appContext.getPackageName() + "://launcher_setting"));
        intent.putExtra("extra_goto_key", "pref_control_center");
        intent.setPackage(panel.appContext.getPackageName());
        // The start goes through the application context, which has no task of its own, so the
        // new-task flag is needed to launch an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startIntentSafely(panel.appContext, intent);
        panel.appContext.getSharedPreferences("pref_control_center_prefernce", 0).edit().putBoolean("pref_is_show_setting_text", false).commit();
        panel.closePanel();
    }
}
