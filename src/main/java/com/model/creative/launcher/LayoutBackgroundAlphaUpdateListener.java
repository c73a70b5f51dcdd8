package com.model.creative.launcher;

final class LayoutBackgroundAlphaUpdateListener extends LauncherAnimatorUpdateListener {
    final CellLayout val$layout;
    final float val$currentAlpha;
    final float val$newBackgroundAlpahs;

    LayoutBackgroundAlphaUpdateListener(CellLayout layout, float ca, float nba) {
        super();
        this.val$layout = layout;
        this.val$currentAlpha = ca;
        this.val$newBackgroundAlpahs = nba;
    }

    @Override
    public final void onAnimationUpdate(float a, float b) {
        // Blends the captured start and target alphas by the two animator weights; with a=0.25,
        // b=0.75 and alphas 0.4 and 1.0, the result is 0.85.
        float alpha = (this.val$currentAlpha * a) + (this.val$newBackgroundAlpahs * b);
        this.val$layout.setBackgroundAlpha(alpha);
    }
}
