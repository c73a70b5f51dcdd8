/*
 * Copies each animated float from a ValueAnimator into the LoadingCircle's progress and cancels
 * that circle's animator once the value is exactly zero.
 */
package com.model.creative.widget;

import android.animation.ValueAnimator;

final class LoadingCircleUpdater implements ValueAnimator.AnimatorUpdateListener {

    final LoadingCircle circle;

    LoadingCircleUpdater(final LoadingCircle circle) {
        this.circle = circle;
    }

    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float progress = (Float) valueAnimator.getAnimatedValue();
        final LoadingCircle circle = this.circle;
        circle.setProgress(progress);
        if (progress == 0.0f) {
            circle.animator.cancel();
        }
    }
}
