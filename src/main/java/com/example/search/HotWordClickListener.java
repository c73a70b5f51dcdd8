/*
 * Opens the hot word at the tapped position in activity.hotWordItems, with "http:" put in front of
 * its stored URL, and records an analytics event.
 */
package com.example.search;

import com.example.search.model.HotWordInfo;
import com.umeng.analytics.MobclickAgent;

import adapter.HotWordAdapter;
import util.FileUtils;

final class HotWordClickListener implements HotWordAdapter.OnHotWordClickListener {
    final SearchActivity activity;

    HotWordClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(int position) {
        // position must index the same list the hot word adapter displays.
        FileUtils.openUrl(activity, "http:" + ((HotWordInfo) activity.hotWordItems.get(position)).getUrl());
        MobclickAgent.onEvent(activity.context, "search_homepage_hotwords");
    }
}
