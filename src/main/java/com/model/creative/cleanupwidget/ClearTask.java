package com.model.creative.cleanupwidget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Passed to the thread started on a tap: asks the system to end the background processes of the
 * other installed apps, which frees their memory.
 */
final class ClearTask implements Runnable {
    final Context context;

    ClearTask(Context context) {
        this.context = context;
    }

    @Override public void run() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())) {
                am.killBackgroundProcesses(app.packageName);
            }
        }
    }
}
