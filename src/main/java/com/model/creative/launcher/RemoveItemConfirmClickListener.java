/*
 * Confirm handler for the remove-item dialog. For an item of type -4 it hands off to
 * RemoveItemDismissListener with removal forced on. For any other item it detaches the anchor view
 * from its cell layout and drag controller, and shrinks and saves the hotseat if the view was
 * there. It then removes the item through LauncherUtils and closes the dialog.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.widget.HotseatCellLayout;

final class RemoveItemConfirmClickListener implements View.OnClickListener {
    final ItemQuickActionListener actionListener;
    final View anchorView;
    final DropTarget.DragObject dragObject;
    final MaterialDialog dialog;
    RemoveItemConfirmClickListener(ItemQuickActionListener actionListener, View view, DropTarget.DragObject dragObject, MaterialDialog materialDialog) {
        this.actionListener = actionListener;
        this.anchorView = view;
        this.dragObject = dragObject;
        this.dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        View child = this.anchorView;
        if (this.actionListener.info.itemType == -4) {
            // The private folder goes through RemoveItemDismissListener, which keeps it while it holds apps
            this.dialog.dismiss();
            // The anchor is passed as both the drop-target view and the anchor, and onDismiss runs
            // at once instead of waiting for a popup.
            new RemoveItemDismissListener(this.actionListener, new boolean[]{true}, child, child, this.dragObject).onDismiss();
            return;
        }
        CellLayout parent = this.actionListener.workspace.getParentCellLayoutForView(child);
        if (parent != null) {
            parent.removeView(child);
            // Unregisters the view's time tick observer under the id of the screen the view was
            // on.
            this.actionListener.workspace.removeTimeTickObserver(child, this.actionListener.workspace.getIdForScreen(parent));
        }
        if (child instanceof DropTarget) {
            // Unregistering stops the drag controller from offering drops to a view that is no
            // longer on screen.
            this.actionListener.workspace.mDragController.removeDropTarget((DropTarget) child);
        }

        if (parent instanceof HotseatCellLayout) {
            // mReduceInfo stays false only while the hotseat cell is removed and its layout saved,
            // and is then set back to true.
            this.actionListener.workspace.mReduceInfo = false;
            this.actionListener.workspace.removeCellToHotseat();
            long hotSeatId = this.actionListener.workspace.mLauncher.getHotseat().getCurLayout().mHotseatScreenId;
            // The stored dock icon count is the hotseat's row count in landscape and its column
            // count otherwise, saved under the current hotseat screen id.
            SettingData.setDockIconNum(this.actionListener.workspace.getContext(), (int) (this.actionListener.workspace.mIsLandscape ? this.actionListener.workspace.mHotseatCellLayout.mCountY : this.actionListener.workspace.mHotseatCellLayout.mCountX), hotSeatId);
            this.actionListener.workspace.updateDockLocationsInDatabase((HotseatCellLayout) parent);
            this.actionListener.workspace.mReduceInfo = true;
        }
        LauncherUtils.removeItem(this.actionListener.workspace.mLauncher, this.dragObject, this.actionListener.info);
        this.dialog.dismiss();
    }
}
