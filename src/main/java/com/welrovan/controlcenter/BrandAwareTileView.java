/*
 * Wi-Fi switch tile tied to the control-center panel. Toggling closes the panel unless the device
 * brand contains one of the listed strings. Opening settings always closes it after the superclass
 * runs.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.os.Build;

import app.quicksettings2.WifiSwitch;

final class BrandAwareTileView extends WifiSwitch {
    final ControlCenterPanel panel;

    @Override
    public final void onToggle() {
        super.onToggle();
        String brand = Build.BRAND;
        // contains() is a case-sensitive substring test, so each spelling of a brand must be
        // listed separately.
        if (!brand.contains("oneplus") && !brand.contains("OnePlus")
                && !brand.contains("Oneplus") && !brand.contains("motorola")
                && !brand.contains("samsung")) {
            panel.closePanel();
        }
    }

    @Override
    public final void openSettings() {
        super.openSettings();
        panel.closePanel();
    }

    BrandAwareTileView(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }
}
