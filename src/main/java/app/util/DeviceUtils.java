/*
 * Static helpers for a theme-preview launcher screen: loading theme icons from disk, building a
 * list of suggested shortcuts, rendering drawables into 48dp bitmaps, capturing views as bitmaps,
 * measuring system bars, analyzing icon shape, and small network, wallpaper and uninstall actions.
 * getSuggestedShortcuts is the largest path: it probes known dialer, camera, messaging and browser
 * components, falls back to generic intents, and hands each intent to resolveShortcut, which uses
 * isResolveAmbiguous, findUniqueSystemApp and drawableToBitmap. The only shared mutable state is
 * scratchCanvas, which drawableToBitmap locks while drawing. captureView tries
 * captureViewPixelCopy first on O and later, then drawViewSoftware.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import app.model2.ShortcutBean;
import com.android.billingclient.api.z_2;
import com.welrovan.theme.store.ThemePreviewActivity;
import com.model.creative.launcher.util.WallpaperUtils;
import app.util2.NetworkStatus;
import launcherapps.AppEntry;
import launcherapps.AppListProvider;
import launcherapps.UserHandleCompat2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * Holds only static members; the SDK flags below are computed once when the class is loaded.
 */
public final class DeviceUtils {
    // Build.VERSION_CODES.O
    public static final boolean atLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    // Build.VERSION_CODES.M
    public static final boolean atLeastM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    // Build.VERSION_CODES.LOLLIPOP_MR1
    public static final boolean atLeastLollipopMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

    // Build.VERSION_CODES.LOLLIPOP
    public static final boolean atLeastLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    // Build.VERSION_CODES.KITKAT
    public static final boolean atLeastKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    // Build.VERSION_CODES.JELLY_BEAN_MR1
    public static final boolean atLeastJellyBeanMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    static {
        Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
    }

    /**
     * Reused by drawableToBitmap for every icon render; a Canvas holds a current target bitmap, so
     * that method synchronizes on this object.
     */
    private static final Canvas scratchCanvas = new Canvas();
    static {
        // PaintFlagsDrawFilter takes bits to clear and then bits to set, so dithering is turned
        // off and bitmap filtering is turned on for everything drawn here, which smooths icons
        // scaled to the 48dp target.
        scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * 读取商店Icon图标
     * @param packageName 包名
     * @param themeName 主题名
     */
    public static Drawable loadThemeIcon(String packageName, String themeName) {
        Drawable drawable = null;
        // Either argument being null yields null without touching the file system.
        if (packageName == null || themeName == null) {
            return null;
        }

        // First candidate is themeRootDir + themeName + "/" + packageName + ".png"; no separator
        // is inserted after themeRootDir, so it must already end with one. For theme "Blue" and
        // package "com.a" the file is <root>Blue/com.a.png.
        StringBuilder sb = new StringBuilder();
        sb.append(ThemeDataHelper.themeRootDir);
        sb.append(themeName);
        sb.append("/");
        sb.append(packageName);
        String path1 = sb.append(".png").toString();
        // A failure to check or decode is swallowed and leaves drawable null, so the second
        // location is still tried.
        try {
            File file1 = new File(path1);
            if (file1.exists()) {
                drawable = Drawable.createFromPath(path1);
            }
        } catch (Exception ignored) {
        }
        // Fallback path has the same theme/package layout under the .ThemePlay folder of external
        // storage.
        if (drawable == null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.getExternalStorageDirectory());
            sb2.append("/.ThemePlay/");
            sb2.append(themeName);
            sb2.append("/");
            sb2.append(packageName);
            String path2 = sb2.toString() + ".png";
            try {
                File file2 = new File(path2);
                if (file2.exists()) {
                    drawable = Drawable.createFromPath(path2);
                }
            } catch (Exception ignored2) {
            }
        }
        // Null when neither file exists or neither decodes.
        return drawable;
    }

    /**
     * Gets a list of suggested shortcuts.
     * @param maxTotal The number of items you want to get .
     * @param context The current theme preview activity.
     * @return A list of suggested shortcuts.
     */
    public static ArrayList getSuggestedShortcuts(int maxTotal, ThemePreviewActivity context) {
        // Package names, in ranking order, read from the bundled asset for the device's country;
        // filled only if parsing succeeds.
        ArrayList<String> suggestedPackages = new ArrayList<String>();
        AssetManager assetManager = context.getAssets();
        if (assetManager != null) {
            StringBuffer buffer = new StringBuffer();
            InputStream inputStream = null;
            try {
                // A missing asset leaves inputStream null, which skips parsing and leads to the
                // built-in package list.
                inputStream = assetManager.open("rank_100");
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (inputStream != null) {
                try {
                    ZipInputStream zipInputStream = new ZipInputStream(inputStream);
                    // The asset is read as a zip; the lines of each non-directory entry are
                    // appended to one buffer with line breaks dropped, so the whole content must
                    // form a single JSON object.
                    for (ZipEntry zipEntry; (zipEntry = zipInputStream.getNextEntry()) != null; ) {
                        if (zipEntry.isDirectory()) {
                            continue;
                        }
                        // The reader reads the zip stream only up to the end of the current entry
                        // and decodes its bytes as GBK.
                        final Reader reader = new InputStreamReader(zipInputStream, "GBK");
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        for (String line; (line = bufferedReader.readLine()) != null; ) {
                            buffer.append(line);
                        }
                    }
                    String json = new String(buffer);
                    String country = NetworkStatus.getCountry();
                    // The upper-cased country code picks a top-level object, and only its keys are
                    // used, as package names in iteration order. If the country is absent,
                    // optJSONObject gives null, keys() throws, the catch swallows it and the list
                    // stays empty.
                    String c = country.toUpperCase();
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject root = new JSONObject(json);
                        JSONObject countryObj = root.optJSONObject(c);
                        Iterator iterator = countryObj.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            suggestedPackages.add(key);
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // Closes the asset stream in every case once it was opened, including after a
                    // parse failure.
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        // Used only when the asset gave no package names.
        if (suggestedPackages.size() == 0) {
            suggestedPackages.add("com.facebook.katana");
            suggestedPackages.add("com.twitter.android");
            suggestedPackages.add("com.whatsapp");
            suggestedPackages.add("com.tencent.mm");
            suggestedPackages.add("com.tencent.mobileqq");
            suggestedPackages.add("jp.naver.line.android");
            suggestedPackages.add("com.skype.rover");
            suggestedPackages.add("com.kakao.talk");
            suggestedPackages.add("com.instagram.android");
            suggestedPackages.add("com.android.vending");
            suggestedPackages.add("com.google.android.gm");
            suggestedPackages.add("com.evernote");
        }

        // The dialer, camera, messages and browser shortcuts are added first and in that order, so
        // they lead the result whenever they resolve.
        ArrayList<ShortcutBean> suggestedShortcuts = new ArrayList<ShortcutBean>();
        PackageManager pm = context.getPackageManager();
        boolean hasDialerActivity = false;
        ActivityInfo dialerActivityInfo = null;

        /* --!!here split:: dialer-intent== 电话 -- */

        ComponentName[] phones = new ComponentName[]{
                new ComponentName("com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer"),
                new ComponentName("com.android.contacts", "com.android.dialer.DialtactsActivity"),
                new ComponentName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity"),
                new ComponentName("com.android.contacts", "com.android.contacts.DialtactsActivity"),
                new ComponentName("com.yulong.android.contacts.dial", "com.yulong.android.contacts.dial.DialActivity"),
        };


        // Tries each known component in turn and stops at the first that exists. When the name
        // lookup fails, it retries under the canonical package name; if that also throws, the
        // outer catch moves on to the next candidate, and if none match, hasDialerActivity stays
        // false.
        for (int i = 0; i < phones.length; i++) {
            try {
                ComponentName target = phones[i];
                try {
                    dialerActivityInfo = pm.getActivityInfo(target, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    String[] currentToCanonicalPackageNames = pm.currentToCanonicalPackageNames(new String[]{target.getPackageName()});
                    final String className = target.getClassName();
                    target = new ComponentName(currentToCanonicalPackageNames[0], className);
                    dialerActivityInfo = pm.getActivityInfo(target, 0);
                }
                hasDialerActivity = true;
            } catch (PackageManager.NameNotFoundException ignored) {
                continue;
            }
            break;
        }

        // ACTION_CALL_BUTTON is the generic fallback; a component found above replaces it with an
        // explicit launcher intent.
        Intent dialerIntent = new Intent();
        dialerIntent.setAction(Intent.ACTION_CALL_BUTTON);
        if (hasDialerActivity && dialerActivityInfo != null) {
            dialerIntent = createLauncherIntent(dialerActivityInfo.packageName, dialerActivityInfo.name);
        }
        // Null when neither the explicit nor the generic intent resolves to a single activity, in
        // which case no dialer shortcut is added.
        ShortcutBean dialerShortcutBean = resolveShortcut(context, dialerIntent, pm);
        if (dialerShortcutBean != null) {
            suggestedShortcuts.add(dialerShortcutBean);
        }

        /* --!!here split:: camera-intent== 相机 -- */

        boolean hasCameraActivity = false;
        ActivityInfo cameraActivityInfo = null;
        // Probed in the same first-match way as the dialer list.
        ComponentName[] cameras = new ComponentName[]{
                new ComponentName("com.android.camera", "com.android.camera.Camera"),
                new ComponentName("com.android.camera", "com.android.camera.CameraEntry"),
                new ComponentName("com.android.gallery3d", "com.android.camera.Camera"),
                new ComponentName("com.android.gallery3d", "com.android.camera.CameraLauncher"),
                new ComponentName("com.google.android.camera", "com.android.camera.Camera"),
                new ComponentName("com.google.android.camera", "com.android.camera.VideoCamera"),
                new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camera"),
                new ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera"),
                new ComponentName("com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity"),
                new ComponentName("com.android.camera", "com.android.camera.ArcCamera"),
                new ComponentName("com.android.lgecamera", "com.android.lgecamera.ArcCamera"),
                new ComponentName("com.android.lgecamera", "com.android.lgecamera.CameraLoading"),
                new ComponentName("com.arcsoft.camera", "com.arcsoft.camera.ArcCameraApp"),
                new ComponentName("com.arcsoft.cameraV4_5", "com.arcsoft.cameraV4_5.ArcCamera"),
                new ComponentName("com.cm7.camera", "com.cm7.camera.Camera"),
                new ComponentName("com.lge.camera", "com.lge.camera.CameraApp"),
                new ComponentName("com.lge.camera", "com.lge.camera.CameraLoading"),
                new ComponentName("com.lge.camera", "com.lge.camera.CameraMain"),
                new ComponentName("com.lge.stereo.camcorder", "com.lge.stereo.camcorder.StereoCamera"),
                new ComponentName("com.sonyericsson.camera", "com.sonyericsson.album.grid.GridActivity"),
                new ComponentName("com.google.android.gallery3d", "com.android.camera.CameraLauncher"),
                new ComponentName("com.android.camera", "com.android.camera.CameraLoading3D"),
                new ComponentName("com.android.camera", "com.android.camera.CameraLoading"),
                new ComponentName("com.android.camera", "com.android.camera.CameraSplash"),
                new ComponentName("com.android.cameravideo", "com.android.camera.CameraVideoLauncher"),
                new ComponentName("com.lge.camera", "com.lge.camera.CamLoading"),
                new ComponentName("com.miui.camera", "com.miui.camera.Camera"),
                new ComponentName("com.miui.camera1", "com.miui.camera1.Camera"),
                new ComponentName("com.oppo.camera", "com.oppo.camera.Camera"),
        };

        for (int i = 0; i < cameras.length; i++) {

            try {
                ComponentName target = cameras[i];
                try {
                    cameraActivityInfo = pm.getActivityInfo(target, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    String[] currentToCanonicalPackageNames = pm.currentToCanonicalPackageNames(new String[]{target.getPackageName()});
                    final String className = target.getClassName();
                    target = new ComponentName(currentToCanonicalPackageNames[0], className);
                    cameraActivityInfo = pm.getActivityInfo(target, 0);
                }
                hasCameraActivity = true;
            } catch (PackageManager.NameNotFoundException ignored) {
                continue;
            }
            break;
        }

        // Generic still-image camera action, used only when no known camera component was found.
        Intent cameraIntent = new Intent(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        if (hasCameraActivity) {
            cameraIntent = null;
            if (cameraActivityInfo != null) {
                final String packageName = cameraActivityInfo.packageName;
                final String className = cameraActivityInfo.name;
                cameraIntent = createLauncherIntent(packageName, className);
            }
        }

        ShortcutBean cameraShortcutBean = resolveShortcut(context, cameraIntent, pm);
        if (cameraShortcutBean != null) {
            suggestedShortcuts.add(cameraShortcutBean);
        }

        /* --!!here split:: message-intent-- */

        boolean hasMessagesActivity = false;

        ActivityInfo messagesActivityInfo = null;
        // Probed first-match; on Lollipop and later, a miss here triggers the APP_MESSAGING lookup
        // below.
        ComponentName[] messages = new ComponentName[]{
                new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"),
                new ComponentName("com.android.mms", "om.yulong.android.mms.ui.MmsMainListFormActivity"),
                new ComponentName("com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.ConversationListActivity"),
                new ComponentName("com.google.android.talk", "com.google.android.talk.SigningInActivity"),
                new ComponentName("com.android.contacts", "com.android.mms.ui.ConversationList"),
        };

        for (int i = 0; i < messages.length; i++) {
            try {
                ComponentName target = messages[i];
                try {
                    messagesActivityInfo = pm.getActivityInfo(target, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    String[] currentToCanonicalPackageNames = pm.currentToCanonicalPackageNames(new String[]{target.getPackageName()});
                    final String className = target.getClassName();
                    target = new ComponentName(currentToCanonicalPackageNames[0], className);
                    messagesActivityInfo = pm.getActivityInfo(target, 0);
                }
                hasMessagesActivity = true;
            } catch (PackageManager.NameNotFoundException ignored) {
                continue;
            }
            break;
        }

        // Generic fallback: view the legacy mms-sms content type.
        Intent messagesIntent = new Intent(Intent.ACTION_VIEW);
        messagesIntent.setType("vnd.android-dir/mms-sms");
        // The category lookup runs only on Lollipop or later and only when no known messaging
        // component was found.
        if (atLeastLollipop && !hasMessagesActivity) {
            // 查找处理 APP_MESSAGING 类别的应用
            Intent intent = null;
            try {
                intent = Intent.parseUri("#Intent;action=android.intent.action.MAIN;category=android.intent.category.APP_MESSAGING;end", 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (intent != null) {
                // Same ambiguity rule as resolveShortcut: when the default is not a clear single
                // match, one system app among the matches is accepted, otherwise none.
                ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                List<ResolveInfo> resolves = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                boolean ambiguous = isResolveAmbiguous(resolveInfo, resolves);
                if (ambiguous) {
                    ResolveInfo uniqueApp = findUniqueSystemApp(pm, resolves);
                    if (uniqueApp != null) {
                        resolveInfo = uniqueApp;
                    } else {
                        resolveInfo = null;
                    }
                }

                // A resolved app replaces the intent with its launch intent, which may be null
                // when the package has no launchable entry; with no resolved app the mms-sms
                // intent is kept.
                if (resolveInfo != null) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    messagesIntent = pm.getLaunchIntentForPackage(packageName);
                }

                // Flags are added to whichever intent survived, and only if it is non-null.
                if (messagesIntent != null) {
                    messagesIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }

        ShortcutBean messagesShortcutBean = null;
        // A known component found by the probe takes priority over every intent built above.
        if (hasMessagesActivity && messagesActivityInfo != null) {
            Intent intent = createLauncherIntent(messagesActivityInfo.packageName, messagesActivityInfo.name);
            messagesShortcutBean = resolveShortcut(context, intent, pm);
        } else {
            messagesShortcutBean = resolveShortcut(context, messagesIntent, pm);
        }

        if (messagesShortcutBean != null) {
            suggestedShortcuts.add(messagesShortcutBean);
        }

        /* --!!here split:: browser-intent-- */

        boolean hasBrowserActivity = false;
        ActivityInfo browserActivityInfo = null;
        // Probed first-match like the other lists; the first existing entry is used.
        ComponentName[] browsers = new ComponentName[]{
                new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"),
                new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"),
                new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
                new ComponentName("com.android.browser", "com.android.browser.BrowserActivityWithLauncher"),
                new ComponentName("me.android.browser", "me.android.browser.BrowserActivity"),
                new ComponentName("com.asus.browser", "com.android.browser.BrowserActivity"),
                new ComponentName("com.lenovo.browser", "com.lenovo.browser.BrowserActivity"),
                new ComponentName("cn.miren.browser", "cn.miren.browser.ui.BrowserActivity"),
                new ComponentName("com.ios.browser", "com.ios.browser.activities.BrowserActivity"),
                new ComponentName("com.android.browser", "com.opera.android.OupengStartActivity"),
                new ComponentName("com.htc.sense.browser", "com.htc.sense.browser.BrowserActivity"),
                new ComponentName("com.lenovo.FileBrowser", "com.lenovo.FileBrowser.FileBrowserActivity"),
                new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"),
                new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
                new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
                new ComponentName("de.mkrtchyan.aospinstaller", "de.mkrtchyan.aospinstaller.AOSPBrowserInstaller"),
                new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity")
        };
        for (int i = 0; i < browsers.length; i++) {
            try {
                ComponentName target = browsers[i];
                try {
                    browserActivityInfo = pm.getActivityInfo(target, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    String[] currentToCanonicalPackageNames = pm.currentToCanonicalPackageNames(new String[]{target.getPackageName()});
                    final String className = target.getClassName();
                    target = new ComponentName(currentToCanonicalPackageNames[0], className);
                    browserActivityInfo = pm.getActivityInfo(target, 0);
                }
                hasBrowserActivity = true;
            } catch (PackageManager.NameNotFoundException ignored) {
                continue;
            }
            break;
        }

        // Generic fallback: a browsable VIEW of an http URI, which browsers register for.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse("http://");
        // Passing a null type keeps only the data URI, so matching relies on the scheme.
        browserIntent.setDataAndType(uri, null);
        if (hasBrowserActivity && browserActivityInfo != null) {
            browserIntent = createLauncherIntent(browserActivityInfo.packageName, browserActivityInfo.name);
        }

        ShortcutBean browserShortcutBean = resolveShortcut(context, browserIntent, pm);
        if (browserShortcutBean != null) {
            suggestedShortcuts.add(browserShortcutBean);
        }

        // maxTotal caps only the package-based additions below; the system shortcuts above are
        // kept whatever their count, so maxTotal 2 with four system shortcuts still returns four
        // items.
        ArrayList<ShortcutBean> suggestShortcutsObj = new ArrayList<ShortcutBean>(suggestedShortcuts);
        PackageManager packageManager = context.getPackageManager();
        // densityDpi, not a pixel size, is what is passed to getIcon.
        int iconSize = context.getResources().getDisplayMetrics().densityDpi;

        // Looks up each suggested package's activities for the current user; a package is skipped
        // when the check on its list fails or the result already holds maxTotal items.
        for (String pkgName : suggestedPackages) {
            try {
                List<AppEntry> apps = AppListProvider.getInstance(context).getActivityList(pkgName,
                        UserHandleCompat2.forCurrentUser());
                if (!z_2.e(apps) || suggestShortcutsObj.size() >= maxTotal) {
                    continue;
                }
                // Only the first activity of a package is added, because the loop breaks after one
                // item.
                for (AppEntry app : apps) {
                    ShortcutBean shortcutBean = new ShortcutBean();
                    shortcutBean.setComponent(app.getComponentName());
                    // Concatenating with "" turns the label into a String, so a null label becomes
                    // the text "null".
                    shortcutBean.setTitle(app.getLabel() + "");
                    Bitmap bitmap = drawableToBitmap(app.getIcon(iconSize), context);
                    shortcutBean.setIcon(bitmap);
                    suggestShortcutsObj.add(shortcutBean);
                    break;
                }
            } catch (Throwable e) {
                // Any failure for one package is logged and the loop continues with the next.
                e.printStackTrace();
            }
        }
        return suggestShortcutsObj;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, Context context) {
        // Output is always a 48dp square; at density 3.0 that is 144 x 144 px. The drawable's
        // bounds are overwritten to fill it.
        int width = dpToPx(context, 48);
        int height = dpToPx(context, 48);
        // Held for the whole render so concurrent callers cannot swap the shared canvas's target
        // bitmap mid-draw.
        synchronized (DeviceUtils.scratchCanvas) {
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            DeviceUtils.scratchCanvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(DeviceUtils.scratchCanvas);
            return bitmap;
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位转成为 px(像素)
     */
    public static int dpToPx(Context context, float dp) {
        // Multiplies by display density and adds 0.5 before truncating, which rounds positive
        // values to the nearest pixel: 48dp at density 2.625 gives 126.5, then 126.
        float scale = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dp * scale + 0.5f);
    }

    public static Intent createLauncherIntent(String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets the intent be started from a non-activity context; RESET_TASK_IF_NEEDED
        // brings an existing task to its launch state.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName component = new ComponentName(packageName, className);
        intent.setComponent(component);
        return intent;
    }

    /**
     * Captures the view into a bitmap, with PixelCopy on Android O and later, falling back to software drawing.
     */
    public static Bitmap captureView(final Activity activity, View view) {
        // Null when both capture paths fail; any exception is swallowed.
        Bitmap screenshot = null;
        try {
            if (atLeastO) {
                // A null result from the PixelCopy path falls through to software drawing.
                screenshot = captureViewPixelCopy(activity.getWindow(), view);
            }
            if (screenshot == null) {
                screenshot = drawViewSoftware(view);
            }
        } catch (Exception e) {
        }
        return screenshot;
    }

    public static int getNavigationBarHeight(Resources resources) {
        int resourceId, result = 0;
        try {
            // Meizu devices always report 0.
            if (TextUtils.equals("Meizu", Build.BRAND)) {
                return 0;
            }
            // Reads the platform dimen; the result stays 0 when the resource is missing or
            // hasNavigationBar says there is no bar.
            resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                if (hasNavigationBar(resources)) {
                    result = resources.getDimensionPixelSize(resourceId);
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return result;
    }

    private static ResolveInfo findUniqueSystemApp(PackageManager pkgMgr, List<ResolveInfo> resolves) {
        // Returns the single matching app flagged as a system app; null when there are none, more
        // than one, or any package lookup fails. An empty list gives null.
        ResolveInfo found = null;
        final int N = resolves.size();
        for (int i = 0; i < N; i++) {
            try {
                ResolveInfo r = resolves.get(i);
                ApplicationInfo ai = pkgMgr.getApplicationInfo(r.activityInfo.packageName, 0);
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    if (found != null) {
                        // More than one system app, still ambiguous
                        return null;
                    }
                    found = resolves.get(i);
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        return found;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // 0 when the platform has no status_bar_height dimen or the lookup throws.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return result;
    }

    private static ShortcutBean resolveShortcut(ThemePreviewActivity context, Intent intent, PackageManager pm) {
        // A null intent gives no shortcut.
        if (intent == null) {
            return null;
        }
        // resolveActivity gives the default handler for the intent; isResolveAmbiguous checks that
        // it is one of the real matches.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ResolveInfo> resolves = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean ambiguous = isResolveAmbiguous(resolveInfo, resolves);
        if (ambiguous) {
            ResolveInfo uniqueApp = findUniqueSystemApp(pm, resolves);
            // When ambiguous, exactly one system app among the matches is accepted, otherwise no
            // shortcut is made.
            resolveInfo = uniqueApp != null ? uniqueApp : null;
        }
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            final ShortcutBean shortcutBean = new ShortcutBean();
            // The shortcut stores the resolved activity's component, its label, and its icon
            // rendered to 48dp through drawableToBitmap.
            shortcutBean.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            shortcutBean.setTitle(resolveInfo.activityInfo.loadLabel(pm) + "");
            Bitmap bitmap = drawableToBitmap(resolveInfo.loadIcon(pm), context);
            shortcutBean.setIcon(bitmap);
            return shortcutBean;
        } else {
            return null;
        }
    }

    /**
     * Relies on the view having been measured; a zero measured width or height makes createBitmap
     * throw, which yields null.
     */
    private static Bitmap drawViewSoftware(View view) {
        try {
            // Lay the view out at its measured size
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(returnedBitmap);
            // The original layer type is saved and restored after drawing, so the view's own
            // setting is left as found.
            int saveLayerType = view.getLayerType();
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) //如果该View有背景，先绘制背景
                bgDrawable.draw(canvas);
            view.draw(canvas);
            view.setLayerType(saveLayerType, null);
            return returnedBitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The copy is requested and its completion is awaited on a separate thread. Returns null if
     * the copy does not succeed.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Bitmap captureViewPixelCopy(Window window, View view) {
        Bitmap screenshot = null;
        try {
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            int loc[] = new int[2];
            // The source rectangle is taken in window coordinates from the view's laid-out
            // position and size, while the target bitmap uses the measured size.
            view.getLocationInWindow(loc);
            int x = loc[0];
            int y = loc[1];
            Rect rect = new Rect(x, y, x + view.getWidth(), y + view.getHeight());

            if (atLeastO) {
                // Preset to ERROR_UNKNOWN so that a result never written by the callback counts as
                // failure; an array is used because the anonymous listener can only capture
                // effectively final variables.
                final int[] copyResultHolder = new int[]{PixelCopy.ERROR_UNKNOWN};
                final CountDownLatch latch = new CountDownLatch(1);
                // The callback is delivered on this dedicated thread's looper, so the calling
                // thread can block on the latch without waiting for a message on its own looper.
                HandlerThread copyThread = new HandlerThread("PixelCopy");
                copyThread.start();
                try {
                    PixelCopy.request(window, rect, returnedBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public void onPixelCopyFinished(int copyResult) {
                            copyResultHolder[0] = copyResult;
                            latch.countDown();
                        }
                    }, new Handler(copyThread.getLooper()));
                    // Blocks with no timeout until the copy reports a result.
                    latch.await();
                } finally {
                    // The helper thread is stopped in every case, even when the request throws.
                    copyThread.quitSafely();
                }
                // Anything other than SUCCESS gives null, which makes captureView fall back to
                // software drawing.
                if (copyResultHolder[0] != PixelCopy.SUCCESS) {
                    returnedBitmap = null;
                }
            }
            screenshot = returnedBitmap;
        } catch (Throwable e) {
        }
        return screenshot;
    }

    public static boolean hasNavigationBar(Resources resources) {
        // Starts from the platform's config_showNavigationBar value, or false when that resource
        // is missing.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }
        // Meizu devices are always reported as having no navigation bar.
        if (TextUtils.equals("Meizu", Build.BRAND)) {
            return false;
        }
        try {
            // Reads qemu.hw.mainkeys through the hidden SystemProperties.get by reflection: "1"
            // forces false, "0" forces true, any other value keeps the config result. Reflection
            // failures are ignored.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {

        }

        return hasNav;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftNavigationBar(WindowManager windowManager) {
        // Real metrics cover the whole display, while getMetrics covers the area given to apps; a
        // gap in either dimension reports true. A real 1080 x 2340 against an app area of 1080 x
        // 2214 gives true.
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        int realWidth = metrics.widthPixels;

        DisplayMetrics metricsB = new DisplayMetrics();
        display.getMetrics(metricsB);

        int heightB = metricsB.heightPixels;
        int widthB = metricsB.widthPixels;
        return realWidth - widthB > 0 || realHeight - heightB > 0;
    }

    public static boolean isWallpaperFileApiAvailable() {
        try {
            Class cls = WallpaperManager.class;
            // Uses reflection so the check runs on any SDK level: the method either exists on
            // WallpaperManager or NoSuchMethodException yields false.
            Method wallpaperfilem = cls.getMethod("getWallpaperFile", int.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * 分析Icon图片形状
     * @param bmp 图片源
     * @return [0] 1 if the icon looks square: its horizontal and vertical opaque extents match and its corners
     *         reach well beyond the inscribed circle; otherwise -1
     *         [1] suggested scale factor
     *         [2] 1 if the icon looks round: the opaque radius along the diagonal is close to the one along
     *         the center line; otherwise -1
     *         [3] color sampled near the four corners of the shape when they match, otherwise white
     */
    public static float[] analyzeIconShape(final Bitmap bmp) {
        // A null or recycled bitmap yields four zeros.
        float[] resultArray = new float[4];

        // 传参检查
        if (null == bmp || bmp.isRecycled()) {
            return resultArray;
        }

        // 颜色取样点:内切圆四个角正方形的颜色
        int colorInner = Color.WHITE;
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        // Transparent run down the vertical center line, from the top edge
        double innerMinXWidth = 0.0;
        // Transparent distance along the diagonal, from the top-left corner
        double outerMinXWidth = 0.0;
        boolean isMaxXAlphaInner = false;
        int yMaxWidth = 0;
        int xMaxHeight = 0;
        boolean isMaxWidthAlphaInner = false;

        // One pass with i from 0 to min(width, height) - 1 samples three lines at once: the
        // horizontal center row, the vertical center column and the main diagonal from the
        // top-left corner.
        for (int i = 0; i < width && i < height; i++) {
            // 更新内切圆：左右的位置
            int pixel = bmp.getPixel(i, height / 2);
            // Counts pixels on the center row with alpha of at least 200, giving the opaque width.
            if (pixel == Color.TRANSPARENT || Color.alpha(pixel) < 200) {
            } else {
                yMaxWidth++;
            }

            // Same count down the center column, giving the opaque height; this column pixel is
            // also the one tested in the next block.
            pixel = bmp.getPixel(width / 2, i);
            if (pixel == Color.TRANSPARENT || Color.alpha(pixel) < 200) {
            } else {
                xMaxHeight++;
            }

            // In the top half of the center column, counts fully transparent pixels until the
            // first one with any alpha, giving the transparent run from the top edge.
            if (i < (width / 2)) {
                if (isMaxXAlphaInner || Color.alpha(pixel) != 0x00) {
                    isMaxXAlphaInner = true;
                } else {
                    innerMinXWidth++;
                }
            }

            // Diagonal pixel at (i, i).
            pixel = bmp.getPixel(i, i);
            final int pixLeftTopAlpha = Color.alpha(pixel);
            if (pixel != Color.TRANSPARENT) {
            }

            // 沿对角线查找边缘
            if (i < (width / 2)) {
                // The first diagonal pixel with any alpha marks the shape's edge; later pixels are
                // ignored.
                if (isMaxWidthAlphaInner) {
                    // 边缘已找到，忽略
                } else if (Color.alpha(pixel) != 0x00) {
                    isMaxWidthAlphaInner = true;
                    // 找到CorrectColor
                    {
                        // Samples four points inset 4 px diagonally from the edge toward the
                        // center, one near each corner of the shape.
                        int topLeft = bmp.getPixel(i + 4, i + 4);
                        int topRight = bmp.getPixel(width - i - 4, i + 4);
                        int bottomLeft = bmp.getPixel(i + 4, height - i - 4);
                        int bottomRight = bmp.getPixel(width - i - 4, height - i - 4);

                        int rMax = Math.max(Math.max(Color.red(topLeft), Color.red(bottomLeft)), Math.max(Color.red(topRight), Color.red(bottomRight)));
                        int rMin = Math.min(Math.min(Color.red(topLeft), Color.red(bottomLeft)), Math.min(Color.red(topRight), Color.red(bottomRight)));
                        int bMax = Math.max(Math.max(Color.blue(topLeft), Color.blue(bottomLeft)), Math.max(Color.blue(topRight), Color.blue(bottomRight)));
                        int bMin = Math.min(Math.min(Color.blue(topLeft), Color.blue(bottomLeft)), Math.min(Color.blue(topRight), Color.blue(bottomRight)));
                        int gMax = Math.max(Math.max(Color.green(topLeft), Color.green(bottomLeft)), Math.max(Color.green(topRight), Color.green(bottomRight)));
                        int gMin = Math.min(Math.min(Color.green(topLeft), Color.green(bottomLeft)), Math.min(Color.green(topRight), Color.green(bottomRight)));
                        // The top-left sample becomes the inner color only when red, green and
                        // blue each vary by at most 5 across the four samples; otherwise white is
                        // kept.
                        if (Math.abs(rMax - rMin) <= 5 && Math.abs(bMax - bMin) <= 5 && Math.abs(gMax - gMin) <= 5)
                            colorInner = topLeft;
                    }
                } else {
                    // Records i times the square root of 2, the diagonal distance from the corner
                    // to the last transparent pixel: if the first opaque pixel is at i = 11, this
                    // ends as 10 x 1.414, about 14.14.
                    outerMinXWidth = i / Math.cos(Math.PI / 4);
                }
            }
        }

        // Half the diagonal of a width-sized square: width 100 gives a diagonal of 141.42 and a
        // radius of 70.71.
        double wideOuterLen = 1.0f * width / Math.cos(Math.PI / 4);
        final double wideOuterCircleRadius = wideOuterLen / 2;
        // Opaque radius along the diagonal
        double wideOuterXInnerBlowValue = wideOuterCircleRadius - outerMinXWidth;
        // Opaque radius along the vertical center line
        double wideInnerCircleRadius = (width / 2) - innerMinXWidth;

        {
            // 对角线与中线上的半径相近时为圆形，返回1，否则返回-1
            if (Math.abs((int) wideInnerCircleRadius - (int) wideOuterXInnerBlowValue) < 4) {
                resultArray[2] = 1;
            } else {
                resultArray[2] = -1;
            }
        }

        {
            // 判断是否是正方形且四个角都超出内切圆，返回1，否则返回-1
            if ((Math.abs(yMaxWidth * 1.0f / width - (xMaxHeight * 1.0f / height)) < 0.01f
                    && Math.min(yMaxWidth * 1.0f / width, xMaxHeight * 1.0f / height) > 0.45f)
                    && wideOuterXInnerBlowValue / wideInnerCircleRadius > 1.2f) {
                resultArray[0] = 1;
            } else {
                resultArray[0] = -1;
            }
        }

        // Scale is 1.05 divided by the smaller opaque fraction: a smaller count of 80 in a height
        // of 100 gives 1.3125, and a round icon is then multiplied by 1.3 to about 1.706.
        resultArray[1] = 1.05f / (Math.min(yMaxWidth, xMaxHeight) * 1.0f / height);
        if (resultArray[2] == 1) {
            resultArray[1] *= 1.3f;
        }
        resultArray[3] = colorInner;

        return resultArray;
    }

    public static boolean isNetworkAvailable(Context context) {
        // False for a null context, a missing ConnectivityManager or no active network; otherwise
        // the active network's availability is returned.
        if (context == null) {
            return false;
        } else {
            NetworkInfo info = null;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
            return false;
        }
    }

    public static void setWallpaperFromResource(Context context, Resources resources, int imageId) {
        // Resource id 0 is treated as no image and does nothing.
        if (0 == imageId) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // A decode failure leaves bitmap null and no wallpaper is set.
            bitmap = BitmapFactory.decodeResource(resources, imageId);
        } catch (Exception ignored) {
        }
        if (null != bitmap) {
            try {
                // The same suggested size drives both the crop and the set call; the dimension is
                // saved only after setting returns without throwing.
                PointF wallpaperSuggest = WallpaperUtils.getWallpaperSuggest(context.getResources(),
                        (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
                Bitmap cropWallpaper = WallpaperUtils.cropWallpaperBitmap(bitmap, wallpaperSuggest, null);
                WallpaperUtils.realSetWallpaper(context, cropWallpaper, wallpaperSuggest);
                WallpaperUtils.saveSuggestWallpaperDimension(context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void uninstallPackage(Context context, String packageName) {
        try {
            // ACTION_DELETE with a package: URI asks the system to show its uninstall prompt for
            // that package; any failure to start it is swallowed.
            String pkg = "package:" + packageName;
            Uri packageUri = Uri.parse(pkg);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private static boolean isResolveAmbiguous(ResolveInfo resolveInfo, List<ResolveInfo> resolveInfoList) {
        // A null default handler counts as ambiguous.
        if (resolveInfo == null) {
            return true;
        }

        // The resolution is clear only when the default handler's package and class both appear
        // among the query matches; a default that is the system chooser rather than a real match,
        // or an empty list, leaves it ambiguous.
        for (int i = 0; i < resolveInfoList.size(); i++) {
            ResolveInfo ri = resolveInfoList.get(i);
            // The default activity is among the matches, so the resolution is not ambiguous
            if (ri.activityInfo.name.equals(resolveInfo.activityInfo.name)
                    && ri.activityInfo.packageName.equals(resolveInfo.activityInfo.packageName)) {
                return false;
            }
        }
        return true;
    }
}
