package app.quicksettings2;

/**
 * Calls setWifiEnabled off the UI thread; only 1 turns Wi-Fi on.
 */
final class WifiToggleTask implements Runnable {
    final int enable;
    final WifiSwitch owner;

    @Override
    public void run() {
        boolean z = true;
        if (this.enable != 1) {
            z = false;
        }
        this.owner.wifiManager.setWifiEnabled(z);
    }

    WifiToggleTask(WifiSwitch wifiSwitch, int i) {
        this.owner = wifiSwitch;
        this.enable = i;
    }
}
