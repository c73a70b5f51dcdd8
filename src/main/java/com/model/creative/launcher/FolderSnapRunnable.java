/*
 * Deferred task that moves the workspace to the folder's screen. run snaps to folderInfo.screenId
 * and passes on a FolderSnapCallback holding the same cell layout, folder icon, folder info,
 * workspace and coordinates.
 */
package com.model.creative.launcher;

public final class FolderSnapRunnable implements Runnable {
    public final FolderIcon folderIcon;
    public final Workspace workspace;
    public final FolderInfo folderInfo;
    public final CellLayout cellLayout;
    /**
     * The array reference is stored and handed to the callback as is, so changes made to its
     * contents before run executes are carried along.
     */
    public final int[] coordinates;

    public FolderSnapRunnable(CellLayout cellLayout, FolderIcon folderIcon, FolderInfo folderInfo, Workspace workspace, int[] coordinates) {
        this.folderIcon = folderIcon;
        this.workspace = workspace;
        this.folderInfo = folderInfo;
        this.cellLayout = cellLayout;
        this.coordinates = coordinates;
    }

    @Override
    public final void run() {
        Workspace workspace = this.workspace;
        int mPreviewBackgroundPadding = FolderIcon.mPreviewBackgroundPadding;
        FolderInfo folderInfo = this.folderInfo;
        workspace.snapToScreenId(folderInfo.screenId, new FolderSnapCallback(cellLayout, folderIcon, folderInfo, workspace, coordinates));
    }
}
