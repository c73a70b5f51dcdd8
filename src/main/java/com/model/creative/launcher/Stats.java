package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.model.creative.launcher.data.DrawerSortByFavoriteManager;

/** Counts how often each app is started from the launcher (for the most used apps). */
public class Stats {
    static final String PREFS_NAME = "launch_stats";

    private final Context mContext;

    public Stats(Context context) {
        mContext = context;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One more start of the intent's app, also handed to the app starts' record (the side bar's recent apps). */
    public void recordLaunch(Intent intent, ItemInfo info) {
        ComponentName cn = intent == null ? null : intent.getComponent();
        if (cn == null) {
            return;
        }
        String key = cn.flattenToString();
        SharedPreferences sp = prefs();
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
        DrawerSortByFavoriteManager.getInstance(mContext).insertOrUpdate(cn);
    }

}
