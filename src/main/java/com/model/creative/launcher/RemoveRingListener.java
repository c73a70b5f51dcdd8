/*
 * When an animation ends, removes the given SearchRingView from the CellLayout's child container.
 * Nothing is removed when no ring view was supplied.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RemoveRingListener extends AnimatorListenerAdapter {
    final SearchRingView ringView;
    final CellLayout layout;

    RemoveRingListener(CellLayout cellLayout, SearchRingView searchRingView) {
        layout = cellLayout;
        ringView = searchRingView;
    }

    public final void onAnimationEnd(Animator animator) {
        if (ringView != null) {
            layout.mShortcutsAndWidgets.removeView(ringView);
        }
        super.onAnimationEnd(animator);
    }
}
