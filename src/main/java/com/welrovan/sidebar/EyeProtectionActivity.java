package com.welrovan.sidebar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.creative.launcher.R;
import com.welrovan.sidebar.view.SwitchView;

/**
 * The eye-protection screen: one switch row that turns the "pref_eye_protection" setting on or
 * off, the same setting as the control centre's eye-protection box. The filter is drawn over
 * other apps, so turning it on without the draw-over-apps permission asks for it instead.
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
        if (on && Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            eyeSwitch.setChecked(false);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.eye_protection_permission_title)
                    .setMessage(R.string.eye_protection_permission_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        try {
                            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_eye_protection", on).apply();
    }
}
