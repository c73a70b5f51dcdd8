package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.widget.HotseatCellLayout;

final class RemoveItemConfirmClickListener implements View.OnClickListener {
    final ItemQuickActionListener this$1;
    final View val$anchorView;
    final DropTarget.DragObject val$dragObject;
    final MaterialDialog val$dialog;
    RemoveItemConfirmClickListener(ItemQuickActionListener this$1, View view, DropTarget.DragObject dragObject, MaterialDialog materialDialog) {
        this.this$1 = this$1;
        this.val$anchorView = view;
        this.val$dragObject = dragObject;
        this.val$dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        // Takes the view off its cell layout, stops its time ticks and unregisters it as a drop
        // target before the model item is removed.
        View child = this.val$anchorView;
        if (this.this$1.val$info.itemType == -4) {
            // The private folder goes through RemoveItemDismissListener, which keeps it while it holds apps
            this.val$dialog.dismiss();
            new RemoveItemDismissListener(this.this$1, new boolean[]{true}, child, child, this.val$dragObject).onDismiss();
            return;
        }
        CellLayout parent = this.this$1.this$0.getParentCellLayoutForView(child);
        if (parent != null) {
            parent.removeView(child);
            this.this$1.this$0.removeTimeTickObserver(child, this.this$1.this$0.getIdForScreen(parent));
        }
        if (child instanceof DropTarget) {
            this.this$1.this$0.mDragController.removeDropTarget((DropTarget) child);
        }

        // Removing a dock icon shrinks the hotseat, so the stored icon count (rows in landscape,
        // columns otherwise) and dock positions are rewritten; mReduceInfo is cleared for the
        // duration.
        if (parent instanceof HotseatCellLayout) {
            this.this$1.this$0.mReduceInfo = false;
            this.this$1.this$0.removeCellToHotseat();
            long hotSeatId = this.this$1.this$0.mLauncher.getHotseat().getCurLayout().mHotseatScreenId;
            SettingData.setDockIconNum(this.this$1.this$0.getContext(), (int) (this.this$1.this$0.mIsLandscape ? this.this$1.this$0.mHotseatCellLayout.mCountY : this.this$1.this$0.mHotseatCellLayout.mCountX), hotSeatId);
            this.this$1.this$0.updateDockLocationsInDatabase((HotseatCellLayout) parent);
            this.this$1.this$0.mReduceInfo = true;
        }
        // The model and database removal runs after all view cleanup, then the dialog closes.
        LauncherUtils.removeItem(this.this$1.this$0.mLauncher, this.val$dragObject, this.this$1.val$info);
        this.val$dialog.dismiss();
    }
}
