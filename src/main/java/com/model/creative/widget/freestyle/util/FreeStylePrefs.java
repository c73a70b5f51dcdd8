/*
 * Stores each free-style widget's settings in one SharedPreferences file, with every key prefixed
 * by the widget id; for example, id 7 gives "7free_style_apps_select". saveApps and loadApps write
 * and read the selected apps as one delimited string. The getters return stored values or their
 * defaults, and clearPrefs removes one widget's keys.
 */
package com.model.creative.widget.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

public final class FreeStylePrefs {
    public static void saveApps(Context context, int mId, ArrayList arrayList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("free_style_share_pre", 4);
        // Each non-null entry adds "position;component;", so apps at slots 0 and 3 give
        // "0;a/.A;3;b/.B;". A null componentName throws NullPointerException.
        StringBuffer stringBuffer = new StringBuffer();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            FreeStyleAppInfo freeStyleAppInfo = (FreeStyleAppInfo) it.next();
            if (freeStyleAppInfo != null) {
                stringBuffer.append(freeStyleAppInfo.position);
                stringBuffer.append(";");
                stringBuffer.append(freeStyleAppInfo.componentName.flattenToString());
                stringBuffer.append(";");
            }
        }
        // apply updates the in-memory preferences at once, so a following loadApps sees the new
        // string.
        sharedPreferences.edit().putString(mId + "free_style_apps_select", stringBuffer.toString()).apply();
    }

    public static void clearPrefs(int mId, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("free_style_share_pre", 4);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Removes seven keys for this id; keys that are absent are ignored.
        edit.remove(mId + "free_style_apps_count");
        edit.remove(mId + "free_style_layout_size");
        edit.remove(mId + "free_style_enable_app_title");
        edit.remove(mId + "free_style_grid_column_size");
        edit.remove(mId + "free_style_switch_pattern");
        edit.remove(mId + "free_style_apps_select");
        edit.remove(mId + "free_style_apps_select_clone");
        edit.apply();
    }

    public static ArrayList loadApps(Context context, int mId) {
        ArrayList arrayList = new ArrayList();
        String string = context.getSharedPreferences("free_style_share_pre", 4).getString(mId + "free_style_apps_select", "");
        if (!(string == null || string.isEmpty())) {
            // split drops the trailing empty piece, so "0;a/.A;3;b/.B;" yields four parts and two
            // entries. An odd part count returns an empty list, and a non-numeric position throws
            // NumberFormatException.
            String[] split = string.split(";");
            if (split.length % 2 == 0 && split.length >= 2) {
                for (int i = 0; i < split.length; i += 2) {
                    int parseInt = Integer.parseInt(split[i]);
                    // unflattenFromString returns null for text without '/', so an entry can hold
                    // a null component.
                    arrayList.add(new FreeStyleAppInfo(ComponentName.unflattenFromString(split[i+1]), parseInt));
                }
            }
        }
        return arrayList;
    }

    /**
     * Defaults when unset: 6 apps, no titles, and 100 for both the layout size and the switch
     * pattern.
     */
    public static int getAppCount(int mId, Context context) {
        return context.getSharedPreferences("free_style_share_pre", 4).getInt(mId + "free_style_apps_count", 6);
    }

    public static boolean isShowTitle(int mId, Context context) {
        return context.getSharedPreferences("free_style_share_pre", 4).getBoolean(mId + "free_style_enable_app_title", false);
    }

    public static int getLayoutSize(int mId, Context context) {
        return context.getSharedPreferences("free_style_share_pre", 4).getInt(mId + "free_style_layout_size", 100);
    }

    public static int getSwitchPattern(int mId, Context context) {
        return context.getSharedPreferences("free_style_share_pre", 4).getInt(mId + "free_style_switch_pattern", 100);
    }
}
