/*
 * Central static store for the launcher's settings. Getters read keys from the default
 * SharedPreferences and fall back to a stored default, a resource value or a literal; some values
 * are kept as strings and parsed to ints, and string labels are mapped to int codes. Setters write
 * either through PrefsManager under PrefsManager.prefsName(context) or straight to the default
 * preferences. Hidden-app and private-folder lists are Gson JSON arrays of App, built on first
 * read from an older string format by a one-time migration that matches entries against the
 * model's all-apps list. Bulk operations (restorePrefValue, setNightModeEnable,
 * switchLauncherModel) rewrite many keys in a fixed order and call into LauncherProvider,
 * LauncherModel and the icon cache.
 */
package com.model.creative.launcher.setting.data;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.media.MonthWeekHelper;
import android.support.v4.media.ParcelHelper;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ironsource.sdk.mediation.R;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherProvider;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.hideapps.App;
import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.launcher.util.MiuiUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.prefs.PrefsManager;

import org.json.JSONException;

/**
 * Every member is static, so no instance is needed; the two mutable statics below are shared by
 * every caller in the process.
 */
public final class SettingData {

	/**
	 * Default maximum folder grid as {rows, columns}, used when the folder-size keys are unset.
	 * Index 1 is overwritten with 3 by getMaxFolderGridColumn and restorePrefValue when
	 * Utilities.IS_IOS_LAUNCHER is set, and because the array is static that change lasts for the
	 * rest of the process.
	 */
	private static final int[] folderSize = {4, 4};
	/**
	 * Kept only in memory, never persisted. It is written by setIsFolderOpen and read by
	 * getIsFolderOpen, and a new process starts with it false.
	 */
	private static boolean sIsFolderOpen = false;
	
    /**
     * Content URI for the workspace screens table with notify=false in its query string.
     */
    public static final Uri URI_KK_WORKSPACESCREENS_UNNOTIFY = Uri.parse("content://com.model.creative.launcher.settings/workspaceScreens?notify=false");
    /**
     * Content URI for the favorites table with notify=false in its query string.
     */
    public static final Uri URI_KK_FAVORITES_UNNOTIFY = Uri.parse("content://com.model.creative.launcher.settings/favorites?notify=false");
	
    /**
     * Resolves in three steps: the user value, then the stored default under the "_default" key
     * (written by setDesktopGridColumnDefault), then the integer resource. The misspelt "cloumn"
     * must match every writer of these keys exactly.
     */
    public static int getDesktopGridColumn(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("pref_desktop_grid_cloumn_size", PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_cloumn_size_default", context.getResources().getInteger(2131427354)));
    }

    /**
     * Same three-step fallback as the column. switchLauncherModel writes the row default and, for
     * the "launcher_model_ios" case, removes both row keys so this falls through to the resource.
     */
    public static final int getDesktopGridRow(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("pref_desktop_grid_row_size", PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_row_size_default", context.getResources().getInteger(2131427356)));
    }

    /**
     * get dock icon num
     */
    public static final int getDockIconNum(Context context, long number) {
        // The number selects which key is read. 1000 delegates to getDockIconNum(Context) and its
        // "pref_dock_icons" key; 1100 and 1200 read the second and third dock keys. Any other
        // value returns 1 without reading preferences.
        int row = 1;
        if (number == 1000L) {
            row = getDockIconNum(context);
        } else if (number == 1100L) {
            // The count is stored as a String, so a value that is not numeric makes parseInt
            // throw. The catch then returns the integer resource, which is the same value used as
            // the default when the key is unset.
            try {
                row = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("pref_second_dock_icons", context.getResources().getInteger(2131427381) + ""));
            } catch (Exception e) {
                row = Integer.parseInt(context.getResources().getInteger(2131427381) + "");
            }
        }else if (number == 1200L) {
            try {
                row = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("pref_third_dock_icons", context.getResources().getInteger(2131427392) + ""));
            } catch (Exception e) {
                row = Integer.parseInt(context.getResources().getInteger(2131427392) + "");
            }
        }
        return row;
    }
    
    /**
     * get folder preview style
     */
    public static final int getFolderPreviewStyle(Context context) {
        // Maps the stored label to an int code. The default "line" gives 5.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	BitmapDrawable sBackgroundIconBelow = Launcher.sBackgroundIconBelow;
    		String folderPreview = sharedPrefs.getString("pref_key_folder_preview_style", "line");
    		
    		// A label not listed below, such as a misspelt one, keeps 0 and so looks the same as
    		// "stack".
    		int folderPreviewStyle = 0;
            if ("stack".equals(folderPreview)) {
            	folderPreviewStyle = 0;
            } else if ("fan".equals(folderPreview)) {
            	folderPreviewStyle = 1;
            } else if ("grid2".equals(folderPreview)) {
            	folderPreviewStyle = 2;
            } else if ("grid2x3".equals(folderPreview)) {
            	folderPreviewStyle = 3;
            } else if ("grid3".equals(folderPreview)) {
            	folderPreviewStyle = 4;
            } else if ("line".equals(folderPreview)) {
            	folderPreviewStyle = 5;
            } else if ("clip".equals(folderPreview)) {
            	folderPreviewStyle = 6;
            }
            
    	return folderPreviewStyle;
    }
    
    /**
     * get hide app json
     *
     * @return empty if no app hide
     */
    public static final String getHideAppsJson(Context context) {
        // One-time migration guarded by "hide_app_update_0", which reads true until it has run.
        // The old "pref_hide_apps" value is split on ";", and every app in the model's all-apps
        // list whose package name is a substring of a token is saved as an App. All components of
        // that package therefore match, and an app matched by several tokens is added once per
        // token.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_app_update_0", true)) {
            String hideApps = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hide_apps", "");
            if (!TextUtils.isEmpty(hideApps)) {
                LauncherAppState appState = LauncherAppState.getInstance(context);
                LauncherModel launcherModel = appState.getModel();
                // The loop iterates over a shallow clone of the model's list rather than the list
                // itself.
                ArrayList<AppInfo> apps = (ArrayList<AppInfo>) launcherModel
                        .mBgAllAppsList.data.clone();
                ArrayList<App> appList = new ArrayList<>();

                if (!TextUtils.isEmpty(hideApps)) {
                    String[] hideAppsList = hideApps.split(";");
                    for (String s : hideAppsList) {
                        for (AppInfo app : apps) {
                            ComponentName componentName = app.componentName;
                            UserHandleCompat user = app.user;
                            if (componentName != null) {
                                String comp = componentName.flattenToString();

                                if (s.contains(componentName.getPackageName())) {
                                    App savedApp = new App();
                                    savedApp.setComponentName(comp);
                                    // The user is stored as the hashCode of its UserHandleCompat,
                                    // or 0 when it is null. setHideAppsJson compares entries by
                                    // this int, so every writer must use the same encoding.
                                    savedApp.setUserHandle(user != null ? user.hashCode() : 0);
                                    appList.add(savedApp);
                                }
                            }
                        }
                    }
                }

                String json = new Gson().toJson(appList);
                // Passing false stores false under "pref_hide_apps_in_desktop". setHideAppsJson
                // also prunes shortcuts, folders and the private-folder list before it saves the
                // JSON to "pref_hide_apps_new".
                setHideAppsJson(context, json, false);
            }
            // The flag is cleared even when the old string was empty, so the migration runs at
            // most once per install. commit writes synchronously.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hide_app_update_0", false).commit();
        }
        // Returns "" when nothing was migrated or stored. Callers parse that with Gson, which
        // yields null rather than a list.
        String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_hide_apps_new", "");

        return json;
    }

    /**
     * Reads from the separate "ios_remove_pref" preferences file through PrefsManager, not from
     * the default preferences.
     */
    public static final String getOS14RemoveAppsComponentName(Context context) {
        return PrefsManager.getInstance(context).getString("ios_remove_pref", "pref_os14_remove_apps", "");
    }

    public static final String getPrivateFolderAppsJson(Context context) {
        // Same one-shot pattern as getHideAppsJson, guarded by "private_folder_update_0". The old
        // value is tokenised by GestureActionUtil.initStringData, and tokens that are "" or ";" or
        // do not unflatten to a ComponentName are skipped.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("private_folder_update_0", true)) {
            String apps = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_common_enable_private_folder_apps", "");
            if (!TextUtils.isEmpty(apps)) {
                LauncherAppState appState = LauncherAppState.getInstance(context);
                LauncherModel launcherModel = appState.getModel();
                ArrayList<AppInfo> allApps = (ArrayList<AppInfo>) launcherModel
                        .mBgAllAppsList.data.clone();
                ArrayList<App> appList = new ArrayList<>();

                if (!TextUtils.isEmpty(apps)) {
                    ArrayList<ComponentName> pfapps = new ArrayList<ComponentName>();
                    if (!apps.equals("")) {
                        String[] pfappsStr = GestureActionUtil.initStringData(apps);
                        for (int i = 0; i < pfappsStr.length; i++) {
                            if (!pfappsStr[i].equals("") && !pfappsStr[i].equals(";")) {
                                ComponentName cn = ComponentName.unflattenFromString(pfappsStr[i]);
                                if (cn != null) {
                                    pfapps.add(cn);
                                }
                            }
                        }
                    }
                    // Matching here uses exact ComponentName equality, unlike the
                    // package-substring match in the hide-app migration. A component installed for
                    // several users therefore yields one App per user.
                    for(ComponentName cn:pfapps) {
                        for (AppInfo app : allApps) {
                            ComponentName componentName = app.componentName;
                            UserHandleCompat user = app.user;
                            if (componentName != null) {
                                if (cn.equals(componentName)) {
                                    App savedApp = new App();
                                    savedApp.setComponentName(componentName.flattenToString());
                                    savedApp.setUserHandle(user != null ? user.hashCode() : 0);
                                    appList.add(savedApp);
                                }
                            }
                        }
                    }
                }

                String json = new Gson().toJson(appList);
                // setPrivateFolderAppsJson also calls the LauncherModel folder and shortcut
                // pruning with the migrated list before storing it.
                setPrivateFolderAppsJson(context, json);
            }
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("private_folder_update_0", false).commit();
        }
        String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_private_folder_apps", "");

        return json;
    }

    /**
     * The key is built from the caller's prefix via MonthWeekHelper.concat with
     * "_shortcut_intent". When it is unset, the default is the URI form of an explicit Intent for
     * the Launcher class.
     */
    public static final String getShortcutIntent(Context context, String prefix) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                MonthWeekHelper.concat(prefix, "_shortcut_intent"), new Intent(context, Launcher.class).toURI());
    }

    /**
     * get app open animation
     */
    public static final int getThemeAppOpenAnimationStyle(Context context) {
        // Maps the stored label to an int code. Any label not listed, like the default "system",
        // gives 0.
        String animation = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_app_open_animation", "system");

        int style = 0;
        if ("system".equals(animation)) {
            style = 0;
        } else if ("slide up".equals(animation)) {
            style = 1;
        } else if ("circle".equals(animation)) {
            style = 2;
        } else if ("ripple".equals(animation)) {
            style = 3;
        }
        return style;
    }

    /**
     * Read through PrefsManager.getBoolean2 under prefsName(context), not from the default
     * preferences. It returns false when unset.
     */
    public static final boolean isDisableAllApps(Context context) {
        return PrefsManager.getInstance(context).getBoolean2(PrefsManager.prefsName(context), "pref_disable_allapps", false);
    }

    /**
     * restore preference value
     */
    public static final void restorePrefValue(LauncherSetting launcher) {
        // Resets the settings in one editor, so the whole batch is committed at once at the end.
        // The desktop grid size is restored to the stored "_default" values, not cleared, so a
        // default set by switchLauncherModel survives a reset.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(launcher);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("pref_desktop_grid_row_size", PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_desktop_grid_row_size_default", launcher.getResources().getInteger(2131427356)));
        edit.putInt("pref_desktop_grid_cloumn_size", PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_desktop_grid_cloumn_size_default", launcher.getResources().getInteger(2131427354)));
        edit.putBoolean("pref_persistent_search_bar", false);
        edit.putInt("pref_search_bar_background", 1);
        edit.putInt("pref_search_bar_color", Color.WHITE);
        edit.putInt("pref_search_bar_logo", 0);
        edit.putString("pref_search_page_style", "native_search_page");
        // The drawer grid keys are removed rather than written, so the drawer getters fall back to
        // their "pref_default_size" companion keys (0 if those were never set).
        edit.remove("pref_drawer_grid_row_size");
        edit.remove("pref_drawer_grid_cloumn_size");
        edit.remove("pref_drawer_landscape_grid_row_size");
        edit.remove("pref_drawer_landscape_grid_cloumn_size");
        // This mutates the shared static array before it is written below, so the 3-column default
        // also applies to later getMaxFolderGridColumn calls.
        if(Utilities.IS_IOS_LAUNCHER){
            SettingData.folderSize[1] = 3;
        }
        edit.putInt("pref_max_folder_grid_row_size", folderSize[0]);
        edit.putInt("pref_max_folder_grid_column_size", folderSize[1]);
        // 255 >> 1 is 127, about half of the full alpha of 255.
        edit.putInt("pref_drawer_bg_transparent", 255 >> 1);
        edit.putInt("pref_drawer_bg_color", Color.BLACK);
        edit.putFloat("pref_dock_icon_size", 1.0f);
        edit.putBoolean("pref_enable_wallpaper_scrolling", true);
        edit.putFloat("pref_desktop_text_size", 1.0f);
        edit.putFloat("pref_drawer_text_size", 1.0f);
        edit.putFloat("pref_folder_text_size", 1.0f);
        edit.putFloat("pref_desktop_icon_scale", 1.0f);
        edit.putFloat("pref_drawer_icon_scale_port", 1.0f);
        edit.putFloat("pref_drawer_icon_scale_land", 1.0f);
        edit.putFloat("pref_folder_icon_scale", 1.0f);
        edit.putBoolean("pref_show_search_bar", false);
        edit.putBoolean("pref_destop_enable_infinite_scrolling", launcher.getResources().getBoolean(2131034148));
        edit.putBoolean("pref_drawer_enable_infinite_scrolling", true);
        edit.putBoolean("pref_more_unread_gmail_count", false);
        edit.putString("pref_more_unread_gmail_count_string", "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;");
        edit.putBoolean("pref_key_persistent", true);
        edit.putBoolean("pref_drawer_reset_position", false);
        edit.putString("pref_desktop_horizontal_margin", "1");
        edit.putString("pref_desktop_vertical_margin", "1");
        edit.putBoolean("pref_desktop_lock_desktop", false);
        edit.putBoolean("pref_desktop_hide_notification_bar", false);
        edit.putBoolean("pref_desktop_status_dark_icon", false);
        // Gesture actions are stored as numeric strings: swipe down becomes "11" under
        // IS_IOS_LAUNCHER and "1" otherwise, and swipe up becomes "17" under IS_OS14_LAUNCHER and
        // "4" otherwise.
        edit.putString("pref_guesture_swipe_down", Utilities.IS_IOS_LAUNCHER ? 11 + "" : 1 + "");
        Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_desktop_editmode_style", "2"));
        edit.putString("pref_guesture_swipe_up", Utilities.IS_OS14_LAUNCHER ? 17 + "" : 4 + "");
        // The remaining gesture keys are set to "0" explicitly, so the getter defaults no longer
        // apply. For example, getGuesturePinchIn then returns 0 rather than its unset default of
        // 8.
        edit.putString("pref_guesture_pinch_in", 0 + "");
        edit.putString("pref_guesture_pinch_out", 0 + "");
        edit.putString("pref_guesture_desktop_double_tap", 0 + "");
        edit.putString("pref_guesture_two_fingers_down", 0 + "");
        edit.putString("pref_guesture_two_fingers_up", 0 + "");
        edit.putString("pref_guesture_two_fingers_rotate_ccw", 0 + "");
        edit.putString("pref_guesture_two_fingers_rotate_cw", 0 + "");
        edit.putBoolean("pref_desktop_hide_desktop_indicator", false);
        edit.putBoolean("pref_dock_enable_dock", true);
        BitmapDrawable sBackgroundIconBelow = Launcher.sBackgroundIconBelow;
        	edit.putString("pref_desktop_transition_effect", "Standard");
        edit.putBoolean("pref_dock_show_label", false);
        edit.putBoolean("pref_desktop_hide_shadow", true);
        edit.putString("pref_drawer_transition_effect", "Standard"); // Standard
        edit.putString("pref_drawer_transition_animation", "Zoom"); // Zoom
        edit.putString("pref_folder_transition_animation", "Zoom"); // Zoom
        edit.putBoolean("pref_dock_allow_widgets_in_dock", false);
        // Passing null to putString acts like remove on a SharedPreferences editor, so
        // getDockAppUpAndDown returns its null default afterwards.
        edit.putString("pref_dock_app_up_and_down", null);
        edit.putBoolean("pref_dock_app_up_and_down_enable", false);
        edit.putBoolean("pref_desktop_transparent_status_bar_clone", false);
        edit.putBoolean("pref_desktop_show_notification", false);
        edit.putInt("pref_desktop_icon_label_color", Color.WHITE);
        edit.putInt("pref_drawer_icon_label_color", Color.WHITE);
        edit.putInt("pref_folder_background_color", 0x00ffffff);
        edit.putInt("pref_folder_icon_label_color",  Utilities.IS_IOS_LAUNCHER ? Color.WHITE : launcher.getResources().getColor(2131099802));
        edit.putBoolean("pref_desktop_hide_icon_label", false);
        edit.putString("pref_key_folder_preview_background", "1");
        edit.putString("pref_theme_scroll_speed", "100");
        edit.putString("pref_theme_screen_orientation", "0");
        edit.putString("pref_key_folder_preview_style", "line");
        edit.remove("pref_drawer_slide_orientation");
        // Android versions below Jelly Bean get "1", all newer ones get "0".
        edit.putString("pref_desktop_style_to_select_wallpaper", Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? "1" : "0");
        edit.remove("pref_apps_sort_new_second");
        edit.putString("pref_theme_animation_speed", "100");
        edit.putBoolean("pref_desktop_enable_side_bar", false);
        edit.putBoolean("pref_drawer_display_label_as_two_lines", false);
        edit.remove("Horizontal");
        edit.remove("pref_theme_all_icon_font");
        edit.remove("pref_drawer_enable_quick_A_Z_bar");
        edit.remove("pref_side_bar_background_color");
        edit.remove("pref_side_bar_inlauncher_background_color");
        edit.remove("pref_dock_height");
        // The width margin is copied from "pref_dock_width_margin_default", which is -1 when that
        // key was never written.
        edit.putString("pref_dock_width_margin", getDockWidthMarginDefault(launcher) + "");
        edit.putBoolean("pref_desktop_unlock_desktop", false);
        edit.putBoolean("pref_side_bar_popular_app_light_state", false);
        edit.putString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
        edit.putBoolean("pref_dock_enable_vibration", false);
        edit.putBoolean("pref_dock_enable_editing", true);
        edit.putBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", false);
        edit.putInt("pref_desktop_kk_color_wallpaper", 0x00ffffff);
        edit.putBoolean("pref_drawer_hide_menu", false);
        edit.putString("pref_theme_app_open_animation", "system");
        edit.putBoolean("pref_theme_enable_font_shadows", false);
        edit.putBoolean("pref_drawer_show_pages_as_cards", false);
        edit.putString("pref_dock_pages", "1");
        edit.remove("pref_sidebar_style");
        edit.putBoolean("pref_drawer_enable_app_recent_history", true);
        edit.putBoolean("pref_eye_protection", false);
        edit.putBoolean("pref_protection_timing", false);
        edit.putInt("pref_eye_protection_color", 128);
        edit.putString("pref_protection_start_time", "20:00");
        edit.putString("pref_protection_end_time", "6:00");
        edit.putBoolean("pref_dock_navigation_bar_enable", false);
        edit.putBoolean("pref_dock_background_enable", false);
        edit.putInt("pref_dock_background_shape", 1);
        edit.putInt("pref_dock_background_color", ContextCompat.getColor(launcher, 2131099916));
        edit.putInt("pref_dock_background_alpha", 0x53);
        edit.putBoolean("pref_night_mode_enable", false);
        edit.putString("pref_night_mode_schedule", launcher.getResources().getString(2131887097));
        edit.putString("pref_night_mode_start_time", "20:00");
        edit.putString("pref_night_mode_end_time", "6:00");
        edit.putBoolean("pref_night_mode_drawer", true);
        edit.putBoolean("pref_night_mode_drawer_icon", true);
        edit.putInt("pref_desktop_color_layer", 0);
        // commit is synchronous, so all reset values are persisted before
        // LauncherProvider.preSetDefaultPreferences runs below.
        edit.commit();

        // Any exception from the provider is swallowed. The preference reset already committed
        // above stays in place.
        try {
            LauncherProvider.preSetDefaultPreferences(launcher, null, true);
        } catch (Exception e) {
        }
    }

    /**
     * Each branch stores the count as a String through PrefsManager, which matches the getters
     * that parseInt a stored string. A number other than 1000, 1100 or 1200 writes nothing.
     */
    public static final void setDockIconNum(Context context, int value, long number) {
        if (number == 1000L) {
            setDockIconNum(value, context);
        } else if (number == 1100L) {
            PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_second_dock_icons", value + "");
        } else if (number == 1200L) {
            PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_third_dock_icons", value + "");
        }
    }

    /**
     * set night mode enable
     */
    public static final void setNightModeEnable(Context context, boolean enable) {
        // The editor is only used on the last line. Every other change in this method goes through
        // separate writers and is persisted before the night-mode flag itself.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // The drawer turns "Dark" only when "pref_night_mode_drawer" (default true) is set and
        // IS_IOS_LAUNCHER is off. Turning night mode off always resets the drawer to "Default".
        if (enable && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_night_mode_drawer", true) && !Utilities.IS_IOS_LAUNCHER) {
            SettingData.setDrawerBgColorStyle(context, "Dark");
        }
        if (enable) {
            // The dock colour is swapped only when it is exactly Color.WHITE, so a custom dock
            // colour is kept. The off branch reverses the swap only from exactly Color.BLACK.
            if (Utilities.IS_IOS_LAUNCHER && getDockBgColor(context) == Color.WHITE) {
                SettingData.setDockBgColor(Color.BLACK, context);
            }
            // Automatic colour mode is switched off while night mode is on and switched back on
            // when it is disabled. In the same way, the colour layer goes from the literal set
            // here back to 0.
            PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), "pref_color_mode_enable", false);
            SettingData.setSearchBarColor(0x10000000, context);
            PrefsManager.getInstance(context).setIntTracked(0x0c000000, PrefsManager.prefsName(context), "pref_desktop_color_layer");
            if (!Utilities.IS_IOS_LAUNCHER) {
                SettingData.setFolderIconLabelColor(context.getResources().getColor(R.color.white), context);
            }
            SettingData.setFolderBackgroundColor(Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER || Utilities.IS_IOS_LAUNCHER ? context.getResources().getInteger(2131427427) :
                    context.getResources().getColor(2131100131), context);
            SettingData.setFolderPreviewBackgroundColor(context.getResources().getInteger(2131427427), context);
            SettingData.setPageIndicatorColor(Utilities.IS_IOS_LAUNCHER ? context.getResources().getColor(2131100222) :
                    context.getResources().getColor(2131100223), context);
            // The desktop label colour is swapped only when it equals the first page-indicator
            // colour resource; the off branch mirrors this with the second resource. Any other
            // user-chosen label colour is left alone in both directions.
            if(!Utilities.IS_IOS_LAUNCHER && getDesktopIconLabelColor(context) == context.getResources().getColor(2131100222)) {
                if (!Utilities.IS_IOS_LAUNCHER) {
                    SettingData.setDesktopIconLabelColor(context.getResources().getColor(2131100223), context);
                }
            }
        } else {
            if (Utilities.IS_IOS_LAUNCHER && getDockBgColor(context) == Color.BLACK) {
                SettingData.setDockBgColor(Color.WHITE, context);
            }
            SettingData.setDrawerBgColorStyle(context, "Default");
            PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), "pref_color_mode_enable", true);
            SettingData.setSearchBarColor(context.getResources().getColor(2131100224), context);
            PrefsManager.getInstance(context).setIntTracked(0, PrefsManager.prefsName(context), "pref_desktop_color_layer");
            SettingData.setFolderBackgroundColor(context.getResources().getInteger(R.integer.pref_l0_folder_color), context);
            SettingData.setFolderPreviewBackgroundColor(Color.parseColor("#34ffffff"), context);
            SettingData.setFolderIconLabelColor(Utilities.IS_IOS_LAUNCHER ? Color.WHITE : context.getResources().getColor(2131099802), context);
            SettingData.setPageIndicatorColor(context.getResources().getColor(2131100222), context);
            if(getDesktopIconLabelColor(context) == context.getResources().getColor(2131100223)) {
                SettingData.setDesktopIconLabelColor(context.getResources().getColor(2131100222), context);
            }
        }
        // apply writes asynchronously, unlike the commit calls used elsewhere in this class.
        editor.putBoolean("pref_night_mode_enable", enable).apply();
    }

    /**
     * One boolean per screen id: the key is "pref_is_screen_hide_" combined with the id by
     * ParcelHelper.concatLong.
     */
    public static final void setPrefIsScreenHide(Context context, long id, boolean hide) {
        PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), ParcelHelper.concatLong("pref_is_screen_hide_", id), hide);
    }

    public static final void switchLauncherModel(Activity activity, String launcherModel) {
        // Night mode is switched off first so that its colour changes are reversed before the new
        // model's defaults are applied. The schedule is set to a resource string, and the search
        // bar (-1 is 0xFFFFFFFF, Color.WHITE) and page indicator are forced to white.
        if (getNightModeEnable(activity)) {
            String s = activity.getResources().getString(2131886334);
            PrefsManager.getInstance(activity).putString(PrefsManager.prefsName(activity), "pref_night_mode_schedule", s);
            setNightModeEnable(activity, false);
            setSearchBarColor(-1, activity);
            PrefsManager.getInstance(activity).setIntTracked(Color.WHITE, PrefsManager.prefsName(activity), "pref_weather_widget_color");
        }

        ContentResolver contentResolver = activity.getContentResolver();
        // Deletes every row from the favorites and workspace screens tables, because both
        // selections are null, using the no-notification URIs.
        contentResolver.delete(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, null, null);
        contentResolver.delete(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, null, null);

        // clear cache
        LauncherAppState.getInstance(activity).getIconCache().clear();

        // need recreate database
        SharedPreferences prefs = activity.getSharedPreferences("com.model.creative.launcher.prefs", Context.MODE_PRIVATE);
        // The flags go to the "com.model.creative.launcher.prefs" file. Which created-database key
        // is set depends on LauncherApplication.DISABLE_ALL_APPS, and NEED_ADD_ALLAPPS_SHORTCUT is
        // set in both cases.
        prefs.edit().putBoolean(LauncherApplication.DISABLE_ALL_APPS ? "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED", true)
                .putBoolean("NEED_ADD_ALLAPPS_SHORTCUT", true).commit();

        // The provider gets the new model name. IO and JSON failures are only printed, and the
        // per-model settings below are still applied.
        try {
            LauncherProvider.preSetDefaultPreferences(activity, launcherModel, true);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        // Passes a new empty set to PrefsManager.setIdSet.
        HashSet<String> hashSet = new HashSet<>();
        PrefsManager.getInstance(activity).setIdSet(hashSet);

        // Applies the settings for each known model. A model string that matches no case leaves
        // the dock count, theme and grid defaults unchanged.
        switch (launcherModel) {
            case "launcher_model_normal":
                setDockIconNum(4, activity);
                setThemePackageName(activity, "com.model.creative.launcher.androidL");
                // Launcher.isSmallPhone forces a 4-row default. Otherwise the default comes from
                // an integer resource.
                setDesktopGridRowDefault(Launcher.isSmallPhone ? 4 : activity.getResources().getInteger(2131427355), activity);
                break;
            case "launcher_model_ios":
                setDockIconNum(4, activity);
                setThemePackageName(activity, "com.model.creative.launcher.ios");
                setThemeFileName(activity, "");
                setPrefHadChangeTheme(activity, true);
                // For this model the gesture keys are removed rather than reset, so each getter
                // falls back to its unset default. For example, getGuestureSwipeDown returns 1,
                // getGuesturePinchIn returns 8, and getGuestureTwoFingersUp returns 13 when
                // IS_IOS_LAUNCHER is set.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_change_ios_model", true).commit();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.remove("pref_guesture_swipe_down");
                editor.remove("pref_guesture_swipe_up");
                editor.remove("pref_guesture_pinch_in");
                editor.remove("pref_guesture_pinch_out");
                editor.remove("pref_guesture_desktop_double_tap");
                editor.remove("pref_guesture_two_fingers_up");
                editor.remove("pref_guesture_two_fingers_down");
                editor.remove("pref_guesture_two_fingers_rotate_ccw");
                editor.remove("pref_guesture_two_fingers_rotate_cw");
                editor.commit();
                // Removing both row keys makes getDesktopGridRow fall through to its integer
                // resource.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .remove("pref_desktop_grid_row_size_default").remove("pref_desktop_grid_row_size").commit();
                break;
            case "launcher_model_s10":
                setDockIconNum(5, activity);
                setThemePackageName(activity, "com.model.creative.launcher.s8.unity");
                setDesktopGridRowDefault(Launcher.isSmallPhone ? 4 : activity.getResources().getInteger(2131427355), activity);
                break;
        }
    }

    public static final boolean getAddNewAppIconToDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_add_new_apps_icon_to_desktop", true);
    }

    /**
     * Returns a boxed Long, -1 when unset.
     */
    public static final Long getAppLibraryOtherFolderId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("pref_applibrary_other_folder_id", -1L);
    }

    /**
     * Stored as a String (see setAppsSort) and parsed, so a value that is not numeric makes
     * parseInt throw NumberFormatException to the caller. restorePrefValue removes the key, which
     * brings back the "0" default.
     */
    public static final int getAppsSort(Context context) {
        String index = "0";
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_apps_sort_new_second", index));
    }

    public static final int getColorChosen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("color_guide_bar_chosen", 0);
    }

    public static final boolean getColorModeAuto(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_color_mode_enable", true);
    }

    public static final String getCommonChangeUnlockPattern(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_common_change_unlock_pattern", "");
    }

    public static final boolean getCommonLockHiddenApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_common_lock_hidden_app", false);
    }

    public static final String getCommonSetHiddenAppsForGuestMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_common_set_hidden_apps_for_guest_mode", "");
    }

    /**
     * Has a side effect: if the preference is on but MiuiUtil.checkFloatWindowPermission fails,
     * the preference is switched off and false is returned. Later calls then return false without
     * checking the permission.
     */
    public static final boolean getControlCenterEnable(Context launcher) {
        if (PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_enable_control_center", false)) {
            if (MiuiUtil.checkFloatWindowPermission(launcher)) {
                return true;
            } else {
                PrefsManager.getInstance(launcher).setBooleanTracked(PrefsManager.prefsName(launcher), "pref_enable_control_center", false);
            }
        }
        return false;
    }

    public static final boolean getDesktopEnableFontShadows(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_desktop_icon_label_shadow", true);
    }

    /**
     * The key's "destop" spelling is also used by restorePrefValue, and both fall back to the same
     * boolean resource.
     */
    public static final boolean getDesktopEnableInfiniteScrolling(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_destop_enable_infinite_scrolling", context.getResources().getBoolean(2131034148));
    }

    public static final boolean getDesktopHideNotificationBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_desktop_hide_notification_bar", false);
    }

    public static final int getDesktopIconLabelColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_desktop_icon_label_color", Color.WHITE);
    }

    /**
     * When unset, the scale comes from a dimension-style resource through getFloatValue, which
     * yields 1f if the lookup throws.
     */
    public static final float getDesktopIconScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("pref_desktop_icon_scale", getFloatValue(2131165403, context));
    }

    public static final boolean getDesktopLockDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_desktop_lock_desktop", false);
    }

    public static final boolean getDesktopTransparentStatusBarClone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_desktop_transparent_status_bar_clone", context.getResources().getBoolean(2131034147));
    }

    /**
     * Returns null when unset. restorePrefValue also restores this null state.
     */
    public static final String getDockAppUpAndDown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_dock_app_up_and_down", null);
    }

    /**
     * The unset default alpha is 0 under IS_IOS_LAUNCHER and 0x53 (83 of 255) otherwise.
     */
    public static final int getDockBgAlpha(Context context) {
        boolean disableLayerEnabled = false;
        disableLayerEnabled = Utilities.IS_IOS_LAUNCHER;
        int defaultAlpha = disableLayerEnabled ? 0 : 0x53;
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_dock_background_alpha", defaultAlpha);
    }

    /**
     * The unset default is Color.WHITE under IS_IOS_LAUNCHER and a colour resource otherwise.
     * setNightModeEnable compares this value with exact white and black before swapping them.
     */
    public static final int getDockBgColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_dock_background_color", Utilities.IS_IOS_LAUNCHER ? Color.WHITE : ContextCompat.getColor(context, 2131099916));
    }

    /**
     * Defaults to the value of IS_IOS_LAUNCHER when unset.
     */
    public static final boolean getDockBgEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_background_enable", Utilities.IS_IOS_LAUNCHER);
    }

    /**
     * IS_IOS_LAUNCHER makes the dock always enabled and ignores the stored value.
     */
    public static final boolean getDockEnableDock(Context context) {
        if (Utilities.IS_IOS_LAUNCHER) {
            return true;
        }
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_dock_enable_dock", true);
    }

    /**
     * The default is the integer resource unless the model is "launcher_model_s10" while neither
     * IS_S10_LAUNCHER nor IS_S20_LAUNCHER is set; in that case it is 5. For example, model
     * "launcher_model_s10" with both flags false and no stored value gives "5", which parses to 5.
     */
    public static final int getDockIconNum(Context context) {
        String launcherModel = getLauncherModel(context);
        try {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_dock_icons",
                            (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER  || !(TextUtils.equals(launcherModel, "launcher_model_s10")) ? context.getResources().getInteger(2131427357) : 5)
                                    + "")
            );
        } catch (Exception e) {
            // A stored value that is not numeric lands here and returns the same default that an
            // unset key would.
            return Integer.parseInt((Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER || !(TextUtils.equals(launcherModel, "launcher_model_s10")) ? context.getResources().getInteger(2131427357) : 5) + "");
        }
    }

    public static final float getDockIconSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("pref_dock_icon_size", getFloatValue(2131165404, context));
    }

    /**
     * Stored as a String with default "1". A value that is not numeric makes parseInt throw
     * NumberFormatException to the caller.
     */
    public static final int getDockPages(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_dock_pages", 1 + ""));
    }

    /**
     * Two-level default: the stored width margin, then "pref_dock_width_margin_default", then -1.
     */
    public static final int getDockWidthMargin(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_dock_width_margin", getDockWidthMarginDefault(context) + ""));
    }

    public static final int getDockWidthMarginDefault(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_dock_width_margin_default", "-1"));
    }

    /**
     * A known style label wins over the stored int. For example, "Dark" returns 0x19000000
     * whatever "pref_drawer_bg_color" holds, and the unset default "Light" returns 0xFFF2F2F2.
     * Only an unrecognised label reads "pref_drawer_bg_color" (default opaque black).
     */
    public static final int getDrawerBgColor(Context context) {
        String pref = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_bg_color_style", "Light");
        if (TextUtils.equals(pref, "Default")) {
            return 0x59000000;
        } else if (TextUtils.equals(pref, "Light")) {
            return 0xFFF2F2F2;
        } else if (TextUtils.equals(pref, "Dark")) {
            return 0x19000000;
        } else if (TextUtils.equals(pref, "Transparent")) {
            return 0x00000000;
        } else if (TextUtils.equals(pref, "Blur wallpaper")) {
            return 0xFF000000;
        }
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_drawer_bg_color", 0xFF000000);
    }

    public static final String getDrawerBgColorStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_bg_color_style", "Light");
    }

    /**
     * Returns 0 when the key is absent. The drawer grid getters use this as their last fallback.
     */
    public static final int getDrawerDefaultSize(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, 0);
    }

    public static final boolean getDrawerDisplayLabelAsTwoLines(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_drawer_display_label_as_two_lines", false);
    }

    /**
     * The default key is the key with "pref_default_size" appended and no separator, giving
     * "pref_drawer_grid_cloumn_sizepref_default_size". setDrawerDefaultSize must be given that
     * exact string for the default to be found.
     */
    public static final int getDrawerGridColumn(Context context) {
        String key = "pref_drawer_grid_cloumn_size";
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, getDrawerDefaultSize(context, key + "pref_default_size"));
    }

    /**
     * Default key "pref_drawer_grid_row_sizepref_default_size", built the same way as for the
     * column.
     */
    public static final int getDrawerGridRow(Context context) {
        String key = "pref_drawer_grid_row_size";
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, getDrawerDefaultSize(context, key + "pref_default_size"));
    }

    public static final int getDrawerIconLabelColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_drawer_icon_label_color", Color.BLACK);
    }

    /**
     * Landscape and portrait drawer scales share the same fallback resource.
     */
    public static final float getDrawerIconScaleLand(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("pref_drawer_icon_scale_land", getFloatValue(2131165405, context));
    }

    public static final float getDrawerIconScalePort(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("pref_drawer_icon_scale_port", getFloatValue(2131165405, context));
    }

    /**
     * Default key "pref_drawer_landscape_grid_cloumn_sizepref_default_size".
     */
    public static final int getDrawerLandscapeGridColumn(Context context) {
        String key = "pref_drawer_landscape_grid_cloumn_size";
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, getDrawerDefaultSize(context, key + "pref_default_size"));
    }

    /**
     * Default key "pref_drawer_landscape_grid_row_sizepref_default_size".
     */
    public static final int getDrawerLandscapeGridRow(Context context) {
        String key = "pref_drawer_landscape_grid_row_size";
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, getDrawerDefaultSize(context, key + "pref_default_size"));
    }

    /**
     * Returns the raw stored label. getIsVerticalOrientation interprets the same key.
     */
    public static final String getDrawerOrientation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_drawer_slide_orientation", "Horizontal");
    }

    public static final boolean getDrawerRecentHistoryEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_drawer_enable_app_recent_history", true);
    }

    public static final String getDrawerTransitionAnimation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_drawer_transition_animation", "Zoom");
    }

    public static final boolean getFingerprintEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_fingerprint_enable", true);
    }

    /**
     * Resolves the resource with reference following (the true argument) and returns it as a
     * float. Any exception from the lookup, such as a missing id, gives 1f.
     */
    public static final float getFloatValue(int id, Context context) {
        TypedValue typedValue = new TypedValue();
        try {
            context.getResources().getValue(id, typedValue, true);
            return typedValue.getFloat();
        } catch (Exception e) {
        }
        return 1f;
    }

    /**
     * The unset default here is the colour resource, but the one-time check above reads with
     * 0x00ffffff.
     */
    public static final int getFolderBackgroundColor(Context context) {
        if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {// one-time update: lower an alpha above 200 to the default folder alpha
            boolean hasUpdate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("update_folder_background_color_alpha", false);
            if (!hasUpdate) {
                // Under either flag, a stored alpha above 0xc8 (200) is replaced by the alpha of
                // an integer resource, keeping the RGB. For example, 0xF0FFFFFF has alpha 240, so
                // its alpha is lowered. The "update_folder_background_color_alpha" flag is set
                // even when nothing changed, so this check runs once.
                int color = PreferenceManager.getDefaultSharedPreferences(context)
                        .getInt("pref_folder_background_color", 0x00ffffff);
                int alpha = Color.alpha(color);
                if (alpha > 0xc8) {
                    color = ColorUtils.setAlphaComponent(color, Color.alpha(context.getResources().getInteger(2131427426)));
                    setFolderBackgroundColor(color, context);
                }

                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("update_folder_background_color_alpha", true).commit();
            }
        }
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_folder_background_color", context.getResources().getInteger(R.integer.pref_l0_folder_color));
    }

    public static final int getFolderIconLabelColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_folder_icon_label_color", context.getResources().getColor(2131099802));
    }

    public static final float getFolderIconScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("pref_folder_icon_scale", getFloatValue(2131165406, context));
    }

    /**
     * Stored as a String with default "1" and parsed. A value that is not numeric throws
     * NumberFormatException.
     */
    public static final int getFolderPreviewBackground(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	BitmapDrawable sBackgroundIconBelow = Launcher.sBackgroundIconBelow;
    		return Integer.parseInt(sharedPrefs.getString("pref_key_folder_preview_background", "1"));
    }

    /**
     * The set returned by SharedPreferences must not be modified by callers; copy it before
     * changing it. setFolderSortSet removes the key for an empty set, so this then returns the new
     * empty HashSet.
     */
    public static final Set<String> getFolderSortSet(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet("pref_sort_folder_set", new HashSet<String>());
    }

    /**
     * Gesture actions are stored as numeric strings; unset gives 0.
     */
    public static final int getGuestureDesktopDoubleTap(Context context) {
        int action = 0;
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_desktop_double_tap", action + ""));
    }

    /**
     * Unset gives 8, but restorePrefValue writes "0" explicitly, so the 8 applies only before a
     * reset or after switchLauncherModel removes the key.
     */
    public static final int getGuesturePinchIn(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_pinch_in",
                         8 + ""));
    }

    public static final int getGuesturePinchOut(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_pinch_out", 0 + ""));
    }

    /**
     * Unset gives 1. restorePrefValue writes "11" under IS_IOS_LAUNCHER instead.
     */
    public static final int getGuestureSwipeDown(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_swipe_down", 1 + ""));
    }

    /**
     * Unset gives 4. restorePrefValue writes "17" under IS_OS14_LAUNCHER instead.
     */
    public static final int getGuestureSwipeUp(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_swipe_up", 4 + ""));
    }

    public static final int getGuestureTwoFingersDown(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_two_fingers_down", 0 + ""));
    }

    public static final int getGuestureTwoFingersRotateCCW(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_two_fingers_rotate_ccw", 0 + ""));
    }

    public static final int getGuestureTwoFingersRotateCW(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_two_fingers_rotate_cw", 0 + ""));
    }

    /**
     * Unset gives 13 under IS_IOS_LAUNCHER and 0 otherwise. restorePrefValue always writes "0".
     */
    public static final int getGuestureTwoFingersUp(Context context) {
        boolean disableLayerEnabled = false;
        disableLayerEnabled = Utilities.IS_IOS_LAUNCHER;
        String defaultValue = disableLayerEnabled ? 13 + "" : 0 + "";
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_guesture_two_fingers_up", defaultValue));
    }

    /**
     * Concatenates the hidden list and the private-folder list. Each is parsed on its own, so bad
     * or empty JSON in one still returns the other. Both getters may run their one-time migrations
     * here, and an app in both lists appears twice.
     */
    public static final ArrayList<App> getHideAndPFolderApps(Context context) {
        String hideApps = getHideAppsJson(context);
        String pFApps = getPrivateFolderAppsJson(context);
        Gson gson = new Gson();

        ArrayList<App> appList = new ArrayList<App>();
        try {
            // Gson returns null for "", which the null check turns into an empty contribution.
            ArrayList<App> saveApps = gson.fromJson(hideApps, new TypeToken<ArrayList<App>>() {
            }.getType());
            if (saveApps != null) {
                appList.addAll(saveApps);
            }
        } catch (Exception e) {
        }
        try {
            ArrayList<App> saveAppsP = gson.fromJson(pFApps, new TypeToken<ArrayList<App>>() {
            }.getType());
            if (saveAppsP != null) {
                appList.addAll(saveAppsP);
            }
        } catch (Exception e) {
        }
        return appList;
    }

    /**
     * Same parsing as above, with the hidden list only. An empty or malformed value gives an empty
     * list, never null.
     */
    public static final ArrayList<App> getHideApps(Context context) {
        String hideApps = getHideAppsJson(context);
        Gson gson = new Gson();

        ArrayList<App> appList = new ArrayList<>();
        try {
            ArrayList<App> saveApps = gson.fromJson(hideApps, new TypeToken<ArrayList<App>>() {
            }.getType());
            if (saveApps != null) {
                appList.addAll(saveApps);
            }
        } catch (Exception e) {
        }

        return appList;
    }

    public static final boolean getIsFolderOpen() {
        return sIsFolderOpen;
    }

    /**
     * Defaults to the value of IS_IOS_LAUNCHER when unset.
     */
    public static final boolean getIsShowSiderbarGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_show_sidebar_guide", Utilities.IS_IOS_LAUNCHER);
    }

    /**
     * Returns true only when the stored label equals one of four string resources and is not the
     * literal "Horizontal". The default "Horizontal", or any other label, gives false.
     */
    public static final boolean getIsVerticalOrientation(Context context) {
        String orientation = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_drawer_slide_orientation", "Horizontal");
        return (TextUtils.equals(context.getResources().getString(2131887369), orientation) || TextUtils.equals(context.getResources().getString(2131887368), orientation) || TextUtils.equals(context.getResources().getString(2131887370), orientation) || TextUtils.equals(context.getResources().getString(2131887367), orientation)) && !TextUtils.equals("Horizontal", orientation);
    }


    public static final boolean getLauncherControlCenterEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_launcher_control_center", context.getResources().getBoolean(2131034124));
    }

    /**
     * Falls back to a string resource. getDockIconNum compares this value with
     * "launcher_model_s10".
     */
    public static final String getLauncherModel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_launcher_model",
                        context.getString(2131886827));
    }

    /**
     * This mutates the shared static array on every call under IS_IOS_LAUNCHER, which also changes
     * the default seen later by restorePrefValue.
     */
    public static final int getMaxFolderGridColumn(Context context) {
        if(Utilities.IS_IOS_LAUNCHER){
            SettingData.folderSize[1] = 3;
        }
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_max_folder_grid_column_size", folderSize[1]);
    }

    /**
     * Unset gives folderSize[0], which nothing in this class changes from 4.
     */
    public static final int getMaxFolderGridRow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_max_folder_grid_row_size", folderSize[0]);
    }

    public static final boolean getNightModeEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_night_mode_enable", false);
    }

    public static final String getNightModeEndTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_night_mode_end_time", "6:00");
    }

    public static final boolean getNightModeRegularEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_display_dark_mode_regular", false);
    }

    public static final String getNightModeStartTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_night_mode_start_time", "20:00");
    }

    /**
     * Dispatches on the exact key name. The count keys default to the dock defaults below (or a
     * fixed component string), the gesture "_string" keys default to null, and any other key
     * returns null without reading preferences.
     */
    public static final String getNotificationAppsPkg(Context context, String pref) {
        if (pref.equals("pref_more_missed_call_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_more_missed_call_count_string", getNotificationDockDefaultPhoneCom(context));
        } else if (pref.equals("pref_more_unread_sms_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_more_unread_sms_count_string", getNotificationDockDefaultMessageCom(context));
        } else if (pref.equals("pref_more_unread_gmail_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_more_unread_gmail_count_string", "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;");
        } else if (pref.equals("pref_guesture_swipe_down_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_swipe_down_string", null);
        } else if (pref.equals("pref_guesture_swipe_up_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_swipe_up_string", null);
        } else if (pref.equals("pref_guesture_pinch_in_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_pinch_in_string", null);
        } else if (pref.equals("pref_guesture_pinch_out_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_pinch_out_string", null);
        } else if (pref.equals("pref_guesture_desktop_double_tap_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_desktop_double_tap_string", null);
        } else if (pref.equals("pref_guesture_two_fingers_up_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_two_fingers_up_string", null);
        } else if (pref.equals("pref_guesture_two_fingers_down_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_two_fingers_down_string", null);
        } else if (pref.equals("pref_guesture_two_fingers_rotate_ccw_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_two_fingers_rotate_ccw_string", null);
        } else if (pref.equals("pref_guesture_two_fingers_rotate_cw_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_guesture_two_fingers_rotate_cw_string", null);
        }
        return null;
    }

    /**
     * The default is a "package;activity;" string, the same semicolon-terminated form used for the
     * other notification component values.
     */
    public static final String getNotificationDockDefaultMessageCom(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_more_unread_sms_count_dock_default", "com.android.mms;com.android.mms.ui.ConversationList;");
    }

    public static final String getNotificationDockDefaultPhoneCom(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_more_missed_call_count_dock_default", "com.android.contacts;com.android.contacts.activities.DialtactsActivity;");
    }

    public static final boolean getPrefHideAppsIsSystemWide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_hide_apps_system_wide", context.getResources().getBoolean(2131034123));
    }

    public static final String getQuickSearchKeyboardStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_quick_search_keyboard_style", context.getString(2131887584));
    }

    public static final int getSearchBarBg(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_search_bar_background", 1);
    }

    /**
     * restorePrefValue and switchLauncherModel set this to white; night mode overwrites it with
     * its own literal.
     */
    public static final int getSearchBarColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_search_bar_color", Color.WHITE);
    }

    /**
     * Values above 4 become 0; for example, a stored 7 returns 0. Negative values are returned
     * unchanged.
     */
    public static final int getSearchBarLogo(Context context) {
        int logo = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_search_bar_logo", 0);
        return logo <= 4 ? logo : 0;
    }

    public static final String getShowBadgeApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_show_badge_app", "");
    }

    public static final boolean getShowSearchBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_persistent_search_bar", false);
    }

    /**
     * Returns a boxed Boolean, false when unset.
     */
    public static final Boolean getSwiprUpDrawer(LauncherApplication application) {
        return PreferenceManager.getDefaultSharedPreferences(application).getBoolean("SwipeUpDrawer", false);
    }

    public static final String getThemeFileName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("theme_file_name", "");
    }

    /**
     * Unset falls back to "com.model.creative.launcher.androidL", the same name
     * switchLauncherModel writes for "launcher_model_normal".
     */
    public static final String getThemePackageName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_package_name", "com.model.creative.launcher.androidL");
    }

    /**
     * Maps a transition label to an int code. The codes are 4097 to 4105, 4112, and 4114 to 4119,
     * with "None" giving 4096. A null or unknown label returns 4097, the same as "Standard".
     */
    public static final int getTransitionEffect(String pref) {
        String tablet = "Tablet";
        String standard = "Standard";
        if (standard.equals(pref)) {
            return 4097;
        } else if (tablet.equals(pref)) {
            return 4098;
        } else if ("ZoomIn".equals(pref)) {
            return 4099;
        } else if ("ZoomOut".equals(pref)) {
            return 4100;
        } else if ("RotateUp".equals(pref)) {
            return 4101;
        } else if ("RotateDown".equals(pref)) {
            return 4102;
        } else if ("CylinderIn".equals(pref)) {
            return 4103;
        } else if ("CylinderOut".equals(pref)) {
            return 4104;
        } else if ("CubeIn".equals(pref)) {
            return 4105;
        } else if ("CubeOut".equals(pref)) {
            return 4112;
        } else if ("Flip".equals(pref)) {
            return 4114;
        } else if ("Stack".equals(pref)) {
            return 4115;
        } else if ("Accordian".equals(pref)) {
            return 4116;
        } else if ("Wave".equals(pref)) {
            return 4117;
        } else if ("InAndOut".equals(pref)) {
            return 4118;
        } else if ("TouchWiz".equals(pref)) {
            return 4119;
        } else if ("None".equals(pref)) {
            return 4096;
        }
        return 4097;
    }

    public static final String getWidgetClockThemeKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_widget_clock_theme_key", context.getResources().getString(2131887302));
    }

    public static final boolean isEnableNotificationCenter(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_enable_notification_center", context.getResources().getBoolean(2131034125));
    }

    /**
     * Written as a String because getAppsSort parses a stored String.
     */
    public static final void setAppsSort(int sort, Context context) {
        PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_apps_sort_new_second", sort + "");
    }

    public static final void setDesktopGridColumnDefault(int value, Context context) {
        PrefsManager.getInstance(context).setIntTracked(value, PrefsManager.prefsName(context), "pref_desktop_grid_cloumn_size_default");
    }

    /**
     * Sets the middle level of getDesktopGridRow's fallback; a stored user row value still takes
     * precedence.
     */
    public static final void setDesktopGridRowDefault(int value, Context context) {
        PrefsManager.getInstance(context).setIntTracked(value, PrefsManager.prefsName(context), "pref_desktop_grid_row_size_default");
    }

    public static final void setDesktopIconLabelColor(int color, Context context) {
        PrefsManager.getInstance(context).setIntTracked(color, PrefsManager.prefsName(context), "pref_desktop_icon_label_color");
    }

    public static final void setDesktopSearchPage(LauncherSetting launcher, String searchStyle) {
        PrefsManager.getInstance(launcher).putString(PrefsManager.prefsName(launcher), "pref_search_page_style", searchStyle);
    }

    public static final void setDesktopStatusDarkIcon(ContextWrapper contextWrapper, boolean enable) {
        PrefsManager.getInstance(contextWrapper).setBooleanTracked(PrefsManager.prefsName(contextWrapper), "pref_desktop_status_dark_icon", enable);
    }

    public static final void setDockBgColor(int color, Context context) {
        PrefsManager.getInstance(context).setIntTracked(color, PrefsManager.prefsName(context), "pref_dock_background_color");
    }

    /**
     * Stored as a String, which getDockIconNum parses with its catch fallback.
     */
    public static final void setDockIconNum(int value, Context context) {
        PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_dock_icons", "" + value);
    }

    public static final void setDockIsGuesturesDock(Launcher launcher, boolean isGuestures) {
        PrefsManager.getInstance(launcher)
                .setBooleanTracked(PrefsManager.prefsName(launcher), "pref_dock_app_up_and_down_enable", isGuestures);
    }

    /**
     * Writes straight to the default preferences with apply, which is asynchronous, instead of
     * going through PrefsManager.
     */
    public static final void setDockWidthMargin(Context context, String margin) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_dock_width_margin", margin).apply();
    }

    public static final void setDrawerBgColorStyle(Context context, String style) {
        // Picks the drawer label colour for the style: "Default" gives -1 (white), "Light" black,
        // and "Dark" or "Transparent" white. Any other style, such as "Blur wallpaper", gives 100,
        // which means the label colour is left unchanged.
        int labelColor = -1;
        if (TextUtils.equals(style, "Default")) {
            labelColor = -1;
        } else if (TextUtils.equals(style, "Light")) {
            labelColor = Color.BLACK;
        } else if (TextUtils.equals(style, "Dark")) {
            labelColor = Color.WHITE;
        } else if (TextUtils.equals(style, "Transparent")) {
            labelColor = Color.WHITE;
        } else {
            labelColor = 100;
        }
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (labelColor != 100) {
            edit.putInt("pref_drawer_icon_label_color", labelColor);
        }
        // The style and, when chosen, the label colour are committed together in one synchronous
        // write.
        edit.putString("pref_drawer_bg_color_style", style).commit();
    }

    /**
     * The key must be the full default key that the drawer getters build, such as
     * "pref_drawer_grid_row_sizepref_default_size".
     */
    public static final void setDrawerDefaultSize(Context context, int size, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, size).commit();
    }

    /**
     * Toggle the custom folders in all apps
     */
    public static final void setDrawerFolderChange(Context context) {
        // Reads the current value from the default preferences and writes the inverse through
        // PrefsManager, so each call flips it. Unset counts as false, so the first call turns it
        // on.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean showCustomFolders = sp.getBoolean("pref_drawer_folders", false);
        PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), "pref_drawer_folders", !showCustomFolders);
    }

    public static final void setFolderAutoColor(LauncherApplication context, String colors) {
        PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_folder_auto_color", colors);
    }

    public static final void setFolderBackgroundColor(int color, Context context) {
        PrefsManager.getInstance(context).setIntTracked(color, PrefsManager.prefsName(context), "pref_folder_background_color");
    }

    public static final void setFolderIconLabelColor(int color, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_folder_icon_label_color", color).commit();
    }

    public static final void setFolderPreviewBackgroundColor(int color, Context context) {
        PrefsManager.getInstance(context).setIntTracked(color, PrefsManager.prefsName(context), "pref_folder_preview_background_color");
    }

    /**
     * An empty set removes the key instead of storing an empty set, so getFolderSortSet then
     * returns its own new empty HashSet.
     */
    public static final void setFolderSortSet(Context context, Set<String> digitals) {
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(context);
        int size = digitals.size();

        SharedPreferences.Editor editor2 = editor.edit();
        SharedPreferences.Editor editor3 = size > 0
                ? editor2.putStringSet("pref_sort_folder_set", digitals)
                : editor2.remove("pref_sort_folder_set");
        editor3.commit();
    }

    public static final void setGuestureAction(Context context, String pref, String action) {
        PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), pref, action);
    }

    /**
     * Malformed JSON leaves hideApps null. The LauncherModel calls still receive that null, and
     * the raw string is still stored below.
     */
    public static final void setHideAppsJson(Context context, String hideAppsJson, boolean isRecoverIntoSystem) {
        Gson gson = new Gson();
        ArrayList<App> hideApps = null;

        try {
            hideApps = gson.fromJson(hideAppsJson, new TypeToken<ArrayList<App>>() {
            }.getType());
        } catch (Exception e) {
        }

        // Order matters: desktop shortcuts are removed, then folders are pruned with true, then
        // the private list is filtered. The new hidden JSON is saved only at the end.
        LauncherModel.removeShortcutByHideSystemWide(context, hideApps);
        LauncherModel.removeFoldersByHideOrPfolderSave(context, hideApps, true);
        PrefsManager prefsManager = PrefsManager.getInstance(context);
        String prefsName = PrefsManager.prefsName(context);
        // The folder pass took the hidden apps out of the private folder too: its list drops them,
        // so that shown again they are back in the drawer
        ArrayList<App> privateApps = null;
        try {
            // getPrivateFolderAppsJson may run its own one-time migration here before the list is
            // read.
            privateApps = gson.fromJson(getPrivateFolderAppsJson(context), new TypeToken<ArrayList<App>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (privateApps != null && hideApps != null) {
            int size = privateApps.size();
            for (App hidden : hideApps) {
                // An entry matches when the user-handle ints are equal and the component strings
                // are equal. String.valueOf turns a null component into "null", so equals does not
                // throw.
                privateApps.removeIf(app -> app.getUserHandle() == hidden.getUserHandle()
                        && String.valueOf(app.getComponentName()).equals(hidden.getComponentName()));
            }
            // The private list is rewritten only if an entry was removed, by comparing sizes
            // before and after.
            if (privateApps.size() != size) {
                prefsManager.putString(prefsName, "pref_private_folder_apps", gson.toJson(privateApps));
            }
        }
        prefsManager.putString(prefsName, "pref_hide_apps_new", hideAppsJson);
        // The isRecoverIntoSystem argument is stored under "pref_hide_apps_in_desktop".
        prefsManager.setBooleanTracked(prefsName, "pref_hide_apps_in_desktop", isRecoverIntoSystem);
    }

    /**
     * Kept in the separate "AppStartFirstActions" file and true until set otherwise.
     * setIsFirstRunWelcome writes the same file and key.
     */
    public static final boolean getIsFirstRunWelcome(Context context) {
        return PrefsManager.getInstance(context).getBoolean2("AppStartFirstActions", "IsFirstRunWelcome", true);
    }

    public static final void setIsFirstRunWelcome(Context context, boolean isFirstRunWelcome) {
        PrefsManager.getInstance(context).setBooleanTracked("AppStartFirstActions", "IsFirstRunWelcome", isFirstRunWelcome);
    }

    public static final void setIsFolderOpen(boolean isFolderOpen) {
        // Only the in-memory static is changed; nothing is persisted.
        sIsFolderOpen = isFolderOpen;
    }

    public static final void setIsTodoistWidget(Context context, Boolean isTodoistWidget) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_todoist_widget", isTodoistWidget).commit();
    }

    public static final void setNotificationAppsPkg(Context context, String value, String pref) {
        PrefsManager preferenceManager = PrefsManager.getInstance(context);
        String prefKey = PrefsManager.prefsName(context);

        // The three count keys also tick the matching static checkbox on LauncherSetting after
        // saving.
        if (pref.equals("pref_more_missed_call_count_string")) {
            preferenceManager.putString(prefKey, "pref_more_missed_call_count_string", value);
            LauncherSetting.mMissedCallCount.setChecked(true);
        } else if (pref.equals("pref_more_unread_sms_count_string")) {
            preferenceManager.putString(prefKey, "pref_more_unread_sms_count_string", value);
            LauncherSetting.mUnreadSMSCount.setChecked(true);
        } else if (pref.equals("pref_more_unread_gmail_count_string")) {
            preferenceManager.putString(prefKey, "pref_more_unread_gmail_count_string", value);
            LauncherSetting.mUnreadGmailCount.setChecked(true);
        } else if (pref.equals("pref_guesture_swipe_down_string")
                || pref.equals("pref_guesture_swipe_up_string")
                || pref.equals("pref_guesture_pinch_in_string")
                || pref.equals("pref_guesture_pinch_out_string")
                || pref.equals("pref_guesture_desktop_double_tap_string")
                || pref.equals("pref_guesture_two_fingers_up_string")
                || pref.equals("pref_guesture_two_fingers_down_string")
                || pref.equals("pref_guesture_two_fingers_rotate_ccw_string")
                || pref.equals("pref_guesture_two_fingers_rotate_cw_string")) {
            // The gesture component keys are saved under the passed key with no UI change. A key
            // not listed here is ignored and nothing is written.
            preferenceManager.putString(prefKey, pref, value);
        }
    }

    public static final void setOS14RemoveAppsComponentName(Context context, String componentName) {
        // Uses the separate "ios_remove_pref" file, matching getOS14RemoveAppsComponentName.
        PrefsManager.getInstance(context).putString("ios_remove_pref", "pref_os14_remove_apps", componentName);
    }

    public static final void setPageIndicatorColor(int color, Context context) {
        PrefsManager.getInstance(context).setIntTracked(color, PrefsManager.prefsName(context), "pref_weather_widget_color");
    }

    public static final void setPrefHadChangeTheme(Context context, boolean enable) {
        PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), "pref_had_change_theme", enable);
    }


    /**
     * The JSON is parsed only to drive the LauncherModel pruning. Malformed JSON passes null there
     * but is still stored as given.
     */
    public static final void setPrivateFolderAppsJson(Context context, String privateFolderAppsJson) {
        Gson gson = new Gson();
        ArrayList<App> hideApps = null;

        try {
            hideApps = gson.fromJson(privateFolderAppsJson, new TypeToken<ArrayList<App>>() {
            }.getType());
        } catch (Exception e) {
        }

        // Folders are pruned with false and shortcuts are removed second, the reverse of the order
        // in setHideAppsJson.
        LauncherModel.removeFoldersByHideOrPfolderSave(context, hideApps, false);
        LauncherModel.removeShortcutByHideSystemWide(context, hideApps);
        PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_private_folder_apps", privateFolderAppsJson);
    }

    public static final void setQuickSearchKeyboardStyle(Context context, String searchStyle) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_quick_search_keyboard_style", searchStyle).commit();
    }

    public static final void setSearchBarColor(int color, Context context) {
        // Writes straight to the default preferences with a synchronous commit.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_search_bar_color", color).commit();
    }

    public static final void setShortcutDeskLock(int value, Context context) {
        PrefsManager.getInstance(context).setIntTracked(value, PrefsManager.prefsName(context), "pref_shortcut_desk_lock");
    }

    /**
     * A null file name is stored as "", which is also getThemeFileName's unset default.
     */
    public static final void setThemeFileName(Context context, String fileName) {
        PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "theme_file_name", fileName == null ? "" : fileName);
    }

    /**
     * Commits synchronously to the default preferences, where getThemePackageName reads.
     */
    public static final void setThemePackageName(Context context, String packageName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_theme_package_name", packageName).commit();
    }

    public static final void setWallpaperIsLight(Context context, String path) {
        PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_wallpaper_is_light", path);
    }

    public static final void setWeatherIcon(LauncherApplication context, Boolean isWeatherIcon) {
        PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), "weather_icon_color", isWeatherIcon);
    }

}
