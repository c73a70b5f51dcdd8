package com.model.creative.slidingmenu.lib;

import android.view.View;

/**
 * Runs after the side bar's views are built in the background: puts the built content into the
 * side bar, drops the loading spinner and shows the content.
 */
final class ContentShower implements Runnable {
    private final SidebarLayoutCustom sidebarLayout;

    ContentShower(SidebarLayoutCustom sidebarLayout) {
        this.sidebarLayout = sidebarLayout;
    }

    @Override
    public final void run() {
        SidebarLayoutCustom layout = sidebarLayout;
        if (layout.rootView != null && layout.rootView.getParent() == null) {
            layout.addView(layout.rootView);
        }
        if (layout.loadingSpinner != null) {
            layout.removeView(layout.loadingSpinner);
            layout.loadingSpinner = null;
        }
        if (layout.rootView != null) {
            layout.rootView.setVisibility(View.VISIBLE);
        }
    }
}
