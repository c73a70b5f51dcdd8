/*
 * Moves a CellLayout child from an old to a new position. On each frame it blends its layout
 * params x and y by the animated value, then requests layout so the new coordinates take effect.
 */
package com.model.creative.launcher;

import android.animation.ValueAnimator;
import android.view.View;

final class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int oldX;
    final int oldY;
    final CellLayout.LayoutParams lp;
    final int newX;
    final int newY;
    final View cell;

    PositionUpdateListener(final CellLayout.LayoutParams lp, final int oldX, final int newX,
                                  final int oldY, final int newY, final View cell) {
        this.lp = lp;
        this.oldX = oldX;
        this.newX = newX;
        this.oldY = oldY;
        this.newY = newY;
        this.cell = cell;
    }

    public final void onAnimationUpdate(final ValueAnimator animation) {
        final float newT = (Float) animation.getAnimatedValue();
        final float oldT = 1.0f - newT;
        // For example, oldX 0, newX 200 and t = 0.25 give 0.75 × 0 + 0.25 × 200 = 50. The cast
        // truncates toward zero.
        this.lp.x = (int) (oldT * this.oldX + newT * this.newX);
        this.lp.y = (int) (oldT * this.oldY + newT * this.newY);
        this.cell.requestLayout();
    }
}
