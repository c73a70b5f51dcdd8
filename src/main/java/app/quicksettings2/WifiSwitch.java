/*
 * A tile that mirrors the Wi-Fi state reported by WifiManager and toggles it. bind sets the icon,
 * replaces the previous receiver and listens for WIFI_STATE_CHANGED; the receiver re-reads the
 * state and updates the icon. Below Android Q, onToggle switches Wi-Fi through a background
 * WifiToggleTask; on Q and later it opens the Wi-Fi settings screen instead. The initial flag
 * keeps updateIcon from broadcasting state_change until the user has toggled once.
 */
package app.quicksettings2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.util2.ActivityLauncher;

import switchbutton.SwitchViewImageView;

public class WifiSwitch extends SwitchTile {
    /**
     * One receiver per tile; binding again unregisters the previous receiver first.
     */
    private BroadcastReceiver receiver;
    private int[] icons = {
            2131231893, 2131231894
    };
    private ImageView imageView;
    /**
     * Stays true until the first onToggle; while it is true, updateIcon changes the icon without
     * broadcasting.
     */
    private boolean initial = true;
    WifiManager wifiManager;

    public WifiSwitch(Context context) {
        super(context);
        // The application context's WifiManager, shared with WifiToggleTask through this
        // package-visible field.
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public final void bind(SwitchViewImageView switch2) {
        this.imageView = switch2;
        int state = getState();
        switch2.setImageResource(this.icons[state]);
        // Runs after the icon is set and before the field is replaced, so the earlier receiver is
        // the one unregistered; on the first bind any failure is swallowed by unbind.
        unbind();
        receiver = new WifiStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        getContext().registerReceiver(receiver, intentFilter);
    }

    @Override
    public final void unbind() {
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception unused) {
        }
    }

    @Override
    public void openSettings() {
        // Opens Wi-Fi settings, then asks this app to close its control center through a broadcast
        // limited to this package.
        ActivityLauncher.startIntentSafely(getContext(), new Intent("android.settings.WIFI_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent intent = new Intent(getContext().getPackageName() + ".service_close_control_center");
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onToggle() {
        // Cleared before anything else, so the receiver's next icon update also broadcasts.
        this.initial = false;
        int state = getState();
        if (state != 0) {
            if (state != 1) {
                return;
            }
            // Below Q, the target (0 when on, 1 when off) goes to a WifiToggleTask on a new
            // thread; from Q on, the tile opens Wi-Fi settings in either direction.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                new Thread(new WifiToggleTask(this, 0)).start();
            } else {
                ActivityLauncher.startIntentSafely(getContext(), new Intent("android.settings.WIFI_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            new Thread(new WifiToggleTask(this, 1)).start();
        } else {
            ActivityLauncher.startIntentSafely(getContext(), new Intent("android.settings.WIFI_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public final int getState() {
        // Only WIFI_STATE_ENABLED (3) counts as on; enabling, disabling, disabled and unknown all
        // read as 0.
        return this.wifiManager.getWifiState() != 3 ? 0 : 1;
    }

    public final void updateIcon(int state) {
        this.imageView.setImageResource(this.icons[state]);
        if (!this.initial) {
            Intent intent = new Intent(getContext().getPackageName() + ".state_change");
            intent.putExtra("type", "wifi");
            intent.putExtra("state", state);
            intent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(intent);
        }
    }

    private static final class WifiStateReceiver extends BroadcastReceiver {
        WeakReference<WifiSwitch> owner;

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Ignores null intents, collected tiles and any action other than WIFI_STATE_CHANGED.
            if (intent == null) {
                return;
            }
            WifiSwitch wifiSwitch = this.owner.get();
            if (wifiSwitch == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "android.net.wifi.WIFI_STATE_CHANGED")) {
                int state = wifiSwitch.getState();
                // Intermediate states such as enabling read as 0, so the icon shows off until the
                // enabled broadcast arrives.
                if (state != 0) {
                    if (state == 1) {
                        wifiSwitch.updateIcon(1);
                    }
                } else {
                    wifiSwitch.updateIcon(0);
                }
            }
        }

        WifiStateReceiver(WifiSwitch wifiSwitch) {
            this.owner = new WeakReference<>(wifiSwitch);
        }
    }
}
