package com.model.creative.launcher;

final class TransitionBackgroundAlphaUpdateListener extends LauncherAnimatorUpdateListener {
    final Workspace this$0;
    final int val$i;
    final CellLayout val$layout;

    TransitionBackgroundAlphaUpdateListener(Workspace workspace, int i, CellLayout layout) {
        this.this$0 = workspace;
        this.val$i = i;
        this.val$layout = layout;
    }

    @Override
    public final void onAnimationUpdate(float a, float b) {
        // The alpha arrays can be shorter than this page index when pages change mid-animation;
        // such frames are skipped rather than indexed out of bounds.
        if (this.this$0.mOldBackgroundAlphas.length <= this.val$i || this.this$0.mNewBackgroundAlphas.length <= this.val$i) {
            return;
        }
        // Blends old and new alpha by the two weights, e.g. 0.5*0.4 + 0.5*1.0 = 0.7.
        this.val$layout.setBackgroundAlpha((this.this$0.mOldBackgroundAlphas[this.val$i] * a) + (this.this$0.mNewBackgroundAlphas[this.val$i] * b));
    }
}
