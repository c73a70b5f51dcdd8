/*
 * Click handler for the keep choice: it clears ensureRemove[0], shows the anchor view again and
 * closes the popup.
 */
package com.model.creative.launcher;

import android.view.View;
import android.widget.PopupWindow;

final class KeepItemClickListener implements View.OnClickListener {
    final View anchorView;
    final boolean[] ensureRemove;
    final PopupWindow window;

    KeepItemClickListener(boolean[] ensureRemove, View anchorView, PopupWindow window) {
        this.ensureRemove = ensureRemove;
        this.anchorView = anchorView;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        // The flag is a one-element array shared with the popup's dismiss handling. Clearing it
        // before dismiss() means a dismiss listener that reads it sees the removal cancelled.
        this.ensureRemove[0] = false;
        this.anchorView.setVisibility(View.VISIBLE);
        this.window.dismiss();
    }
}
