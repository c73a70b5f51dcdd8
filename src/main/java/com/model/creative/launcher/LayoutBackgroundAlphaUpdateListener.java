/*
 * Animation update listener that blends a cell layout's background alpha between two fixed values
 * on every frame.
 */
package com.model.creative.launcher;

final class LayoutBackgroundAlphaUpdateListener extends LauncherAnimatorUpdateListener {
    final CellLayout layout;
    final float currentAlpha;
    final float newBackgroundAlpahs;

    LayoutBackgroundAlphaUpdateListener(CellLayout layout, float ca, float nba) {
        super();
        this.layout = layout;
        this.currentAlpha = ca;
        this.newBackgroundAlpahs = nba;
    }

    @Override
    public final void onAnimationUpdate(float a, float b) {
        // Weighted sum of both alphas: with currentAlpha 1, target 0, a 0.25 and b 0.75, the
        // layout gets 0.25.
        float alpha = (this.currentAlpha * a) + (this.newBackgroundAlpahs * b);
        this.layout.setBackgroundAlpha(alpha);
    }
}
