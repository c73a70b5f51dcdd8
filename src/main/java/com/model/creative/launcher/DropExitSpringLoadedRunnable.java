package com.model.creative.launcher;

final class DropExitSpringLoadedRunnable implements Runnable {
    final Workspace this$0;

    DropExitSpringLoadedRunnable(Workspace workspace) {
        this.this$0 = workspace;
    }

    @Override
    public final void run() {
        // Deferred exit from spring-loaded drag mode, run with the first flag set and the second
        // cleared.
        this.this$0.mLauncher.exitSpringLoadedDragModeDelayed(true, false);
    }
}
