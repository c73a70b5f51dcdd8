/*
 * Animation update listener that blends page i's background alpha between the workspace's old and
 * new per-page alpha arrays, reading both again on each frame.
 */
package com.model.creative.launcher;

final class PageBackgroundAlphaUpdateListener extends LauncherAnimatorUpdateListener {
    final Workspace workspace;
    final int i;
    final CellLayout layout;

    PageBackgroundAlphaUpdateListener(Workspace workspace, int i, CellLayout layout) {
        this.workspace = workspace;
        this.i = i;
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(float a, float b) {
        // Skips the frame when either array has no slot for index i, for example arrays of length
        // 3 with i equal to 3.
        if (this.workspace.mOldBackgroundAlphas.length <= this.i || this.workspace.mNewBackgroundAlphas.length <= this.i) {
            return;
        }
        this.layout.setBackgroundAlpha((this.workspace.mOldBackgroundAlphas[this.i] * a) + (this.workspace.mNewBackgroundAlphas[this.i] * b));
    }
}
