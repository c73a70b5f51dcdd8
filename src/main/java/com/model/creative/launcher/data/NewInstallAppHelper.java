/*
 * Decides whether an app icon gets a new-install badge bitmap. The set of clicked components is
 * seeded with every component DrawerSortByFavoriteManager has stored. It grows through
 * insertComponent on each launch, so a badge stops showing once its app is opened. Apps installed
 * before the launcher package's last update are not badged when that update time is known.
 */
package com.model.creative.launcher.data;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.BitmapUtil;

import java.util.ArrayList;

public final class NewInstallAppHelper {
    private static NewInstallAppHelper sInstance = null;
    private Bitmap mNewInstallBitmap;
    public long mLauncherUpdateTimes;
    private ArrayList<String> mClickAppInfoComponent = new ArrayList<>();

    public static NewInstallAppHelper getInstance() {
        if (sInstance == null) {
            sInstance = new NewInstallAppHelper();
        }
        return sInstance;
    }

    /**
     * Returns the badge bitmap or null. It returns null outside the IS_IOS_LAUNCHER mode, for the
     * launcher's own package and for components already clicked.
     */
    public final Bitmap isNewInstallApp(ComponentName componentName, long installTime) {
        if (!Utilities.IS_IOS_LAUNCHER) {
            return null;
        }
        // mLauncherUpdateTimes stays 0 when the package lookup failed, which turns this check off.
        if (this.mLauncherUpdateTimes > 0 && installTime < this.mLauncherUpdateTimes) {
            return null;
        }
        if (TextUtils.equals(componentName.getPackageName(), "com.model.creative.launcher")) {
            return null;
        }
        String flattened = componentName.flattenToString();
        if (this.mClickAppInfoComponent.contains(flattened)) {
            return null;
        }
        return this.mNewInstallBitmap;
    }

    public final void insertComponent(String component) {
        this.mClickAppInfoComponent.add(component);
    }

    private NewInstallAppHelper() {
        LauncherApplication launcherApplication = LauncherApplication.getContext();
        PackageManager packageManager = launcherApplication.getPackageManager();
        if (packageManager != null) {
            try {
                this.mLauncherUpdateTimes = packageManager.getPackageInfo("com.model.creative.launcher", 0).lastUpdateTime;
            }
            catch (Exception exception) {
            }
        }
        // Passing -1 returns every stored component, with no cap.
        this.mClickAppInfoComponent.addAll(DrawerSortByFavoriteManager.getInstance(launcherApplication).getRecentsFavoriteList(-1));
        this.mNewInstallBitmap = BitmapUtil.getScaleBitmap(BitmapFactory.decodeResource(launcherApplication.getResources(), 2131231501), SettingData.getDesktopIconScale(launcherApplication));
    }
}
