/*
 * Carries out the action configured for a launcher gesture. startGestureAction first maps a
 * gesture mode to an action number and, for most modes, stores in two static fields the preference
 * key for a chosen app and a saved shortcut intent. A second switch then runs the action, using
 * the helpers below to open the notification panel, system settings, recent apps or voice search.
 * Several helpers reach hidden framework classes through reflection and fall back to a public
 * intent, or just log, when that fails. The static fields persist between calls, so an action
 * reads whatever the latest mode that set them stored.
 */
package com.model.creative.launcher.util;

import app.util2.ActivityLauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ShortcutActivity;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.Workspace;
import com.model.creative.launcher.data.DrawerSortByFavoriteManager;
import com.model.creative.launcher.hide.HideAppsShowActivity;
import com.model.creative.launcher.locker.UnlockPatternActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.notificationtoolbar.OverlayService;

import java.lang.reflect.Method;
import java.util.List;

import app.prefs.PrefsManager;

import util.RoundPathHelper;

public final class GestureActionUtil {
    /**
     * Preference key for the selected app of the last gesture mode; action 6 reads it when no uri
     * is passed. Modes 9, 14, 15 and 16 don't set it, so it keeps an earlier value, or null before
     * any call.
     */
    private static String switchLauncherAppStr;

    /**
     * Shortcut intent URI for the last mode, parsed by action 7. Mode 9 copies it from the
     * caller's _shortcutUri; modes 14 to 16 leave it as it was.
     */
    private static String shortcutUri;
    /**
     * Expands the notification panel through the hidden StatusBarManager class. On SDK 16 and
     * above it shows the notification bar and calls expandNotificationsPanel, retrying with the
     * older expand method if that throws. Below 16 it leaves full screen first and then calls
     * expand. Failures are only logged; clearStatusBarCloneNotification runs afterwards on every
     * path.
     */
    public static void putDownNotification(Launcher launcher) {
        Object statusBarManager = launcher.getSystemService("statusbar");
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                launcher.showNotificationBar();
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                Method method = statusbarManager.getDeclaredMethod("expandNotificationsPanel");
                method.invoke(statusBarManager);
            } catch (Exception e) {
                Class<?> statusbarManager = null;
                try {
                    statusbarManager = Class.forName("android.app.StatusBarManager");
                    // This null check is on the service object from getSystemService, not on the
                    // Class; without a status bar service the expand call is skipped.
                    if (statusBarManager != null) {
                        launcher.mNotificationBarStatue = 1008;
                        Method method = statusbarManager.getDeclaredMethod("expand");
                        method.invoke(statusBarManager);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            try {
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                if (statusBarManager != null) {
                    setFullScreen(launcher, false);
                    launcher.mNotificationBarStatue = 1008;
                    Method method = statusbarManager.getDeclaredMethod("expand");
                    method.invoke(statusBarManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        launcher.clearStatusBarCloneNotification();
    }

    /**
     * Modes 3 to 7 and 10 to 13 read their action number and shortcut from SettingData with a
     * getter per mode. Mode 9 takes homeSettingFrom1 and _shortcutUri as given. Modes 14, 15 and
     * 16 fix the action to 18, 11 and 19. Any other mode leaves homeSetting at 0, which does
     * nothing. A non-null uri overrides the stored app for action 6.
     */
    public static void startGestureAction(int mode, Launcher launcher, int homeSettingFrom1, String uri, String _shortcutUri) {
        int homeSetting = 0;
        switch (mode) {
            case 3:
                homeSetting = SettingData.getGuestureSwipeUp(launcher);
                switchLauncherAppStr = "pref_guesture_swipe_up_string";
                shortcutUri = SettingData.getShortcutIntent(launcher, "pref_guesture_swipe_up");
                break;

            case 4:
                homeSetting = SettingData.getGuestureSwipeDown(launcher);
                switchLauncherAppStr = "pref_guesture_swipe_down_string";
                shortcutUri = SettingData.getShortcutIntent(launcher, "pref_guesture_swipe_down");
                break;

            case 5:
                homeSetting = SettingData.getGuesturePinchIn(launcher);
                switchLauncherAppStr = "pref_guesture_pinch_in_string";
                shortcutUri = SettingData.getShortcutIntent(launcher, "pref_guesture_pinch_in");
                break;

            case 6:
                homeSetting = SettingData.getGuesturePinchOut(launcher);
                switchLauncherAppStr = "pref_guesture_pinch_out_string";
                shortcutUri = SettingData.getShortcutIntent(launcher, "pref_guesture_pinch_out");
                break;

            case 7:
                homeSetting = SettingData.getGuestureDesktopDoubleTap(launcher);
                switchLauncherAppStr = "pref_guesture_desktop_double_tap_string";
                shortcutUri = SettingData.getShortcutIntent(launcher, "pref_guesture_desktop_double_tap");
                break;

            case 9:
                homeSetting = homeSettingFrom1;
                shortcutUri = _shortcutUri;
                break;

            case 10:
                homeSetting = SettingData.getGuestureTwoFingersUp(launcher);
                switchLauncherAppStr = "pref_guesture_two_fingers_up_string";
                shortcutUri = SettingData.getShortcutIntent(launcher, "pref_guesture_two_fingers_up");
                break;

            case 11:
                homeSetting = SettingData.getGuestureTwoFingersDown(launcher);
                switchLauncherAppStr = "pref_guesture_two_fingers_down_string";
                shortcutUri = SettingData.getShortcutIntent(launcher, "pref_guesture_two_fingers_down");
                break;

            case 12:
                homeSetting = SettingData.getGuestureTwoFingersRotateCCW(launcher);
                switchLauncherAppStr = "pref_guesture_two_fingers_rotate_ccw_string";
                shortcutUri = SettingData.getShortcutIntent(launcher, "pref_guesture_two_fingers_rotate_ccw");
                break;

            case 13:
                homeSetting = SettingData.getGuestureTwoFingersRotateCW(launcher);
                switchLauncherAppStr = "pref_guesture_two_fingers_rotate_cw_string";
                shortcutUri = SettingData.getShortcutIntent(launcher, "pref_guesture_two_fingers_rotate_cw");
                break;

            case 14:
                homeSetting = 18;
                break;

            case 15:
                homeSetting = 11;
                break;

            case 16:
                homeSetting = 19;
                break;
        }
        // mWorkspace may be null; actions 5 and 8 check for this and do nothing without a
        // workspace.
        Workspace workspace = launcher.mWorkspace;
        // Action numbers with no case, such as 14 or the -1 from switchGuestureStringToInt, have
        // no effect.
        switch (homeSetting) {
            case 0:// nothing
                break;

            case 1:// Notification
                putDownNotification(launcher);
                break;

            case 2:// System Settings
                startSystemSettings(launcher);
                break;

            case 3: {// Launcher Settings
                launcher.startActivity(new Intent(launcher, LauncherSetting.class));

            }
                break;

            case 4:// App List
                launcher.showAllApps(true, true);
                break;

            case 5: {
                if (workspace != null) {
                    Launcher.isAllResetIndicator = true;
                    workspace.moveToScreen(workspace.mDefaultPage);
                }
            }
            break;

            case 6: // Selected
                try {
                    // Without a uri from the caller, the app comes from the key the mode stored.
                    // The value is split on ";", e.g. "a.b;a.b.Main" gives package "a.b" and class
                    // "a.b.Main". A missing value, or one with no ";", throws (null array or index
                    // out of range) and is swallowed, so nothing starts.
                    if (uri == null) {
                        uri = SettingData.getNotificationAppsPkg(launcher, switchLauncherAppStr);
                    }

                    String[] uriPkg = initStringData(uri);
                    String pkgName = uriPkg[0];
                    String className = uriPkg[1];
                    ComponentName cn = new ComponentName(pkgName, className);

                    // The app is started in a new task only when Launcher.isAppLock returns false
                    // for its component.
                    if (!Launcher.isAppLock(launcher, cn)) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cn);
                        intent.setAction(Intent.ACTION_MAIN);
                        launcher.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                break;

            case 7:// Selected
                try {
                    // Intent.parseUri throws on a null or malformed URI; the exception is only
                    // logged and nothing opens.
                    launcher.startActivity(Intent.parseUri(shortcutUri, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 8: {// HomeScreen Edit Mode
                if (workspace != null) {
                    workspace.enterOverviewMode(true);
                }
            }
            break;

            case 9:// Recent Apps
                showRecentApps(launcher);
                break;

            case 10:// Show/Hide Notificationbar
                // The inverted result of SettingData.getDesktopHideNotificationBar is both applied
                // to the window and written under "pref_desktop_hide_notification_bar" through
                // setBooleanTracked.
                boolean isHide = !SettingData.getDesktopHideNotificationBar(launcher);
                launcher.setNotificationBar(isHide);
                PrefsManager.getInstance(launcher).setBooleanTracked(
                        PrefsManager.prefsName(launcher), "pref_desktop_hide_notification_bar", isHide);
                break;

            case 11:
                try {
                    // Recent apps are handed to the search page before the search activity opens;
                    // a failure in either step is swallowed.
                    launcher.setRecentAppsToSearchPage();
                    SearchActivity.startSearchActivity(launcher, false, false);
                } catch (Exception ex) {
                }
                break;

            case 12:
                openGoogleVoice(launcher);
                break;

            case 13: {
                // When the common lock is on and an unlock pattern is stored, the pattern screen
                // opens first with request code 1101. Otherwise the drag layer is made invisible
                // and HideAppsShowActivity opens directly with request code 1001.
                boolean defaultLocker = SettingData.getCommonLockHiddenApp(launcher);
                final String lkey = SettingData.getCommonChangeUnlockPattern(launcher);
                if (defaultLocker && !TextUtils.isEmpty(lkey)) {
                    UnlockPatternActivity.startUnlockActivity(launcher, null, null,
                            1101);

                } else {
                    launcher.getDragLayer().setVisibility(View.INVISIBLE);
                    HideAppsShowActivity.startActivity(launcher, 1001);
                }
            }
            break;

            case 15: {
                launcher.showQuickSearch();
            }
            break;

            case 16: {// CONTROL PANNEL
                // The action string uses the running package name, while setPackage limits
                // delivery to receivers in com.model.creative.launcher.
                Intent intent = new Intent(launcher.getPackageName() + ".open_control_center");
                intent.setPackage("com.model.creative.launcher");
                launcher.sendBroadcast(intent);
            }
            break;

            case 17:
                launcher.openAppLibrary();
                break;

            case 18: {
                // Without overlay permission, the permission tips dialog is shown instead. With
                // it, on KitKat and above, a running OverlayService opens the notification centre
                // at once. Otherwise the service is started with an action naming what to open.
                // Below KitKat nothing happens.
                if (!ActivityLauncher.canDrawOverlays(launcher)) {
                    LauncherSetting.showDrawOverPermissionDialogTips(launcher);
                } else {
                    if (Utilities.ATLEAST_KITKAT) {
                        if (OverlayService.instance != null) {
                            OverlayService.instance.showNotificationCenter();
                        } else {
                            // Starting a service while in the background can throw
                            // IllegalStateException on Android 8 and later; the foreground check
                            // and the catch keep the gesture from crashing.
                            if (!OsUtil.isSelfFrontProcess(launcher)) {
                                // This break leaves the whole action switch, so nothing opens
                                // while the launcher is not in front.
                                break;
                            }
                            Intent service = new Intent(launcher.getPackageName() + ".service_open_notification_center")
                                    .setClass(launcher, OverlayService.class);
                            try {
                                launcher.startService(service);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            break;

            case 19:
                if (!ActivityLauncher.canDrawOverlays(launcher)) {
                    LauncherSetting.showDrawOverPermissionDialogTips(launcher);
                } else {
                    if (Utilities.ATLEAST_KITKAT) {
                        if (OverlayService.instance != null) {
                            OverlayService.instance.showControlCenter();
                        } else {
                            // As case 18, the service is started (in the foreground only) when the
                            // permission came after the status bar; it opens the control centre.
                            if (!OsUtil.isSelfFrontProcess(launcher)) {
                                break;
                            }
                            Intent service = new Intent(launcher.getPackageName() + ".service_open_control_center")
                                    .setClass(launcher, OverlayService.class);
                            try {
                                launcher.startService(service);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Resolves the activity for ACTION_SETTINGS and, when several match, takes the first. If none
     * match, it keeps the stock com.android.settings.Settings. It starts that activity through
     * AppUtil.getIntent unless Launcher.isAppLock reports it locked, then records the component in
     * DrawerSortByFavoriteManager. Any exception falls back to starting the plain ACTION_SETTINGS
     * intent.
     */
    public static void startSystemSettings(Context context) {
        try {
            Intent systemPreferences = new Intent(Settings.ACTION_SETTINGS);
            systemPreferences.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            String pkgName = "com.android.settings";
            String clsName = "com.android.settings.Settings";
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(systemPreferences, PackageManager.MATCH_DEFAULT_ONLY);
            if (null == apps || apps.size() <= 0) {

            } else {
                ResolveInfo info = apps.get(0);
                ActivityInfo activityInfo = info.activityInfo;
                pkgName = activityInfo.packageName;
                clsName = activityInfo.name;
            }

            if (pkgName != null && clsName != null) {
                if (!Launcher.isAppLock(context, new ComponentName(pkgName, clsName))) {
                    Intent intent = AppUtil.getIntent(pkgName, clsName);
                    context.startActivity(intent);
                    ComponentName component = intent.getComponent();
                    if (component != null) {
                        DrawerSortByFavoriteManager.getInstance(context).insertOrUpdate(component);
                    }
                }
            }
        } catch (Exception e) {
            Intent systemPreferences = new Intent(Settings.ACTION_SETTINGS);
            systemPreferences.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // systemPreferences has only an action set, so getComponent returns null and isAppLock
            // receives null here.
            if (Launcher.isAppLock(context, systemPreferences.getComponent())) {
                return;
            }
            try {
                context.startActivity(systemPreferences);
            } catch (Exception e2) {
            }
        }

    }


    /**
     * Loads the resource id of the internal status_bar_height dimension by reflection on
     * com.android.internal.R$dimen, then converts it to pixels for this context's display. Returns
     * 0 when the class, field or resource can't be reached.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object dimenInstance = null;
        java.lang.reflect.Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            dimenInstance = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(dimenInstance).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    /**
     * Splits on ";", e.g. "a;b" gives ["a", "b"]. String.split drops trailing empty strings, so
     * "a;" gives ["a"]. Null input returns null rather than throwing.
     */
    public static String[] initStringData(String str) {
        if (str == null) {
            return null;
        }
        return str.split(";");
    }

    /**
     * Same as initStringData but splits on "::", e.g. "x::y::z" gives three elements; null input
     * returns null.
     */
    public static String[] initStringDataFirst(String str) {
        if (str == null) {
            return null;
        }
        return str.split("::");
    }


    /**
     * Tries the voice search intent from RoundPathHelper, then a plain ACTION_WEB_SEARCH intent in
     * a new task. It shows a toast only when both fail to start.
     */
    public static void openGoogleVoice(Activity launcher) {
        // OpenGoogle Voice
        Intent searchIntent = RoundPathHelper.getVoiceSearchIntent(launcher);
        try {
            launcher.startActivity(searchIntent);
        } catch (Exception e) {

            try {
                Intent webIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.startActivity(webIntent);
            } catch (Exception ex) {
                Toast.makeText(launcher, R.string.failed_to_open_voice_search_toast, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Casts context to both Launcher and Activity, so it must be given the Launcher itself.
     * Enabling adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS to the window; disabling clears a
     * fullscreen bit and FLAG_LAYOUT_NO_LIMITS. Each branch also stores its own status value in
     * mNotificationBarStatue.
     */
    public static void setFullScreen(Context context, boolean enabled) {
        if (enabled) {
            ((Launcher) context).mNotificationBarStatue = 1796;
            WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context).getWindow().setAttributes(attrs);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            ((Launcher) context).mNotificationBarStatue = 1792;
            WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            // The mask is every bit except 0x400, so the AND clears only that bit and keeps all
            // other flags; the trailing & 0xFFFFFFFF leaves an int unchanged.
            attrs.flags &= (0xFFFFFFFF ^ ((0x400))) & 0xFFFFFFFF;
            ((Activity) context).getWindow().setAttributes(attrs);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Uses the page nearest the screen centre, or the next page when that lookup gives -1, and
     * stops if the page has no valid screen id. Otherwise it records that screen as the pending
     * add target and starts ShortcutActivity for result with request code 1.
     */
    public static void showKKAction(Launcher launcher, Workspace workspace) {
        int page = workspace.getPageNearestToCenterOfScreen();
        if (page == -1) {
            page = workspace.getNextPage();
        }
        long screenId = workspace.getIdForScreen((CellLayout) workspace.getChildAt(page));
        if (screenId < 0) {
            return;
        }
        launcher.preparePendingAddInfo(screenId);

        launcher.startActivityForResult(new Intent(launcher, ShortcutActivity.class), 1);
    }

    /**
     * Toggles the system recent apps screen.
     */
    public static void showRecentApps(Activity launcher) {
        // On SDK 17 and above, the recents activity is first started by explicit component. If
        // that fails, or directly on older releases, reflection takes the "statusbar" binder from
        // ServiceManager and loads its interface class from the binder's descriptor. The first
        // nested class's asInterface wraps the binder, and toggleRecentApps is invoked on it.
        // Failures are only logged.
        if (Build.VERSION.SDK_INT >= 17) {
            Intent mainIntent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");

            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mainIntent.setComponent(new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity"));
            try {
                launcher.startActivity(mainIntent);
            } catch (Exception e) {
                try {
                    Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                    Method getService = serviceManagerClass.getMethod("getService", String.class);
                    IBinder retbinder = (IBinder) getService.invoke(serviceManagerClass, "statusbar");
                    Class<?> statusbarClass = Class.forName(retbinder.getInterfaceDescriptor());
                    Object statusbarObject = statusbarClass.getClasses()[0].getMethod("asInterface", IBinder.class).invoke(null, new Object[]{retbinder});
                    Method clearButton = statusbarClass.getMethod("toggleRecentApps");
                    clearButton.setAccessible(true);
                    clearButton.invoke(statusbarObject);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        } else {
            try {
                Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                Method getService = serviceManagerClass.getMethod("getService", String.class);
                IBinder retbinder = (IBinder) getService.invoke(serviceManagerClass, "statusbar");
                Class<?> statusbarClass = Class.forName(retbinder.getInterfaceDescriptor());
                Object statusbarObject = statusbarClass.getClasses()[0].getMethod("asInterface", IBinder.class).invoke(null, new Object[]{retbinder});
                Method clearButton = statusbarClass.getMethod("toggleRecentApps");
                clearButton.setAccessible(true);
                clearButton.invoke(statusbarObject);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    /**
     * Posts a task on the decor view's handler that expands the panel through the hidden expand
     * method. The delay is 300 ms when SettingData reports the notification bar hidden, and 0
     * otherwise. Needs an attached decor view, since getHandler is called on it directly.
     */
    public static void showSecondDelayDownNotificationsAPIGE16(final Launcher context) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Object statusBarManager = context.getSystemService("statusbar");

                Class<?> statusbarManager;
                try {
                    statusbarManager = Class.forName("android.app.StatusBarManager");
                    if (statusBarManager != null) {
                        context.mNotificationBarStatue = 1008;
                        Method method = statusbarManager.getDeclaredMethod("expand");
                        method.invoke(statusBarManager);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        context.getWindow().getDecorView().getHandler().removeCallbacks(r);
        int delay = 0;
        if (SettingData.getDesktopHideNotificationBar(context)) {
            delay = 300;
        }
        context.getWindow().getDecorView().getHandler().postDelayed(r, delay);
    }

    /**
     * Maps a stored string to its action number by exact match for "0" to "13" and "15" to "17".
     * "14", and any other string such as "03" or " 3", gives -1, which has no case in the action
     * switch. A null value throws NullPointerException.
     */
    public static int switchGuestureStringToInt(String value) {
        if (value.equals("0")) {
            return 0;
        } else if (value.equals("1")) {
            return 1;
        } else if (value.equals("8")) {
            return 8;
        } else if (value.equals("2")) {
            return 2;
        } else if (value.equals("3")) {
            return 3;
        } else if (value.equals("4")) {
            return 4;
        } else if (value.equals("5")) {
            return 5;
        } else if (value.equals("6")) {
            return 6;
        } else if (value.equals("7")) {
            return 7;
        } else if (value.equals("9")) {
            return 9;
        } else if (value.equals("10")) {
            return 10;
        } else if (value.equals("11")) {
            return 11;
        } else if (value.equals("12")) {
            return 12;
        } else if (value.equals("13")) {
            return 13;
        } else if (value.equals("15")) {
            return 15;
        } else if (value.equals("16")) {
            return 16;
        } else if (value.equals("17")) {
            return 17;
        }
        return -1;
    }


}
