/*
 * Receives a hot word response string. A non-empty one is cached to HotWord.txt, and the fetch
 * time is stored under "hotwords_time" in the default preferences. Either way it then posts
 * HotWordLoadTask to the UI thread, which reads the file back.
 */
package com.example.search;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util2.ResultCallback;
import util.FileUtils;

final class HotWordCallback implements ResultCallback {
    final SearchActivity activity;
    final Context context;

    HotWordCallback(SearchActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void back(String s) {
        if (!TextUtils.isEmpty(s)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("hotwords_time", time).commit();
            FileUtils.writeFile(context, s, "HotWord.txt");
        }
        // Posting even after an empty result still shows a previously cached file.
        activity.runOnUiThread(new HotWordLoadTask(this));
    }
}
