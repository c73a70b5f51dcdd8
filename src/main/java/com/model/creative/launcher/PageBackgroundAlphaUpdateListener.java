package com.model.creative.launcher;

final class PageBackgroundAlphaUpdateListener extends LauncherAnimatorUpdateListener {
    final Workspace this$0;
    final int val$i;
    final CellLayout val$layout;

    PageBackgroundAlphaUpdateListener(Workspace workspace, int i, CellLayout layout) {
        this.this$0 = workspace;
        this.val$i = i;
        this.val$layout = layout;
    }

    @Override
    public final void onAnimationUpdate(float a, float b) {
        // Same bounds guard as the sibling listener: a page index past either alpha array skips
        // this frame.
        if (this.this$0.mOldBackgroundAlphas.length <= this.val$i || this.this$0.mNewBackgroundAlphas.length <= this.val$i) {
            return;
        }
        this.val$layout.setBackgroundAlpha((this.this$0.mOldBackgroundAlphas[this.val$i] * a) + (this.this$0.mNewBackgroundAlphas[this.val$i] * b));
    }
}
