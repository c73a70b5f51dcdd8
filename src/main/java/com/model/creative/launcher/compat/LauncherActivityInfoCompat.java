/*
 * Wraps one ResolveInfo from the package manager as a launchable activity and exposes its
 * component, label, icon, application info and install time. The ComponentName is built once in
 * the constructor. Label, icon and install time are looked up through the PackageManager on each
 * call. The icon falls back from a density-specific load to the resolved icon and then to the
 * default activity icon.
 */
package com.model.creative.launcher.compat;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** A launchable activity as the package manager reports it. */
public class LauncherActivityInfoCompat {
    private final ResolveInfo mResolveInfo;
    private final PackageManager mPm;
    private final ComponentName mComponentName;

    /**
     * Package-private because LauncherAppsCompat creates these from its query results; the
     * ResolveInfo must carry an activityInfo, which the constructor reads at once.
     */
    LauncherActivityInfoCompat(PackageManager pm, ResolveInfo info) {
        mPm = pm;
        mResolveInfo = info;
        mComponentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    public UserHandleCompat getUser() {
        return UserHandleCompat.myUserHandle();
    }

    public CharSequence getLabel() {
        return mResolveInfo.loadLabel(mPm);
    }

    /** The activity's icon at the given density, or the app's. */
    public Drawable getIcon(int density) {
        int iconRes = mResolveInfo.getIconResource();
        Drawable icon = null;
        // A density of 0 or a missing icon resource skips the density-specific load; a missing
        // package or resource leaves icon null for the fallbacks below.
        if (density != 0 && iconRes != 0) {
            try {
                Resources resources = mPm.getResourcesForApplication(mResolveInfo.activityInfo.applicationInfo);
                icon = resources.getDrawableForDensity(iconRes, density, null);
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            }
        }
        if (icon == null) {
            icon = mResolveInfo.loadIcon(mPm);
        }
        if (icon == null) {
            icon = mPm.getDefaultActivityIcon();
        }
        return icon;
    }

    public ApplicationInfo getApplicationInfo() {
        return mResolveInfo.activityInfo.applicationInfo;
    }

    public long getFirstInstallTime() {
        try {
            PackageInfo info = mPm.getPackageInfo(mResolveInfo.activityInfo.packageName, 0);
            // 0 stands for an unknown install time when the package cannot be found.
            return info != null ? info.firstInstallTime : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
