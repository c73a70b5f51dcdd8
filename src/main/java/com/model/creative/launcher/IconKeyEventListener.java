/*
 * Routes key presses on the views it is set on to FocusHelper.handleIconKeyEvent, whose result
 * reports whether the key was consumed.
 */
package com.model.creative.launcher;

import android.view.KeyEvent;
import android.view.View;

final class IconKeyEventListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FocusHelper.handleIconKeyEvent(v, keyCode, event);
    }
}
