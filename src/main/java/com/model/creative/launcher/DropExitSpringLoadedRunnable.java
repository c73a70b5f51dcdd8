/*
 * Leaves spring-loaded drag mode through the launcher's delayed exit when run, passing the flags
 * true and false.
 */
package com.model.creative.launcher;

final class DropExitSpringLoadedRunnable implements Runnable {
    final Workspace workspace;

    DropExitSpringLoadedRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        this.workspace.mLauncher.exitSpringLoadedDragModeDelayed(true, false);
    }
}
