package com.model.creative.launcher;

final class Workspace$12 implements Runnable {
    final Workspace this$0;

    Workspace$12(Workspace workspace) {
        this.this$0 = workspace;
    }

    @Override
    public final void run() {
        // Runs as a deferred task so the transition animator is cleared after the current frame.
        this.this$0.removeTransitionAnimator();
    }
}
