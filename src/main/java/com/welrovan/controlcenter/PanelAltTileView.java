/*
 * Data-roaming switch tile that closes the control-center panel after the superclass handles
 * either a toggle or a request to open its settings.
 */
package com.welrovan.controlcenter;

import android.content.Context;

import app.quicksettings2.DataRoamingSwitch;

final class PanelAltTileView extends DataRoamingSwitch {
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

    PanelAltTileView(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }
}
