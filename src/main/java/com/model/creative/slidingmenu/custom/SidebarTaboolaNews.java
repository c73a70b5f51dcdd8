package com.model.creative.slidingmenu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The side bar's news card. Its feed comes from the Taboola SDK, which this build has only as a
 * stand-in that serves nothing, so the card holds no news. refreshIfStale asks again only when the
 * last request is older than an hour.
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
        // The stand-in SDK gives no feed; what an earlier feed left is cleared.
        removeAllViews();
    }
}
