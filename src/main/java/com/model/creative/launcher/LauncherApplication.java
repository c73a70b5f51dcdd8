package com.model.creative.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import app.ads.PrimeApp;
import app.image.ProgressManager;
import app.launcher.AppListProvider;
import app.prime.PrimeUtils;
import app.share.ShareData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.da.config.AdCallback;
import com.da.config.AdUnit;

import com.model.creative.launcher.alive.AliveJobService;
import com.model.creative.launcher.data.DrawerSortByFavoriteManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The launcher's application: it keeps the process-wide context that helpers read through
 * {@link #getContext()} and names the folders where themes and caches are kept.
 */
public class LauncherApplication extends Application implements AppListProvider, PrimeApp {
    /** Desktop-only mode: every app sits on the desktop and the item tables are the desktop_* ones. */
    public static boolean DISABLE_ALL_APPS = false;

    private static LauncherApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Glide downloads through ProgressManager's client, whose bodies tell the registered listeners their progress.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ProgressManager.getClient()));
        new Handler(Looper.getMainLooper()).post(new AppInitRunnable(this));
    }

    /** The start-up work that can wait until the first frame: the launcher's state and its keep-alive job. */
    static void deferredInit(LauncherApplication application) {
        LauncherAppState.getInstance(application);
        AliveJobService.startUploadService(application);
    }

    public static LauncherApplication getContext() {
        return sInstance;
    }

    /** The app's own storage root, where downloaded themes and the launcher's files are kept. */
    public static String getRootPath() {
        File dir = sInstance.getExternalFilesDir(null);
        return (dir != null ? dir : sInstance.getFilesDir()).getAbsolutePath();
    }

    /** The shared-storage folder of the app, where themes other apps put for it are looked for. */
    public static String getSDCardPath() {
        File dir = sInstance.getExternalFilesDir(null);
        return (dir != null ? dir.getParentFile() : sInstance.getFilesDir()).getAbsolutePath();
    }

    private ShareData toShareData(AppInfo info) {
        ShareData data = new ShareData();
        data.title = info.title == null ? null : info.title.toString();
        data.icon = info.iconBitmap == null ? null : new BitmapDrawable(getResources(), info.iconBitmap);
        data.intent = info.intent;
        return data;
    }

    /** Every launchable app the model has loaded. */
    @Override
    public ArrayList<ShareData> getAllApps() {
        ArrayList<ShareData> apps = new ArrayList<>();
        LauncherModel model = LauncherAppState.getInstance(this).getModel();
        synchronized (model.mBgAllAppsList) {
            for (AppInfo info : model.mBgAllAppsList.data) {
                apps.add(toShareData(info));
            }
        }
        return apps;
    }

    /** The apps last started from the launcher, most recent first. */
    @Override
    public ArrayList<ShareData> getRecentApps() {
        ArrayList<ShareData> apps = new ArrayList<>();
        ArrayList<String> recents = DrawerSortByFavoriteManager.getInstance(this).getRecentsFavoriteList(-1);
        LauncherModel model = LauncherAppState.getInstance(this).getModel();
        synchronized (model.mBgAllAppsList) {
            for (String name : recents) {
                for (AppInfo info : model.mBgAllAppsList.data) {
                    if (info.componentName != null && info.componentName.flattenToString().equals(name)) {
                        apps.add(toShareData(info));
                        break;
                    }
                }
            }
        }
        return apps;
    }

    /** Back from the store's rate page: the rate prompt is turned off once the user has rated. */
    @Override
    public void checkHasRate(Context context) {
        PrimeUtils.resetRateState(context);
    }

    /** Asks for a rating before a prime item is opened; true when the prompt was shown. */
    @Override
    public boolean showPrimeRateDialog(Activity activity) {
        return PrimeUtils.showRateDialogIfNeeded(activity);
    }

    /** Shows the rewarded ad of the placement; the callback hears the show and the reward. */
    @Override
    public AdUnit showRewardAd(Activity activity, AdUnit adUnit, AdCallback adCallback) {
        if (adUnit != null) {
            adUnit.show(activity, adCallback);
        }
        return adUnit;
    }
}
