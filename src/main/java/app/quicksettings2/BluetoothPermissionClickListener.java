/*
 * The positive-button handler for the Bluetooth permission dialog; it asks for BLUETOOTH_CONNECT
 * through PermissionHelper.
 */
package app.quicksettings2;

import android.app.Activity;
import android.content.DialogInterface;

import app.quicksettings.PermissionHelper;

public final class BluetoothPermissionClickListener implements DialogInterface.OnClickListener {
    public final BluetoothSwitch owner;

    public BluetoothPermissionClickListener(BluetoothSwitch bluetoothSwitch) {
        this.owner = bluetoothSwitch;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The cast holds because BluetoothSwitch shows this dialog only when its context is an
        // Activity.
        PermissionHelper.requestPermissions((Activity) this.owner.getContext(), new String[]{"android.permission.BLUETOOTH_CONNECT"});
    }
}
