/*
 * Passes every key press on a folder view to FocusHelper.handleFolderKeyEvent and returns whether
 * it was consumed.
 */
package com.model.creative.launcher;

import android.view.KeyEvent;
import android.view.View;

final class FolderKeyEventListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return FocusHelper.handleFolderKeyEvent(v, keyCode, event);
    }
}
