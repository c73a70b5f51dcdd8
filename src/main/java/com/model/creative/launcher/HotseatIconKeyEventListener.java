/*
 * Dock key listener that passes every key event to FocusHelper's hotseat handler and returns
 * whether it was consumed.
 */
package com.model.creative.launcher;

import android.view.KeyEvent;
import android.view.View;

final class HotseatIconKeyEventListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        final int orientation = v.getResources().getConfiguration().orientation;
        return FocusHelper.handleHotseatButtonKeyEvent(v, keyCode, event);
    }
}
