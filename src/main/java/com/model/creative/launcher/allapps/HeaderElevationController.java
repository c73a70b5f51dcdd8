package com.model.creative.launcher.allapps;

import android.graphics.Rect;
import android.view.View;

/**
 * Lifts the drawer's header (a shadow under it) as the list below scrolls away from the top:
 * no elevation at the top, full elevation after a scroll of mScrollToElevation.
 */
public class HeaderElevationController {
    private final View mHeader;
    private final float mMaxElevation;
    private final float mScrollToElevation;
    private int mCurrentY = 0;

    public HeaderElevationController(View header) {
        mHeader = header;
        final float density = header.getResources().getDisplayMetrics().density;
        mMaxElevation = 4 * density;
        mScrollToElevation = 16 * density;
    }

    /** The list scrolled to the offset y. */
    public void onScrolled(int y) {
        mCurrentY = y;
        float elevationPct = Math.min(mCurrentY, mScrollToElevation) / mScrollToElevation;
        float newElevation = mMaxElevation * elevationPct;
        if (Float.compare(mHeader.getElevation(), newElevation) != 0) {
            mHeader.setElevation(newElevation);
        }
    }

    /** The list's background has this padding: the header keeps its sides in line with it. */
    public void updateBackgroundPadding(Rect bgPadding) {
        mHeader.setPadding(bgPadding.left, mHeader.getPaddingTop(), bgPadding.right,
                mHeader.getPaddingBottom());
    }

    public void reset() {
        mCurrentY = 0;
        onScrolled(mCurrentY);
    }
}
