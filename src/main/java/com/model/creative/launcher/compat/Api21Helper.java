/*
 * Static wrappers that keep calls to API 21 framework methods in one class, each forwarding its
 * arguments to the matching LauncherApps, UsageStats, Path or WebSettings call.
 */
package com.model.creative.launcher.compat;

import android.app.usage.UsageStats;
import android.content.pm.LauncherApps;
import android.graphics.Path;
import android.os.UserHandle;
import android.webkit.WebSettings;

import java.util.List;

public final class Api21Helper {
    /**
     * A null package name asks for the launchable activities of every package for the given user.
     */
    public static List getActivityList(LauncherApps launcherApps, UserHandle user) {
        return launcherApps.getActivityList(null, user);
    }

    public static void readLastTimeStamp(UsageStats usageStats) {
        usageStats.getLastTimeStamp();
    }

    public static void addArcToPath(Path path, float left, float top, float right, float bottom, float sweepAngle) {
        // A start angle of -90 degrees places the arc's start at the top of the oval, and positive
        // sweep angles run clockwise from there.
        path.addArc(left, top, right, bottom, -90, sweepAngle);
    }

    public static void allowMixedContent(WebSettings settings) {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
