/*
 * Animation update listener that, on each frame, sets page i's background alpha to a weighted mix
 * of the workspace's old and new alpha entries for that page.
 */
package com.model.creative.launcher;

final class TransitionBackgroundAlphaUpdateListener extends LauncherAnimatorUpdateListener {
    final Workspace workspace;
    final int i;
    final CellLayout layout;

    TransitionBackgroundAlphaUpdateListener(Workspace workspace, int i, CellLayout layout) {
        this.workspace = workspace;
        this.i = i;
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(float a, float b) {
        // A frame is skipped when either array is shorter than i + 1; otherwise a 0.5 and b 0.5
        // mix alphas 0.2 and 0.6 into 0.4.
        if (this.workspace.mOldBackgroundAlphas.length <= this.i || this.workspace.mNewBackgroundAlphas.length <= this.i) {
            return;
        }
        this.layout.setBackgroundAlpha((this.workspace.mOldBackgroundAlphas[this.i] * a) + (this.workspace.mNewBackgroundAlphas[this.i] * b));
    }
}
