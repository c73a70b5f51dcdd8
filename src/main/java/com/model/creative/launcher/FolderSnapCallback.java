package com.model.creative.launcher;

/**
 * Runs once the workspace has snapped to the page an expanding folder moves to: the folder icon
 * leaves its old page for the free cells found there, grows into its expanded form and is saved.
 */
public final class FolderSnapCallback implements Runnable {
    public final CellLayout cellLayout;
    public final FolderIcon folderIcon;
    public final FolderInfo folderInfo;
    public final Workspace workspace;
    public final int[] coordinates;

    public FolderSnapCallback(CellLayout cellLayout, FolderIcon folderIcon, FolderInfo folderInfo, Workspace workspace, int[] coordinates) {
        this.cellLayout = cellLayout;
        this.folderIcon = folderIcon;
        this.folderInfo = folderInfo;
        this.workspace = workspace;
        this.coordinates = coordinates;
    }

    @Override
    public final void run() {
        cellLayout.removeView(folderIcon);
        workspace.addInScreen(folderIcon, folderInfo.container, folderInfo.screenId,
                coordinates[0], coordinates[1], folderInfo.spanX, folderInfo.spanY);
        folderIcon.addExpandLayout();
        folderIcon.requestLayout();
        folderIcon.animatorBounceAnimation();
        LauncherModel.updateItemInDatabase(folderIcon.getContext(), folderInfo);
    }
}
