package com.model.creative.launcher;

import android.widget.ScrollView;

import androidx.core.widget.AutoScrollHelper;

/**
 * Scrolls the content of an open folder (a scroll view) while an item is dragged near its top or
 * bottom edge.
 */
public class FolderAutoScrollHelper extends AutoScrollHelper {
    private static final float MAX_SCROLL_VELOCITY = 1500f;

    private final ScrollView mTarget;

    public FolderAutoScrollHelper(ScrollView target) {
        super(target);
        mTarget = target;
        setActivationDelay(0);
        setEdgeType(EDGE_TYPE_INSIDE_EXTEND);
        setExclusive(true);
        setMaximumVelocity(MAX_SCROLL_VELOCITY, MAX_SCROLL_VELOCITY);
        setRampDownDuration(0);
    }

    @Override
    public void scrollTargetBy(int deltaX, int deltaY) {
        mTarget.scrollBy(deltaX, deltaY);
    }

    @Override
    public boolean canTargetScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canTargetScrollVertically(int direction) {
        return mTarget.canScrollVertically(direction);
    }
}
