/*
 * Keeps every launchable app in data, and records each change since the last clear in added,
 * removed and modified. Package events drive it: addPackage and updatePackage ask
 * LauncherAppsCompat for the package's activities under one user, and removePackage drops the
 * package's entries and cached icons. Entries match on component and user together, so one
 * activity under two users makes two entries. No method here takes a lock; the drawer's rebind
 * synchronizes on the list before copying data.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.model.creative.launcher.compat.LauncherActivityInfoCompat;
import com.model.creative.launcher.compat.LauncherAppsCompat;
import com.model.creative.launcher.compat.UserHandleCompat;

import java.util.ArrayList;
import java.util.List;

/** The launchable apps the drawer lists, with what was added, removed or changed since the last bind. */
public class AllAppsList {
    /** Every launchable app. */
    public ArrayList<AppInfo> data = new ArrayList<>(42);
    /**
     * Here only add fills it, and only clear empties it, as with removed and modified.
     */
    public ArrayList<AppInfo> added = new ArrayList<>(42);
    public ArrayList<AppInfo> removed = new ArrayList<>();
    public ArrayList<AppInfo> modified = new ArrayList<>();

    /**
     * Supplies titles and icons for new entries, and drops the cached icons of removed or changed
     * apps.
     */
    private final IconCache mIconCache;

    public AllAppsList(IconCache iconCache) {
        mIconCache = iconCache;
    }

    /** Adds the app unless it is listed already. */
    public void add(AppInfo info) {
        // A component already listed for this user is skipped, so it enters neither data nor
        // added.
        if (findActivity(data, info.componentName, info.user)) {
            return;
        }
        data.add(info);
        added.add(info);
    }

    public void clear() {
        data.clear();
        added.clear();
        removed.clear();
        modified.clear();
    }

    public int size() {
        return data.size();
    }

    public AppInfo get(int index) {
        return data.get(index);
    }

    /** Adds the launchable activities of a package that was installed. */
    public void addPackage(Context context, String packageName, UserHandleCompat user) {
        List<LauncherActivityInfoCompat> matches = LauncherAppsCompat.getInstance(context).getActivityList(packageName, user);
        for (LauncherActivityInfoCompat info : matches) {
            add(new AppInfo(context, info, user, mIconCache));
        }
    }

    /** Removes the apps of a package that was uninstalled. */
    public void removePackage(String packageName, UserHandleCompat user) {
        // Walking from the end keeps the indexes still to visit valid while entries are removed.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = data.get(i);
            if (info.user.equals(user) && packageName.equals(info.componentName.getPackageName())) {
                removed.add(info);
                data.remove(i);
            }
        }
        // The package's icons are dropped from the cache even when no entry matched.
        mIconCache.removeIconsForPkg(packageName, user);
    }

    /** Brings the apps of a changed package in line with what it offers now. */
    public void updatePackage(Context context, String packageName, UserHandleCompat user) {
        List<LauncherActivityInfoCompat> matches = LauncherAppsCompat.getInstance(context).getActivityList(packageName, user);
        // A package with no launchable activity left counts as an uninstall and goes through
        // removePackage.
        if (matches.size() > 0) {
            // Apps of the package that are no longer launchable go.
            for (int i = data.size() - 1; i >= 0; i--) {
                AppInfo applicationInfo = data.get(i);
                ComponentName component = applicationInfo.componentName;
                if (user.equals(applicationInfo.user) && packageName.equals(component.getPackageName())) {
                    // Example: the list holds A and B of the package and the query now returns B
                    // and C. A is removed here, and below C is added and B is marked modified.
                    if (!findActivity(matches, component)) {
                        removed.add(applicationInfo);
                        mIconCache.remove(component, user);
                        data.remove(i);
                    }
                }
            }
            // New ones are added, the others get their title and icon again.
            for (LauncherActivityInfoCompat info : matches) {
                // This lookup runs after the removals, so only surviving entries can be found.
                AppInfo applicationInfo = findApplicationInfoLocked(info.getComponentName(), user);
                if (applicationInfo == null) {
                    add(new AppInfo(context, info, user, mIconCache));
                } else {
                    mIconCache.remove(applicationInfo.componentName, user);
                    mIconCache.getTitleAndIcon(applicationInfo, info, false);
                    // Every surviving activity lands in modified, whether or not its title or icon
                    // changed, and a repeat update adds it again.
                    modified.add(applicationInfo);
                }
            }
        } else {
            removePackage(packageName, user);
        }
    }

    /**
     * Matches the component alone, because the query that built the list already fixes the user.
     */
    private static boolean findActivity(List<LauncherActivityInfoCompat> apps, ComponentName component) {
        for (LauncherActivityInfoCompat info : apps) {
            if (info.getComponentName().equals(component)) {
                return true;
            }
        }
        return false;
    }

    private static boolean findActivity(ArrayList<AppInfo> apps, ComponentName component, UserHandleCompat user) {
        for (AppInfo info : apps) {
            if (info.componentName.equals(component) && info.user.equals(user)) {
                return true;
            }
        }
        return false;
    }

    private AppInfo findApplicationInfoLocked(ComponentName component, UserHandleCompat user) {
        for (AppInfo info : data) {
            if (component.equals(info.componentName) && user.equals(info.user)) {
                return info;
            }
        }
        return null;
    }

    /** The launcher activities of a package, as the package manager reports them. */
    static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        // A null result becomes an empty list, so callers can loop over it without a check.
        return apps != null ? apps : new ArrayList<ResolveInfo>();
    }
}
