/*
 * Removes the workspace's transition animator when run, so the call can be posted for later.
 */
package com.model.creative.launcher;

final class RemoveTransitionAnimatorRunnable implements Runnable {
    final Workspace workspace;

    RemoveTransitionAnimatorRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        this.workspace.removeTransitionAnimator();
    }
}
