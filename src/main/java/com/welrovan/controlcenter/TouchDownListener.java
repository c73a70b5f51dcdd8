package com.welrovan.controlcenter;

import android.view.MotionEvent;
import android.view.View;

final class TouchDownListener implements View.OnTouchListener {
    final ControlCenterPanel panel;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so views underneath get no
        // touches.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            panel.backToMainPanel();
        }
        return true;
    }

    TouchDownListener(ControlCenterPanel panel) {
        this.panel = panel;
    }
}
