package com.model.creative.slidingmenu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The side bar's news card. It loads no feed: refreshIfStale clears the card, at most once an
 * hour.
 */
public class SidebarTaboolaNews extends FrameLayout {
    private static final long STALE_MILLIS = 60 * 60 * 1000L;
    private long lastRefresh;

    public SidebarTaboolaNews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshIfStale() {
        long now = System.currentTimeMillis();
        if (lastRefresh != 0 && now - lastRefresh < STALE_MILLIS) {
            return;
        }
        lastRefresh = now;
        // No feed is loaded; whatever the card holds is cleared.
        removeAllViews();
    }
}
