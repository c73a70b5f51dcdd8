/*
 * Opens the top site at the tapped position in activity.topSites using its stored URL as is (hot
 * words get an "http:" prefix instead) and logs an analytics event.
 */
package com.example.search;

import com.umeng.analytics.MobclickAgent;

import adapter.TopSitesAdapter;
import app.share.TopSiteInfo;
import util.FileUtils;

final class TopSiteClickListener implements TopSitesAdapter.OnTopSiteClickListener {
    final SearchActivity activity;

    TopSiteClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(int position) {
        FileUtils.openUrl(activity, ((TopSiteInfo) activity.topSites.get(position)).getUrl());
        MobclickAgent.onEvent(activity.context, "search_homepage_websites");
    }
}
