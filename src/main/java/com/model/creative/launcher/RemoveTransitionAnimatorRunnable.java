package com.model.creative.launcher;

final class RemoveTransitionAnimatorRunnable implements Runnable {
    final Workspace this$0;

    RemoveTransitionAnimatorRunnable(Workspace workspace) {
        this.this$0 = workspace;
    }

    @Override
    public final void run() {
        // Runs as a deferred task so the transition animator is cleared after the current frame.
        this.this$0.removeTransitionAnimator();
    }
}
