/*
 * Adds an extra empty workspace page when run, but only if a drag is still in progress and the
 * workspace is not in overview.
 */
package com.model.creative.launcher;

final class AddExtraEmptyScreenRunnable implements Runnable {
    final Workspace workspace;

    AddExtraEmptyScreenRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        if (this.workspace.mIsDragOccuring && this.workspace.mState != Workspace.State.OVERVIEW) {
            this.workspace.addExtraEmptyScreenOnDrag();
        }
    }
}
