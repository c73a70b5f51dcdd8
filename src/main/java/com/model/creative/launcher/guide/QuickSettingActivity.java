package com.model.creative.launcher.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.model.creative.launcher.R;

import app.dialog.DismissClickListener;
import app.dialog.PermissionDialogListener;

/**
 * The quick-setting step of the first-run guide (XDROID flavour, started by the terms page): it
 * asks whether the launcher may read the user's images; the answer is handled by
 * PermissionDialogListener (mode 0), "cancel" only closes the dialog. The screen closes with it.
 */
public class QuickSettingActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.storage_permission_msg)
                .setPositiveButton(android.R.string.ok, new PermissionDialogListener(this, DEFAULT_VALUE))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener())
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
