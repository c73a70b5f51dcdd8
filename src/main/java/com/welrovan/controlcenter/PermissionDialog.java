package com.welrovan.controlcenter;

import android.app.AlertDialog;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.model.creative.launcher.R;
import com.model.creative.notificationtoolbar.OverlayService;

/**
 * The eye-protection box. Eye protection draws over other apps, so without that permission the box
 * is reset and a dialog sends the user to grant it (the app details page on brands without the
 * overlay screen), or a toast asks for it where the panel has no activity window to hold a dialog;
 * with it, the choice is saved and the overlay service shows or removes the filter.
 */
public final class PermissionDialog implements CompoundButton.OnCheckedChangeListener {
    public final ControlCenterPanel panel;

    public PermissionDialog(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(panel.appContext)) {
            button.setChecked(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(panel.getContext())
                    .setTitle(R.string.eye_protection_permission_title)
                    .setMessage(R.string.eye_protection_permission_message)
                    .setNegativeButton(android.R.string.cancel, null);
            if (TextUtils.equals("Meizu", Build.BRAND) || TextUtils.equals("Xiaomi", Build.BRAND)) {
                builder.setPositiveButton(android.R.string.ok, new AppSettingsClickListener(this));
            } else {
                builder.setPositiveButton(android.R.string.ok, new OverlayPermissionClickListener(this));
            }
            AlertDialog dialog = builder.create();
            if (panel.getWindowToken() == null || !(panel.getContext() instanceof android.app.Activity)) {
                Toast.makeText(panel.appContext, R.string.eye_protection_permission_message, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        OverlayService.setEyeProtection(panel.appContext, isChecked);
    }
}
