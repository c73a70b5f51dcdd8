/*
 * Dialog click handler whose action depends on the mode fixed at construction; the pressed button
 * is ignored. Mode 0 treats the target as a QuickSettingActivity and calls RequestHelper.request
 * with code 1009. Any other mode treats it as a BluetoothToggle and asks for BLUETOOTH_CONNECT
 * through PermissionHelper on that toggle's activity.
 */
package app.dialog;

import android.Manifest;
import android.content.DialogInterface;

import app.quicksettings.BluetoothToggle;
import app.quicksettings.PermissionHelper;

import com.model.creative.launcher.guide.QuickSettingActivity;

import app.util.RequestHelper;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    /**
     * Cast only inside onClick, so a target whose type does not match the mode fails with
     * ClassCastException at click time, not at construction.
     */
    public final Object target;

    public PermissionDialogListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                QuickSettingActivity activity = (QuickSettingActivity) target;
                int REQUEST_READ = QuickSettingActivity.DEFAULT_VALUE;
                RequestHelper.request(activity, 1009);
                break;
            default:
                BluetoothToggle toggle = (BluetoothToggle) target;
                PermissionHelper.requestPermissions(toggle.getActivity(), new String[]{Manifest.permission.BLUETOOTH_CONNECT});
                break;
        }
    }
}
