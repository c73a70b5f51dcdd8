/*
 * A Runnable that turns Wi-Fi on through the owner's WifiManager when enable is 1, and off for any
 * other value.
 */
package app.quicksettings2;

final class WifiToggleTask implements Runnable {
    final int enable;
    final WifiSwitch owner;

    @Override
    public void run() {
        boolean enabled = true;
        if (this.enable != 1) {
            enabled = false;
        }
        this.owner.wifiManager.setWifiEnabled(enabled);
    }

    WifiToggleTask(WifiSwitch wifiSwitch, int enable) {
        this.owner = wifiSwitch;
        this.enable = enable;
    }
}
