/*
 * Builds up to two suggestion entries for recommended apps that are not already in the launcher's
 * app list. The recommendation list comes from AppRecommendConfig, gated by a preference; it is
 * filtered against the loaded apps, shuffled, and walked until two entries have an icon. Icons
 * come from a per-package PNG in the cache directory; when that file is missing, Glide downloads
 * the icon in the background and writes the file, so that app can only be suggested on a later
 * call.
 */
package launcher.suggest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adconfig.AppRecommendConfig;

import com.model.creative.launcher.AllAppsList;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.IconCache;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.SuggestAppInfo;
import com.model.creative.launcher.Utilities;

import com.android.billingclient.api.z_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public final class RecentAppsProvider {

    /**
     * Returns an empty list when the launcher is destroyed, suggestions are switched off, the
     * config throws or is empty, or no candidate has a cached icon yet.
     */
    public static final ArrayList<AppInfo> loadSuggestApps(final Launcher launcher) {
        boolean ATLEAST_JB_MR1;
        final ArrayList<AppInfo> ret = new ArrayList<>();

        ATLEAST_JB_MR1 = Utilities.ATLEAST_JB_MR1;
        // isDestroyed is consulted only when Utilities.ATLEAST_JB_MR1 is true; otherwise loading
        // goes ahead.
        if (!ATLEAST_JB_MR1 || !launcher.isDestroyed()) {
            ArrayList<AppRecommendConfig.RecommendApp> recommendApps = new ArrayList<>();
            final long currentTimeMillis = System.currentTimeMillis();

            // The preference defaults to 1, so suggestions are on unless a value of 0 or less is
            // stored; an exception from the config is swallowed and leaves the list empty.
            if (launcher.getSharedPreferences("damixgg_pref", 0).getInt("ad_our_recents_show", 1) > 0) {
                try {
                    recommendApps = AppRecommendConfig.getRecommendApps(launcher);
                } catch (Exception e) {
                }
            }
            if (recommendApps.size() == 0) {
                return ret;
            }
            String join = "";
            // join stays empty when the model or its app list is missing or z_2.e rejects the
            // data, and then no recommendation is filtered out.
            if (launcher.getModel() != null && (launcher.getModel()).mBgAllAppsList != null) {
                AllAppsList allAppsList = launcher.getModel().mBgAllAppsList;
                if (z_2.e(allAppsList.data)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int j = 0; j < allAppsList.data.size(); j++) {
                        // Each entry's componentName is appended in string form with a ';'
                        // separator, building one string that the package filter below searches.
                        stringBuilder.append(((ItemInfo) allAppsList.data.get(j)).componentName);
                        stringBuilder.append(";");
                    }
                    join = new String(stringBuilder);
                }
            }
            // Skip recommended apps that are already installed
            for (int i = recommendApps.size() - 1; i >= 0; i--) {
                // Walking from the end keeps each removal from shifting indices not yet visited;
                // the test is a plain substring match, so a package name found anywhere inside the
                // joined string counts as present.
                if (join.contains(recommendApps.get(i).packageName)) {
                    recommendApps.remove(i);
                }
            }
            // Shuffling varies which two candidates are suggested from one call to the next.
            Collections.shuffle(recommendApps);
            int size = 0;
            // Stops after two accepted entries or when candidates run out; candidates skipped for
            // lack of an icon do not count toward the two.
            while (ret.size() < 2 && size < recommendApps.size()) {
                final AppRecommendConfig.RecommendApp app = recommendApps.get(size++);
                SuggestAppInfo info = new SuggestAppInfo();
                // An empty iconUrl leaves iconBitmap null, so that app is never added.
                if (!TextUtils.isEmpty(app.iconUrl)) {
                    String packageName = app.packageName;
                    File targetFile = null;
                    File cacheDir = launcher.getCacheDir();
                    if (cacheDir != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(cacheDir);
                        sb.append(File.separator);
                        sb.append("recent_cache");
                        sb.append(File.separator);
                        sb.append(packageName);
                        sb.append("_recent_icon.png");
                        // For package com.example this gives
                        // <cacheDir>/recent_cache/com.example_recent_icon.png.
                        targetFile = new File(sb.toString());
                    }
                    File loadIconFile = targetFile;
                    if (loadIconFile != null) {
                        if (loadIconFile.exists()) {
                            // A file that fails to decode, or a failure in createIconBitmap,
                            // leaves iconBitmap null and the app is skipped this time.
                            Bitmap cachedIcon = BitmapFactory.decodeFile(loadIconFile.getAbsolutePath());
                            if (cachedIcon != null) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(cachedIcon);
                                try {
                                    info.iconBitmap = Utilities.createIconBitmap(bitmapDrawable, launcher);
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            final File cacheFile = loadIconFile;
                            // Download the icon and cache it for the next call
                            Glide.with(launcher).load(app.iconUrl).into(new CustomTarget<Drawable>() {
                                @Override
                                public final void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    Bitmap createIconBitmap = null;
                                    // Only BitmapDrawable results are saved; other drawable types
                                    // are ignored.
                                    if (resource instanceof BitmapDrawable) {
                                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                        IconCache iconCache = LauncherAppState.getInstance(launcher).getIconCache();
                                        if (iconCache != null) {
                                            try {
                                                createIconBitmap = Utilities.createIconBitmap(new BitmapDrawable(bitmap), launcher);
                                            } catch (Exception e) {
                                                createIconBitmap = null;
                                            }
                                        }
                                        // Falls back to the raw downloaded bitmap when there is no
                                        // icon cache or createIconBitmap throws.
                                        if (createIconBitmap == null) {
                                            createIconBitmap = bitmap;
                                        }
                                        if (createIconBitmap != null) {
                                            FileOutputStream outputStream = null;
                                            try {
                                                // Creates the recent_cache directory on first use,
                                                // because FileOutputStream cannot create missing
                                                // parent directories.
                                                if (!cacheFile.exists()) {
                                                    cacheFile.getParentFile().mkdirs();
                                                    cacheFile.createNewFile();
                                                }
                                                outputStream = new FileOutputStream(cacheFile);
                                                createIconBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                                outputStream.flush();
                                                outputStream.close();
                                                closeQuietly(outputStream);
                                            } catch (Exception e) {
                                                // Write failures are swallowed; closeQuietly
                                                // releases the stream if the write stopped midway.
                                                closeQuietly(outputStream);
                                            } catch (Throwable th) {
                                                closeQuietly(outputStream);
                                                throw th;
                                            }
                                        }
                                    }
                                }

                                @Override
                                public final void onLoadCleared(@Nullable Drawable drawable) {
                                }
                            });
                        }
                    }
                }
                // Only entries whose icon was loaded synchronously from the cache file reach the
                // result.
                if (info.iconBitmap != null) {
                    info.title = app.title;
                    info.infoType = 107;
                    info.mMarketUrl = app.marketUrl;
                    ret.add(info);
                }
            }
        }
        return ret;
    }

    /**
     * Closes without throwing: a null argument or an exception from close is ignored, so it can
     * follow an earlier close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
