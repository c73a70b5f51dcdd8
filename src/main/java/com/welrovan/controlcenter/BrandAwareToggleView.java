/*
 * Bluetooth switch tile tied to the control-center panel, with the same brand rule as the Wi-Fi
 * tile: toggling closes the panel except on listed brands, and opening settings always closes it.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.os.Build;

import app.quicksettings2.BluetoothSwitch;

final class BrandAwareToggleView extends BluetoothSwitch {
    final ControlCenterPanel panel;

    @Override
    public final void onToggle() {
        super.onToggle();
        String brand = Build.BRAND;
        // Because contains() is case-sensitive, a brand that matches none of these spellings
        // exactly still closes the panel.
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

    BrandAwareToggleView(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }
}
