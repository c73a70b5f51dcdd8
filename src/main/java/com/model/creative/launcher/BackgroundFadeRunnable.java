/*
 * Fades a CellLayout's background alpha toward zero, lowering it by 0.025 per tick and reposting
 * itself every 10 ms until it reaches or passes the target.
 */
package com.model.creative.launcher;

final class BackgroundFadeRunnable implements Runnable {
    final float to;
    final float stepAlpha;
    final CellLayout layout;

    BackgroundFadeRunnable(CellLayout cellLayout) {
        to = 0.0F;
        layout = cellLayout;
        stepAlpha = -0.025F;
    }

    public final void run() {
        CellLayout cellLayout = layout;
        cellLayout.mBackgroundAlpha += stepAlpha;
        // Clamping keeps alpha from going negative. For example, 0.01 - 0.025 = -0.015 is ≤ 0, so
        // alpha is set to exactly 0 and the callbacks stop.
        boolean done = cellLayout.mBackgroundAlpha - to <= 0.0F;
        if (done) {
            layout.mBackgroundAlpha = to;
        }
        layout.invalidate();
        if (done) {
            layout.removeCallbacks(this);
            return;
        }
        layout.postDelayed(this, 10L);
    }
}
