/*
 * Lists and resolves launchable activities by asking the PackageManager for ACTION_MAIN with
 * CATEGORY_LAUNCHER and wrapping each ResolveInfo in a LauncherActivityInfoCompat. getInstance
 * shares one instance holding the application context's PackageManager, and its lock stops
 * concurrent first calls from making two. resolveActivity reuses getActivityList for explicit
 * intents.
 */
package com.model.creative.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/** The launchable activities of each package, as the package manager reports them. */
public class LauncherAppsCompat {
    private static LauncherAppsCompat sInstance;
    private static final Object sInstanceLock = new Object();

    private final PackageManager mPm;

    private LauncherAppsCompat(Context context) {
        mPm = context.getPackageManager();
    }

    public static LauncherAppsCompat getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new LauncherAppsCompat(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /** The launcher activities of the package, or of every package when it is null. */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandleCompat user) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // setPackage with null leaves the query unrestricted, so every package's launcher
        // activities come back.
        mainIntent.setPackage(packageName);
        List<ResolveInfo> infos = mPm.queryIntentActivities(mainIntent, 0);
        // A null result gives an empty list, never null.
        List<LauncherActivityInfoCompat> list = new ArrayList<>(infos == null ? 0 : infos.size());
        if (infos != null) {
            for (ResolveInfo info : infos) {
                list.add(new LauncherActivityInfoCompat(mPm, info));
            }
        }
        return list;
    }

    /** The launcher activity the intent starts, or null when it names none. */
    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandleCompat user) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            // An explicit component resolves only if it is one of its package's launcher
            // activities; an intent that names a non-launcher activity of an installed app returns
            // null.
            for (LauncherActivityInfoCompat info : getActivityList(component.getPackageName(), user)) {
                if (info.getComponentName().equals(component)) {
                    return info;
                }
            }
            return null;
        }
        // Without a component the PackageManager picks the activity, with no launcher-category
        // check, and null comes back when nothing resolves.
        ResolveInfo info = mPm.resolveActivity(intent, 0);
        return info == null || info.activityInfo == null ? null : new LauncherActivityInfoCompat(mPm, info);
    }
}
