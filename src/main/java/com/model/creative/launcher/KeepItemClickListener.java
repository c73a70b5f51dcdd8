package com.model.creative.launcher;

import android.view.View;
import android.widget.PopupWindow;

final class KeepItemClickListener implements View.OnClickListener {
    final View val$anchorView;
    final boolean[] val$ensureRemove;
    final PopupWindow val$window;

    KeepItemClickListener(boolean[] ensureRemove, View anchorView, PopupWindow window) {
        this.val$ensureRemove = ensureRemove;
        this.val$anchorView = anchorView;
        this.val$window = window;
    }

    @Override
    public final void onClick(View view) {
        // Clears the removal flag before dismissing, so the dismiss listener does nothing, and
        // restores the hidden icon.
        this.val$ensureRemove[0] = false;
        this.val$anchorView.setVisibility(View.VISIBLE);
        this.val$window.dismiss();
    }
}
