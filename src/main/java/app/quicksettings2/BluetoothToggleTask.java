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
        int i = this.enable;
        BluetoothAdapter adapter2 = this.adapter;
        // Only 1 enables; any other value disables.
        if (i == 1) {
            adapter2.enable();
        } else {
            adapter2.disable();
        }
    }

    BluetoothToggleTask(int i, BluetoothAdapter adapter2) {
        this.enable = i;
        this.adapter = adapter2;
    }
}
