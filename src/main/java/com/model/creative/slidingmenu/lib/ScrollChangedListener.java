package com.model.creative.slidingmenu.lib;

import android.view.ViewTreeObserver;

/**
 * When anything in the window scrolls, gives the layout's blur drawable the layout's new on-screen
 * Y, only when it changed since the last one sent.
 */
final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    private final BlurConstraintLayout layout;

    ScrollChangedListener(BlurConstraintLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onScrollChanged() {
        if (layout.mBlurDrawable != null) {
            layout.getLocationOnScreen(layout.mLocation);
            if (layout.mLocation[1] != layout.mLocationY) {
                layout.mLocationY = layout.mLocation[1];
                layout.mBlurDrawable.setPositionY(layout.mLocationY);
            }
        }
    }
}
