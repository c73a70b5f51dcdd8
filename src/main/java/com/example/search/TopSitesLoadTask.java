/*
 * Reads TopSites.txt on the UI thread. When it has content, it shows the top sites card, parses
 * the text into activity.topSites and hands that list to the adapter; otherwise it hides the card.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import app.palette.PaletteUtils;
import util.FileUtils;

final class TopSitesLoadTask implements Runnable {
    final TopSitesCallback callback;

    TopSitesLoadTask(TopSitesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String sites = FileUtils.readFile(callback.activity, "TopSites.txt");
        SearchActivity activity = callback.activity;
        if (!TextUtils.isEmpty(sites)) {
            activity.topSitesBinding.topSitesCard.setVisibility(View.VISIBLE);
            activity.topSites = PaletteUtils.parseSiteIcons(sites);
            activity.topSitesAdapter.setData(activity.topSites);
            // A full refresh is used because activity.topSites has just been replaced as a whole.
            activity.topSitesAdapter.notifyDataSetChanged();
        } else {
            activity.topSitesBinding.topSitesCard.setVisibility(View.GONE);
        }
    }
}
