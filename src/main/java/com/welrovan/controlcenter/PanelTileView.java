/*
 * Airplane-mode switch tile that closes the control-center panel after the superclass handles a
 * toggle or an open-settings request.
 */
package com.welrovan.controlcenter;

import android.content.Context;

import app.quicksettings2.AirplaneModeSwitch;

final class PanelTileView extends AirplaneModeSwitch {
    final ControlCenterPanel panel;

    @Override
    public final void onToggle() {
        super.onToggle();
        panel.closePanel();
    }

    @Override
    public final void openSettings() {
        super.openSettings();
        panel.closePanel();
    }

    PanelTileView(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }
}
