/*
 * Animator listener that makes the hotseat visible as an animation starts. Only when the target
 * state is overview does it hide the hotseat again once the animation ends.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HotseatVisibilityAnimatorListener extends AnimatorListenerAdapter {
    final boolean stateIsOverview;
    final View hotseat;

    HotseatVisibilityAnimatorListener(boolean stateIsOverview, Hotseat hotseat) {
        this.stateIsOverview = stateIsOverview;
        this.hotseat = hotseat;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.hotseat.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // For every other target state the hotseat stays visible after the animation; INVISIBLE
        // still keeps its layout space.
        if (this.stateIsOverview) {
            this.hotseat.setVisibility(View.INVISIBLE);
        }
    }
}
