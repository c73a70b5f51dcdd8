package com.welrovan.sidebar;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.creative.launcher.R;
import com.model.creative.notificationtoolbar.OverlayService;
import com.welrovan.sidebar.view.SwitchView;

import ui.dialog.OverlayClickListener;

/**
 * The eye-protection screen: one switch row that turns the "pref_eye_protection" setting on or
 * off, the same setting as the control centre's eye-protection box; the overlay service shows or
 * removes the filter. The filter is drawn over other apps, so turning it on without the
 * draw-over-apps permission asks for it instead.
 */
public class EyeProtectionActivity extends Activity implements SwitchView.ToggleListener {
    public static final int DEFAULT_VALUE = 0;

    private SwitchView eyeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        eyeSwitch = new SwitchView(this, null);
        eyeSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_eye_protection", false));
        eyeSwitch.setListener(this, DEFAULT_VALUE);
        ((TextView) eyeSwitch.findViewById(R.id.id_02b1)).setText(R.string.tool_box_eye_protection);
        content.addView(eyeSwitch);
        setContentView(content);
    }

    @Override
    public void onSwitchClicked(int index) {
        boolean on = eyeSwitch.isChecked();
        if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            eyeSwitch.setChecked(false);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.eye_protection_permission_title)
                    .setMessage(R.string.eye_protection_permission_message)
                    .setPositiveButton(android.R.string.ok, new OverlayClickListener(new boolean[1], DEFAULT_VALUE, this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return;
        }
        OverlayService.setEyeProtection(this, on);
    }
}
