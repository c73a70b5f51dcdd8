/*
 * Caches a non-null, non-empty top sites response to TopSites.txt, then always posts
 * TopSitesLoadTask to the UI thread to show whatever the file holds.
 */
package com.example.search;

import app.util2.ResultCallback;
import util.FileUtils;

final class TopSitesCallback implements ResultCallback {
    final SearchActivity activity;

    TopSitesCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void back(String s) {
        if (s != null && !s.equals("")) {
            FileUtils.writeFile(activity, s, "TopSites.txt");
        }
        activity.runOnUiThread(new TopSitesLoadTask(this));
    }
}
