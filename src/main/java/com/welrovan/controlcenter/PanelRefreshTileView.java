/*
 * Auto-rotate switch tile that closes the control-center panel after each toggle; opening settings
 * keeps the inherited behavior.
 */
package com.welrovan.controlcenter;

import android.content.Context;

import app.quicksettings2.AutoRotateSwitch;

final class PanelRefreshTileView extends AutoRotateSwitch {
    final ControlCenterPanel panel;

    @Override
    public final void onToggle() {
        super.onToggle();
        panel.closePanel();
    }

    PanelRefreshTileView(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }
}
