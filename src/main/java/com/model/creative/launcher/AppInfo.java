/*
 * Describes one launchable activity for the drawer: its component, launch intent, icon, install
 * time and a two-bit flag set. It is built from a PackageManager ResolveInfo or from a
 * LauncherActivityInfoCompat. Both paths build the intent with makeLaunchIntent, derive flags with
 * initFlags and get title and icon from IconCache. toComponentKey pairs the component with the
 * user for lookups.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.model.creative.launcher.compat.LauncherActivityInfoCompat;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.util.ComponentKey;

/** A launchable activity as the app drawer lists it. */
public class AppInfo extends ItemInfo {
    public Intent intent;
    public Bitmap iconBitmap;
    public boolean usingLowResIcon;
    /** Marks the launcher's own entries (tools, folders) that the edit panel lists next to the apps. */
    public int specialTag;
    /**
     * Holds the bits computed by initFlags. It stays 0 when the package lookup fails or when the
     * no-argument constructor is used.
     */
    int flags = 0;

    /**
     * The no-argument form types the item as a shortcut and leaves intent and componentName unset.
     */
    public AppInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    /** An app from a package-manager query; title and icon come from the cache. */
    public AppInfo(ResolveInfo info, IconCache iconCache) {
        String packageName = info.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);
        container = -1;
        intent = makeLaunchIntent(componentName);
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        // A package that is not found leaves flags at 0 and firstInstallTime as it was, and the
        // title and icon are still fetched.
        try {
            PackageInfo pi = LauncherApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            flags = initFlags(pi.applicationInfo);
            firstInstallTime = pi.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
        iconCache.getTitleAndIcon(this, info);
    }

    /** An app of the launcher-apps service; the caller asks the cache for title and icon. */
    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandleCompat user, IconCache iconCache) {
        // Only this constructor sets user; the ResolveInfo one never assigns it.
        componentName = info.getComponentName();
        container = -1;
        flags = initFlags(info.getApplicationInfo());
        firstInstallTime = info.getFirstInstallTime();
        iconCache.getTitleAndIcon(this, info, true);
        intent = makeLaunchIntent(componentName);
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        this.user = user;
    }

    /**
     * Bit 1 marks an app without FLAG_SYSTEM, and bit 2 is checked only inside that branch, so any
     * app with FLAG_SYSTEM gets 0. Example: FLAG_UPDATED_SYSTEM_APP without FLAG_SYSTEM gives 1 |
     * 2 = 3.
     */
    static int initFlags(ApplicationInfo appInfo) {
        int f = 0;
        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            f |= 1;
            if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                f |= 2;
            }
        }
        return f;
    }

    /**
     * NEW_TASK runs the app in its own task, and RESET_TASK_IF_NEEDED lets the system reset that
     * task as a launch from home does.
     */
    public static Intent makeLaunchIntent(ComponentName cn) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public ComponentKey toComponentKey() {
        return new ComponentKey(componentName, user);
    }

    @Override
    public String toString() {
        return "ApplicationInfo(title=" + title + " id=" + this.id + " type=" + this.itemType
                + " container=" + this.container + " screen=" + screenId + " cellX=" + cellX
                + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + " user=" + user + ")";
    }
}
