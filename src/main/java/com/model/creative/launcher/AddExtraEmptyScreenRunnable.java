package com.model.creative.launcher;

final class AddExtraEmptyScreenRunnable implements Runnable {
    final Workspace this$0;

    AddExtraEmptyScreenRunnable(Workspace workspace) {
        this.this$0 = workspace;
    }

    @Override
    public final void run() {
        // An extra empty screen is added only while a drag is still running and the workspace is
        // not in overview.
        if (this.this$0.mIsDragOccuring && this.this$0.mState != Workspace.State.OVERVIEW) {
            this.this$0.addExtraEmptyScreenOnDrag();
        }
    }
}
