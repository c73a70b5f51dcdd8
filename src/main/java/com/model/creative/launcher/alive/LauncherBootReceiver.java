/*
 * On boot completion, records a boot flag in preferences and, when this app is not the default
 * home app, opens the launcher in a new task with a boot extra; other actions are ignored.
 */
package com.model.creative.launcher.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.prefs.PrefsManager;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSetting;

public class LauncherBootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            PrefsManager.getInstance(context).setBooleanTracked("launcher_extra_pre_name", "boot_flag", true);
            try {
                if (!LauncherSetting.isDefaultLauncher(context)) {
                    Intent launchIntent = new Intent(context, Launcher.class);
                    // The new-task flag is required because a receiver's context is not an
                    // activity.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.putExtra("extra_boot", 1);
                    context.startActivity(launchIntent);
                }
            } catch (Exception unused) {
            }
        }
    }
}
