/*
 * Animation interpolator with exponential deceleration: output is 1 - base^(-input), scaled so
 * that input 1 maps to exactly 1.
 */
package com.model.creative.launcher;

import android.view.animation.Interpolator;

public final class LogDecelerateInterpolator implements Interpolator {
    int mBase;
    final float mLogScale;

    public LogDecelerateInterpolator(int base) {
        this.mBase = base;
        // Normalizes by the curve's value at input 1; for base 2 that value is 1 - 1/2 = 0.5,
        // giving a scale of 2.
        this.mLogScale = 1.0F / computeLog(1.0F, this.mBase, 0);
    }

    static float computeLog(float mBase, int mLogScale, int baseline) {
        float value = ((float) (-Math.pow((double) mLogScale, (double) (-mBase)))) + 1.0F + (((float) baseline) * mBase);
        return value;
    }

    public float getInterpolation(float input) {
        // With base 2, input 0.5 gives (1 - 2^-0.5) * 2 ≈ 0.586, running ahead of linear.
        return computeLog(input, this.mBase, 0) * this.mLogScale;
    }
}
