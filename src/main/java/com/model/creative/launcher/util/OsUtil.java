/*
 * Tells whether this app's own process is in the foreground by finding its pid among the processes
 * that ActivityManager reports.
 */
package com.model.creative.launcher.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/** Facts about the launcher's own process. */
public final class OsUtil {
    private OsUtil() {
    }

    /** Whether the launcher's process is the one the user sees in front. */
    public static boolean isSelfFrontProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no activity service or no process list, the process counts as not in front.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Only IMPORTANCE_FOREGROUND counts; visible, service or lower importances return
                // false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
