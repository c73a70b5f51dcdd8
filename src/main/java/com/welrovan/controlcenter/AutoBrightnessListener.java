/*
 * Writes the auto-brightness choice straight to the system brightness-mode setting whenever the
 * box flips.
 */
package com.welrovan.controlcenter;

import android.provider.Settings;
import android.widget.CompoundButton;

/** The auto-brightness box writes screen_brightness_mode (1 automatic, 0 manual). */
final class AutoBrightnessListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    AutoBrightnessListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // When requestWriteSettings returns true, the write is skipped for this change.
        if (ControlCenterPanel.requestWriteSettings(panel)) {
            return;
        }
        Settings.System.putInt(panel.appContext.getContentResolver(), "screen_brightness_mode", isChecked ? 1 : 0);
    }
}
