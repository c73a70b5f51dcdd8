package com.model.creative.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the animated view's height to each animated value, so it grows or shrinks between 0 and
 * its measured height.
 */
final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final int height;

    HeightUpdateListener(View view, int height) {
        this.view = view;
        this.height = height;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        int value = (Integer) animation.getAnimatedValue();
        params.height = Math.min(value, height);
        view.setLayoutParams(params);
    }
}
