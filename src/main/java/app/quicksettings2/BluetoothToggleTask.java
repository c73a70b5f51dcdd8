package app.quicksettings2;

import android.bluetooth.BluetoothAdapter;

/**
 * Runs enable or disable on a worker thread so the blocking adapter call stays off the UI thread.
 */
final class BluetoothToggleTask implements Runnable {
    final BluetoothAdapter adapter;
    final int enable;

    @Override
    public void run() {
        BluetoothAdapter bluetoothAdapter = this.adapter;
        // Only 1 enables; any other value disables.
        if (this.enable == 1) {
            bluetoothAdapter.enable();
        } else {
            bluetoothAdapter.disable();
        }
    }

    BluetoothToggleTask(int enable, BluetoothAdapter adapter) {
        this.enable = enable;
        this.adapter = adapter;
    }
}
