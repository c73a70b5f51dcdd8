/*
 * Places launcher item views into cell layouts for a preview renderer. addItemToWorkspace turns an
 * ItemInfo into grid coordinates, mapping a hotseat item's rank to cell X and Y, and passes them
 * to placeViewInLayout. That method picks the hotseat layout for container -101 or the screen with
 * the given id otherwise, then sets the cell position and span on the view's layout params. It
 * adds the view under its item id and turns off long-press and haptic feedback. Both methods cast
 * the WorkspaceLayoutManager to LauncherPreviewRenderer, so they need one.
 */
package com.model.creative.launcher;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.graphics.LauncherPreviewRenderer;

public final class WorkspaceLayoutHelper {

    public static void placeViewInLayout(WorkspaceLayoutManager workspaceLayoutManager,
                                         View view,
                                         int container,
                                         int screen,
                                         int cellX,
                                         int cellY,
                                         int spanX,
                                         int spanY) {
        // For container -100, a missing screen is logged with a stack trace and the view is
        // skipped instead of throwing.
        if (container == -100 && ((LauncherPreviewRenderer) workspaceLayoutManager).getScreenWithId(screen) == null) {
            Log.e("Launcher.Workspace", "Skipping child, screenId " + screen + " not found");
            new Throwable().printStackTrace();
            return;
        }
        // This check runs for every container, including the hotseat, where the screen value is
        // the item's rank.
        if (WorkspaceLayoutManager.EXTRA_EMPTY_SCREEN_IDS.contains(screen)) {
            throw new RuntimeException(android.support.v4.media.MixedHelper.concatInt("Screen id should not be extra empty screen: ",
                    screen));
        }
        CellLayout layout;
        if (container == -101) {
            layout = ((LauncherPreviewRenderer) workspaceLayoutManager).getHotseat().getCurLayout();
            if (view instanceof FolderIcon) {
                ((FolderIcon) view).setTextVisible(false);
            }
        } else {
            if (view instanceof FolderIcon) {
                ((FolderIcon) view).setTextVisible(true);
            }
            layout = ((LauncherPreviewRenderer) workspaceLayoutManager).getScreenWithId(screen);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Existing CellLayout.LayoutParams are reused so their other fields are kept; the four
        // cell fields are written either way.
        CellLayout.LayoutParams cellLayoutParams = (lp == null || !(lp instanceof CellLayout.LayoutParams)) ?
                new CellLayout.LayoutParams(cellX, cellY, spanX, spanY) :
                (CellLayout.LayoutParams) lp;
        cellLayoutParams.cellX = cellX;
        cellLayoutParams.cellY = cellY;
        cellLayoutParams.cellHSpan = spanX;
        cellLayoutParams.cellVSpan = spanY;
        // Only negative spans on both axes unlock the view from the grid. For example, spanX -1
        // with spanY -1 unlocks it, but spanX -1 with spanY 1 leaves it locked.
        if (spanX < 0 && spanY < 0) {
            cellLayoutParams.isLockedToGrid = false;
        }
        // The view's tag must be an ItemInfo, and its long id is narrowed to int for the child id.
        int childId = (int) ((ItemInfo) view.getTag()).id;
        // Index -1 adds the view after the existing children. A failed add is only logged, and the
        // listener changes below still run.
        if (!layout.addViewToCellLayout(view, -1, childId, cellLayoutParams, !(view instanceof Folder))) {
            Log.e("Launcher.Workspace", "Failed to add to item at (" + cellLayoutParams.cellX + "," + cellLayoutParams.cellY + ") to CellLayout");
        }
        view.setHapticFeedbackEnabled(false);
        // Passing null removes any long-click listener set on the view before it was placed.
        view.setOnLongClickListener(null);
        if (view instanceof DropTarget) {
            DropTarget dropTarget = (DropTarget) view;
        }
    }

    public static void addItemToWorkspace(WorkspaceLayoutManager workspaceLayoutManager, View view, ItemInfo itemInfo) {
        int cellX = itemInfo.cellX;
        int cellY = itemInfo.cellY;
        if (itemInfo.container == -101L) {
            // In the hotseat the screen id holds the item's order
            int rank = (int) itemInfo.screenId;
            // The X cell comes from a static Hotseat helper, while Y comes from the renderer's
            // current hotseat; both use the same rank.
            int cellX2 = Hotseat.getCellXFromOrder(rank);
            int cellY2 = ((LauncherPreviewRenderer) workspaceLayoutManager).getHotseat().getCellYFromOrder(rank);
            cellX = cellX2;
            cellY = cellY2;
        }
        placeViewInLayout((LauncherPreviewRenderer) workspaceLayoutManager,
                view,
                (int) itemInfo.container,
                (int) itemInfo.screenId,
                cellX,
                cellY,
                itemInfo.spanX,
                itemInfo.spanY);
    }

    public static void logState(Launcher.State state) {
        if (state != null) {
            state.toString();
        }
    }
}
