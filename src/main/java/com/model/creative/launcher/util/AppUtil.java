/*
 * Static helpers for a launcher. They decide whether prime features are unlocked and whether ads
 * are removed, using shared-preference flags, a reward-video check and a cached probe for a test
 * package. They also build launch intents for common system apps by probing fixed component lists,
 * open store pages and other activities, set a wallpaper from a resource, and throttle haptic
 * feedback. Most state lives in preferences; the only in-memory state is a few static fields: a
 * test-prime cache, a call counter for the package-name check, and the last vibration time.
 */
package com.model.creative.launcher.util;

import app.prime.PrimeUtils;

import app.ads2.AdManager;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.da.config.AdCallback;
import com.da.config.AdConfig;
import com.da.config.AdUnit;
import com.ironsource.mediationsdk.IronSource;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public final class AppUtil {

    /**
     * Calls since the last package-name check in finishIfUnknownPackage; it is reset to 0 each
     * time the check runs.
     */
    public static int S_COUNT = 0;

    /**
     * Cached result of the test-package probe in isPrimeUser: -1 means not probed yet, 0 means
     * absent, 1 means present. It lives only for the process, so a package installed later is not
     * seen until restart.
     */
    private static int TEST_PRIME = -1;

    /**
     * True when the stored unlock flag is set or the user counts as prime; a missing preference
     * reads as false.
     */
    public static boolean isFeatureUnlock(Context context) {
        boolean isUnlock = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_unlock_feature", false);
        return isUnlock || isPrimeUser(context);
    }

    /**
     * Ad removal is granted either by its own flag or by any of the prime conditions in
     * isPrimeUser.
     */
    public static boolean isPrimeAdRemove(Context context) {
        // 购买特权或者广告特权
        boolean isRemove = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_remove_ad", false);
        return isRemove || isPrimeUser(context);
    }

    /**
     * The checks run cheapest first and return on the first match: purchase flag, the launcher
     * build flag, subscription, random free grant, reward video watched today. Only then does it
     * use the cached test-package result, or probe for the package if nothing is cached.
     * Preference flags are read before the cache on every call, so a change to them takes effect
     * at once.
     */
    public static boolean isPrimeUser(Context context) {
        // 购买特权
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_purchased", false)) {
            return true;
        }
        //如果是xdroid
        if (Utilities.IS_XDROID_LAUNCHER) {
            return true;
        }
        // 订阅特权
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_subscribed", false)) {
            return true;
        }

        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("prime_random_free", false)) {
            return true;
        }
        // 观看激励广告之后
        if (PrimeUtils.isRewardVideoPrimeToday(context)) {
            return true;
        }
        // Only a cached result of 0 or 1 is reused here; -1 falls through to the package probe
        // below.
        if (TEST_PRIME >= 0) {
            return TEST_PRIME > 0;
        }
        // 测试环境
        PackageManager pm = context.getPackageManager();
        try {
            // Any exception, including the not-found error for a missing package, lands in the
            // catch below and stores 0.
            pm.getPackageInfo("launcher.prime.test", PackageManager.GET_ACTIVITIES);
            TEST_PRIME = 1;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        TEST_PRIME = 0;
        return false;
    }

    /**
     * Theme unlock has its own flag; otherwise it follows the general prime status.
     */
    public static boolean isThemePrime(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_unlock_theme", false)) {
            return true;
        }
        return isPrimeUser(context);
    }

    /**
     * Decodes the resource, crops it to the size suggested for this window manager, applies it,
     * and records that size in a preferences file. A resId of 0 returns at once, and a failed
     * decode leaves bitmap null so nothing is applied.
     */
    public static void setWallpaperByResId(final ContextWrapper context,
            final Resources resources, final int resId) {
        if (resId == 0) {
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(resources, resId);
        } catch (Exception ex) {
        }
        if (bitmap != null) {
            try {
                Resources res = context.getResources();
                final WindowManager wm = (WindowManager) context.getApplicationContext()
                        .getSystemService(
                                Context.WINDOW_SERVICE);
                // The suggested point is used twice: as the crop target and as the width and
                // height stored below, cast to int.
                PointF point = WallpaperUtils.getWallpaperSuggest(wm);
                WallpaperUtils.realSetWallpaper(context,
                        WallpaperUtils.cropWallpaperBitmap(bitmap, point),
                        point);
                // commit writes synchronously, so the stored size is on disk before this method
                // returns.
                context.getApplicationContext()
                        .getSharedPreferences(
                                "com.android.launcher3.WallpaperCropActivity",
                                Context.MODE_PRIVATE)
                        .edit()
                        .putInt("wallpaper.width", (int) point.x)
                        .putInt("wallpaper.height", (int) point.y)
                        .commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns true when an interstitial was chosen and shown or scheduled, false when the user has
     * ad removal, the screen is in landscape, or no ad source is ready. The caller cannot tell
     * which of these caused a false result.
     */
    public static boolean showPremiumDialog(final Activity activity, final ViewGroup parent) {
        boolean canShow = !AppUtil.isPrimeAdRemove(activity);
        if (canShow) {
            final int currentOrientation = activity.getResources()
                    .getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                canShow = false;
            }
        }
        if (canShow) {
            AdUnit chayeUnit = null;
            boolean showChayeUnit = false;
            // The rotate setting only changes the order of the two sources. When it is on, a
            // configured ad unit is tried first and IronSource is the fallback. When it is off,
            // IronSource is tried first.
            final boolean rotate = AdConfig.getInstance(activity).rotateSource();
            if (rotate) {
                chayeUnit = AdConfig.getInstance(activity)
                        .chooseInterstitial(activity);
                if (chayeUnit == null) {
                    // The return value is discarded; the call only makes sure the manager instance
                    // exists before the static IronSource checks.
                    AdManager.getInstance();
                    // Ready means an interstitial is loaded; passing null to the cap check asks
                    // about the default placement.
                    showChayeUnit = IronSource.isInterstitialReady()
                            && !IronSource.isInterstitialPlacementCapped(null);
                }
            } else {
                AdManager.getInstance();
                showChayeUnit = IronSource.isInterstitialReady()
                        && !IronSource.isInterstitialPlacementCapped(null);
                if (!showChayeUnit) {
                    chayeUnit = AdConfig.getInstance(activity)
                            .chooseInterstitial(activity);
                }
            }
            // Exactly one source is used below: adUnit when it is non-null, otherwise the
            // IronSource interstitial through AdManager.
            if (showChayeUnit || chayeUnit != null) {
                final AdUnit adUnit = chayeUnit;
                // On the launcher a loading layout is shown first and the ad is shown 500 ms later
                // on the parent view's message queue. Other activities show the ad immediately.
                if (activity instanceof Launcher) {
                    ((Launcher) activity).showChayeLoadingLayout();
                    parent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Activity current = activity;
                            if (adUnit != null) {
                                // The close callback runs the layout removal through
                                // runOnUiThread, because the callback may arrive on another thread
                                // and the view must be touched on the UI thread.
                                adUnit.setAdCallback(new AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        current.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((Launcher) current).removeChayeLoadingLayout();
                                            }
                                        });
                                    }
                                });
                                AdConfig.getInstance(activity)
                                        .showAd(adUnit, activity, parent);
                            } else {
                                AdManager.getInstance();
                                AdManager.showInterstitial();
                            }
                            // The popup time is recorded when the ad is shown, not when it closes,
                            // on both the launcher path and the direct path.
                            app.adconfig.AdConfig.recordPopupShowTime(activity);
                        }
                    }, 500L);
                } else {
                    if (adUnit != null) {
                        AdConfig.getInstance(activity)
                                .showAd(adUnit, activity, parent);
                    } else {
                        AdManager.getInstance();
                        AdManager.showInterstitial();
                    }
                    app.adconfig.AdConfig.recordPopupShowTime(activity);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The first attempt starts the activity with the intent as given. Any exception triggers one
     * retry with FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs. Only
     * ActivityNotFoundException on the retry gives false; other exceptions from the retry
     * propagate. The open animation is applied only after a start succeeds.
     */
    private static boolean MyStartActivity(Context context, Intent myIntent) {

        try {
            context.startActivity(myIntent);
            Launcher.setAppOpenAnimationIn(context);
        } catch (Exception e) {
            try {
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
                Launcher.setAppOpenAnimationIn(context);
            } catch (android.content.ActivityNotFoundException ex) {
                return false;
            }

        }
        return true;
    }

    // Every third call, closes the activity unless the package name is one of the known launcher packages.
    public static void finishIfUnknownPackage(Activity activity) {

        // Each call adds one, so the comparison runs on every third call (when the counter reaches
        // 3) and the counter is then reset.
        S_COUNT++;
        if (S_COUNT > 2) {
            // Dots are removed and the result is reversed before the comparison, so the constants
            // below are in that transformed form, not plain package names.
            String string = activity.getPackageName().replace(".", "");
            String reverse = new StringBuffer(string).reverse().toString();
            if (!TextUtils.equals(reverse, "lorehcnualmoc")
                    && !TextUtils.equals(reverse, "rehcnual01sledommoc")
                    && !TextUtils.equals(reverse, "rehcnual02senomoc") &&
                    !TextUtils.equals(reverse, "rehcnualevitaercledommoc")
                    && !TextUtils.equals(reverse, "rehcnualxledommoc")
                    &&
                    !TextUtils.equals(reverse, "rehcnualsorehcnualmoc")
                    && !TextUtils.equals(reverse, "rehcnual41sorehcnualmoc")
                    &&
                    !TextUtils.equals(reverse, "rehcnualdiordxmoc")
                    && !TextUtils.equals(reverse, "rehcnualkkmoc")) {
                activity.finish();
            }
            S_COUNT = 0;
        }
    }

    /**
     * Time of the last accepted vibration in ms. The initial -1 makes the first call always pass
     * the 50 ms gap check.
     */
    private static long sLastVibrateTimes = -1;

    /**
     * Treats usage access as granted when querying the last 60 seconds (1000 * 60 ms) returns at
     * least one entry. A null service or an empty list gives false, so a device with no recorded
     * usage in that minute also reads as not granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean checkAppUsagePermission(Context mContext) {
        UsageStatsManager usageStatsManager =
                (UsageStatsManager) mContext
                        .getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return false;
        }
        long time = System.currentTimeMillis();
        List<UsageStats> stats =
                androidx.core.widget.PlatformCalls.queryUsageStats(usageStatsManager, time - 1000 * 60, time);
        if (stats.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Probes four calculator components in order and returns a launch intent for the first one
     * found. If none is found, it returns a generic MAIN intent with the calculator category so
     * the system can resolve one.
     */
    public static Intent getCalculatorIntent(PackageManager pm) {
        int nCount = 0;
        ActivityInfo info = null;
        ComponentName[] cns = new ComponentName[4];
        cns[0] = new ComponentName("com.android.calculator2",
                "com.android.calculator2.Calculator");
        cns[1] = new ComponentName("com.miui.calculator",
                "com.miui.calculator.cal.CalculatorActivity");
        cns[2] = new ComponentName("com.android.bbkcalculator",
                "com.android.bbkcalculator.Calculator");
        cns[3] = new ComponentName("com.meizu.flyme.calculator",
                "com.meizu.flyme.calculator.Calculator");
        // The inner try checks the component as written. If that fails, it maps the package to its
        // canonical name, in case the package was renamed, and tries again. A failure of the
        // second lookup reaches the outer catch and moves on to the next candidate. The first hit
        // sets nCount and stops the loop, so list order is priority.
        for (int i = 0; i < 4; i++) {
            try {
                try {
                    info = pm.getActivityInfo(cns[i], 0);
                } catch (PackageManager.NameNotFoundException nn3) {
                    String[] strarray = pm
                            .currentToCanonicalPackageNames(new String[]{
                                    cns[i].getPackageName()});
                    ComponentName cm = new ComponentName(strarray[0],
                            cns[i].getClassName());
                    info = pm.getActivityInfo(cm, 0);
                }
                nCount = 1;
                break;
            } catch (PackageManager.NameNotFoundException nn1) {
                continue;
            }
        }
        if (nCount == 0) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
            return intent;
        } else if (info != null) {
            return getIntent(info.packageName, info.name);
        } else {
            return null;
        }
    }

    /**
     * Uses the same probing scheme as the calculator lookup, with a single candidate; if it is
     * missing, it falls back to a MAIN intent with the calendar category.
     */
    public static Intent getCalenderIntent(PackageManager pm) {
        int nCount = 0;
        ActivityInfo info = null;
        ComponentName[] cns = new ComponentName[1];
        cns[0] = new ComponentName("com.android.calendar",
                "com.android.calendar.AllInOneActivity");
        for (int i = 0; i < 1; i++) {
            try {
                try {
                    info = pm.getActivityInfo(cns[i], 0);
                } catch (PackageManager.NameNotFoundException nn3) {
                    String[] strarray = pm
                            .currentToCanonicalPackageNames(new String[]{
                                    cns[i].getPackageName()});
                    ComponentName cm = new ComponentName(strarray[0],
                            cns[i].getClassName());
                    info = pm.getActivityInfo(cm, 0);
                }
                nCount = 1;
                break;
            } catch (PackageManager.NameNotFoundException nn1) {

            }
        }
        if (nCount == 0) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_CALENDAR);
            return intent;
        } else if (info != null) {
            return getIntent(info.packageName, info.name);
        } else {
            return null;
        }
    }

    /**
     * Probes thirty known camera components in array order, using the same exact-then-canonical
     * lookup. With no match, it returns the still-image camera action, so any camera app can
     * answer.
     */
    public static Intent getCameraIntent(PackageManager pm) {
        int nCount = 0;
        ActivityInfo info = null;
        ComponentName[] cns = new ComponentName[30];
        cns[0] = new ComponentName("com.android.camera",
                "com.android.camera.Camera");
        cns[1] = new ComponentName("com.android.camera",
                "com.android.camera.CameraEntry");
        cns[2] = new ComponentName("com.android.gallery3d",
                "com.android.camera.Camera");
        cns[3] = new ComponentName("com.android.gallery3d",
                "com.android.camera.CameraLauncher");
        cns[4] = new ComponentName("com.google.android.camera",
                "com.android.camera.Camera");
        cns[5] = new ComponentName("com.google.android.camera",
                "com.android.camera.VideoCamera");
        cns[6] = new ComponentName("com.motorola.Camera",
                "com.motorola.Camera.Camera");
        cns[7] = new ComponentName("com.sec.android.app.camera",
                "com.sec.android.app.camera.Camera");
        cns[8] = new ComponentName("com.sonyericsson.android.camera",
                "com.sonyericsson.android.camera.CameraActivity");
        cns[9] = new ComponentName("com.android.camera",
                "com.android.camera.ArcCamera");
        cns[10] = new ComponentName("com.android.lgecamera",
                "com.android.lgecamera.ArcCamera");
        cns[11] = new ComponentName("com.android.lgecamera",
                "com.android.lgecamera.CameraLoading");
        cns[12] = new ComponentName("com.arcsoft.camera",
                "com.arcsoft.camera.ArcCameraApp");
        cns[13] = new ComponentName("com.arcsoft.cameraV4_5",
                "com.arcsoft.cameraV4_5.ArcCamera");
        cns[14] = new ComponentName("com.cm7.camera",
                "com.cm7.camera.Camera");
        cns[15] = new ComponentName("com.lge.camera",
                "com.lge.camera.CameraApp");
        cns[16] = new ComponentName("com.lge.camera",
                "com.lge.camera.CameraLoading");
        cns[17] = new ComponentName("com.lge.camera",
                "com.lge.camera.CameraMain");
        cns[18] = new ComponentName("com.lge.stereo.camcorder",
                "com.lge.stereo.camcorder.StereoCamera");
        cns[19] = new ComponentName("com.sonyericsson.camera",
                "com.sonyericsson.album.grid.GridActivity");
        cns[20] = new ComponentName("com.google.android.gallery3d",
                "com.android.camera.CameraLauncher");
        cns[21] = new ComponentName("com.android.camera",
                "com.android.camera.CameraLoading3D");
        cns[22] = new ComponentName("com.android.camera",
                "com.android.camera.CameraLoading");
        cns[23] = new ComponentName("com.android.camera",
                "com.android.camera.CameraSplash");
        cns[24] = new ComponentName("com.android.cameravideo",
                "com.android.camera.CameraVideoLauncher");
        cns[25] = new ComponentName("com.lge.camera",
                "com.lge.camera.CamLoading");
        cns[26] = new ComponentName("com.miui.camera",
                "com.miui.camera.Camera");
        cns[27] = new ComponentName("com.miui.camera1",
                "com.miui.camera1.Camera");
        cns[28] = new ComponentName("com.oppo.camera",
                "com.oppo.camera.Camera");
        cns[29] = new ComponentName("com.oplus.camera",
                "com.oplus.camera.Camera");

        // The loop bound matches the array length of 30; adding a candidate means changing both
        // numbers, or the new slot is either skipped or null.
        for (int i = 0; i < 30; i++) {
            try {
                try {
                    info = pm.getActivityInfo(cns[i], 0);
                } catch (PackageManager.NameNotFoundException nn3) {
                    String[] strarray = pm
                            .currentToCanonicalPackageNames(new String[]{
                                    cns[i].getPackageName()});
                    ComponentName cm = new ComponentName(strarray[0],
                            cns[i].getClassName());
                    info = pm.getActivityInfo(cm, 0);
                }
                nCount = 1;
                break;
            } catch (PackageManager.NameNotFoundException nn1) {
                continue;
            }
        }
        if (nCount == 0) {
            return new Intent(
                    MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        } else if (info != null) {
            return getIntent(info.packageName, info.name);
        } else {
            return null;
        }
    }

    /**
     * Splits the stored string with GestureActionUtil.initStringData and turns each entry into a
     * ComponentName with unflattenFromString. Empty entries and lone ";" entries are skipped; an
     * empty input returns an empty list. The list is raw-typed, so callers cast the elements.
     */
    public static ArrayList getComponentNameList(String data) {

        ArrayList list = new ArrayList();
        if (!data.equals("")) {
            String[] comStrD = GestureActionUtil.initStringData(data);
            for (int i = 0; i < comStrD.length; i++) {
                if (!comStrD[i].equals("")
                        && !comStrD[i].equals(";")) {
                    ComponentName name = ComponentName
                            .unflattenFromString(comStrD[i]);
                    list.add(name);
                }
            }
        }
        return list;
    }

    /**
     * Uses the same probing scheme over eleven email components. Unlike the other lookups there is
     * no category fallback: when nothing matches, it returns null, so callers must handle null.
     */
    public static Intent getEmailIntent(PackageManager pm) {
        int nCount = 0;
        ActivityInfo info = null;
        ComponentName[] cns = new ComponentName[11];
        cns[0] = new ComponentName("com.android.email",
                "com.android.email.activity.Welcome");
        cns[1] = new ComponentName("com.google.android.email",
                "com.android.email.activity.Welcome");
        cns[2] = new ComponentName("com.htc.android.mail",
                "com.htc.android.mail.MailListTab");
        cns[3] = new ComponentName("com.lge.email",
                "com.lge.email.activity.ActEmailStarter");
        cns[4] = new ComponentName("com.lge.email",
                "com.lge.email.activity.AccountList");
        cns[5] = new ComponentName("com.lge.email",
                "com.lge.email.activity.ActMain");
        cns[6] = new ComponentName("com.htc.android.mail",
                "com.htc.android.mail.MultipleActivitiesMain");
        cns[7] = new ComponentName("com.motorola.blur.email",
                "com.motorola.blur.email.mailbox.ViewFolderActivity");
        cns[8] = new ComponentName("com.motorola.blur.email",
                "com.motorola.blur.email.mailbox.MailListActivity");
        cns[9] = new ComponentName("com.motorola.motoemail",
                "com.android.email.activity.Welcome");
        cns[10] = new ComponentName("com.sonyericsson.email",
                "com.sonyericsson.email.ui.Main");
        for (int i = 0; i < 11; i++) {
            try {
                try {
                    info = pm.getActivityInfo(cns[i], 0);
                } catch (PackageManager.NameNotFoundException nn3) {
                    String[] strarray = pm
                            .currentToCanonicalPackageNames(new String[]{
                                    cns[i].getPackageName()});
                    ComponentName cm = new ComponentName(strarray[0],
                            cns[i].getClassName());
                    info = pm.getActivityInfo(cm, 0);
                }
                nCount = 1;
                break;
            } catch (PackageManager.NameNotFoundException nn1) {

            }
        }
        if (nCount != 0 && info != null) {
            return getIntent(info.packageName, info.name);
        }
        return null;
    }

    /**
     * Targets the Play Store's browser activity explicitly, so the intent only resolves when that
     * exact component exists.
     */
    public static Intent getGPIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage("com.android.vending");
        ComponentName cn = new ComponentName("com.android.vending",
                "com.android.vending.AssetBrowserActivity");
        intent.setComponent(cn);
        return intent;
    }

    /**
     * Probes thirty-eight gallery components in order, with the same exact-then-canonical lookup;
     * with no match, it returns a MAIN intent with the gallery category.
     */
    public static Intent getGalleryIntent(PackageManager pm) {
        int nCount = 0;
        ActivityInfo info = null;
        ComponentName[] cns = new ComponentName[38];
        cns[0] = new ComponentName("com.threestar.gallery",
                "com.android.gallery.lock.LockScreenActivity");
        cns[1] = new ComponentName("com.android.gallery",
                "com.android.camera.GalleryPicker");
        cns[2] = new ComponentName("com.android.gallery",
                "com.android.camera.LauncherVideo");
        cns[3] = new ComponentName("com.android.gallery",
                "com.android.gallery.ui.MainActivity");
        cns[4] = new ComponentName("com.android.gallery3d",
                "com.huawei.gallery.app.GalleryMain");
        cns[5] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.app.AlbumPicker");
        cns[6] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.app.CropImage");
        cns[7] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.app.DialogPicker");
        cns[8] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.app.Gallery");
        cns[9] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.app.LicensesActivity");
        cns[10] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.app.MovieActivity");
        cns[11] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.app.SlideshowDream");
        cns[12] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.app.UsbDeviceActivity");
        cns[13] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.app.Wallpaper");
        cns[14] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.photoeditor.PhotoEditor");
        cns[15] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.settings.Gallery");
        cns[16] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.settings.GallerySettings");
        cns[17] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.settings.MovieActivity");
        cns[18] = new ComponentName("com.android.sec.gallery3d",
                "com.android.sec.gallery3d.app.Gallery");
        cns[19] = new ComponentName("com.cooliris.media",
                "com.cooliris.media.Gallery");
        cns[20] = new ComponentName("com.flikie.wallpapers.gallery",
                "com.flikie.wallpapers.gallery.Gallery");
        cns[21] = new ComponentName("com.flikie.wallpapers.gallery",
                "com.flikie.wallpapers.gallery2.Gallery");
        cns[22] = new ComponentName("com.gallery",
                "com.gallery.GalleryMain");
        cns[23] = new ComponentName("com.google.android.gallery3d",
                "com.android.gallery3d.app.Gallery");
        cns[24] = new ComponentName("com.google.android.gallery3d",
                "com.cooliris.media.Gallery");
        cns[25] = new ComponentName("com.google.gallery3d",
                "com.google.gallery3d.app.Gallery");
        cns[26] = new ComponentName("com.htc.album",
                "com.htc.album.AlbumMain.ActivityMainCarousel");
        cns[27] = new ComponentName("com.htc.album",
                "com.htc.album.AlbumMain.AlbumTabSwitchActivity");
        cns[28] = new ComponentName("com.htc.album",
                "com.htc.album.TabPluginDevice.ActivityAllVideos");
        cns[29] = new ComponentName("com.laac.galleryLauncher",
                "com.laac.galleryLauncher.LauncherActivity");
        cns[30] = new ComponentName("com.motorola.blurgallery",
                "com.motorola.cgallery.Dashboard");
        cns[31] = new ComponentName("com.motorola.gallery",
                "com.motorola.gallery.TopScreeny");
        cns[32] = new ComponentName("com.sonyericsson.gallery",
                "com.sonyericsson.gallery.Gallery");
        cns[33] = new ComponentName("com.tml.media",
                "com.tml.media.Gallery");
        cns[34] = new ComponentName("com.tml.media3",
                "com.tml.media3.Gallery");
        cns[35] = new ComponentName("com.android.gallery3d",
                "com.android.gallery3d.app.AlbumpPicker");
        cns[36] = new ComponentName("com.miui.gallery",
                "com.miui.gallery.activity.HomePageActivity");
        cns[37] = new ComponentName("com.meizu.media.gallery",
                "com.meizu.media.gallery.GalleryActivity");

        // Here too the loop bound of 38 must match the array size.
        for (int i = 0; i < 38; i++) {
            try {

                try {
                    info = pm.getActivityInfo(cns[i], 0);
                } catch (PackageManager.NameNotFoundException nn3) {
                    String[] strarray = pm
                            .currentToCanonicalPackageNames(new String[]{
                                    cns[i].getPackageName()});
                    ComponentName cm = new ComponentName(strarray[0],
                            cns[i].getClassName());
                    info = pm.getActivityInfo(cm, 0);
                }

                nCount = 1;
                break;
            } catch (PackageManager.NameNotFoundException nn1) {

            }
        }
        if (nCount == 0) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_GALLERY);
            return intent;
        } else if (info != null) {
            return getIntent(info.packageName, info.name);
        } else {
            return null;
        }
    }

    /**
     * Builds a launcher-style intent for an explicit component. NEW_TASK lets it start from a
     * non-activity context, and RESET_TASK_IF_NEEDED brings an existing task to its root state as
     * a launcher tap would.
     */
    public static Intent getIntent(String packageName, String name) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(new ComponentName(packageName, name));
        return intent;
    }

    public static Intent getIntentURI(String action, String data) {
        if (action != null) {
            try {
                Intent intent = Intent
                        .parseUri(action + "://" + data + "/", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * First tries the market: URI restricted to the Play Store package. If that cannot start, it
     * retries with the https store page and clears the package so any browser can open it. A toast
     * is shown only when both attempts fail.
     */
    public static void gotoGooglePlay(Context context, String pn) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse("market://details?id=" + pn));
        myIntent.setPackage("com.android.vending");
        boolean startSucc = MyStartActivity(context, myIntent);
        if (!startSucc) {
            myIntent
                    .setData(Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + pn));
            myIntent.setPackage(null);
            startSucc = MyStartActivity(context, myIntent);
            if (!startSucc) {
                Toast.makeText(context,
                        context.getString(R.string.install_google_play), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The intent is pinned to the Play Store only when that app has a launch intent; otherwise the
     * URL goes to whatever handles it. There is no second attempt, only the toast.
     */
    public static void gotoGooglePlayByUrl(Activity activity, String url) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        PackageManager pm = activity.getPackageManager();
        if (pm != null && pm.getLaunchIntentForPackage("com.android.vending") != null) {
            myIntent.setPackage("com.android.vending");
        }
        myIntent.setData(Uri.parse(url));
        boolean startSucc = MyStartActivity(activity, myIntent);
        if (!startSucc) {
            Toast.makeText(activity,
                    activity.getString(R.string.install_google_play), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception, not just package-not-found, counts as not installed.
     */
    public static boolean isInstalledPackage(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * A missing key reads as 0, so a user with no stored version counts as old; only values of 96
     * or more give false.
     */
    public static boolean isOldUser(Context context) {
        int primaryVersion = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("key_primary_version", 0);
        if (primaryVersion < 96) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Launch failures are swallowed silently, so the caller gets no signal when the component is
     * missing.
     */
    public static void openPackageAndClassname(Context context, String packageName, String className) {
        Intent intent = getIntent(packageName, className);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * Throttles haptic feedback to at most one pulse per 50 ms. For example, calls at 1000 ms and
     * 1030 ms vibrate once, and a third call at 1060 ms vibrates again because it is 60 ms after
     * the last accepted one. The timestamp is updated before the vibrate attempt, so a call that
     * then fails still blocks the next 50 ms.
     */
    public static void setVibrate(Context context) {
        long time = System.currentTimeMillis();
        if (time - sLastVibrateTimes < 50L) {
            return;
        } else {
            sLastVibrateTimes = time;
        }
        try {
            Vibrator vib = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // API 26 and later use an effect object from TapVibration.create(); older versions use
            // the plain 20 ms duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vib.vibrate(androidx.appcompat.widget.TapVibration.create());
            } else {
                vib.vibrate(20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the share_email string with the fixed package name and sends it as plain text through
     * a chooser with the share subject. Any failure, such as no app handling ACTION_SEND, is
     * swallowed.
     */
    public static void shareApp(Context context) {
        try {
            String pkg = "com.model.creative.launcher";
            String info = String.format(context.getResources()
                    .getString(R.string.share_email), pkg);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getString(R.string.share_subject));
            intent.putExtra(Intent.EXTRA_TEXT, info);
            intent = Intent.createChooser(intent,
                    context.getString(R.string.menu_share));
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }
}
