/*
 * Turns a tile key of the switch panel into a new tile object for the given activity. ALL_KEYS
 * holds the ten keys that createSwitch handles by name, each with its own case.
 */
package com.android.billingclient.api;

import android.app.Activity;

import app.quicksettings.AirplaneModeToggle;
import app.quicksettings.AutoSyncToggle;
import app.quicksettings.BluetoothToggle;
import app.quicksettings.BrightnessToggle;
import app.quicksettings.LocationToggle;
import app.quicksettings.MobileDataToggle;
import app.quicksettings.RingerModeTile;
import app.quicksettings.RotationTile;
import app.quicksettings.ScreenTimeoutTile;
import app.quicksettings.WifiTile;
import widget.ListItemActions;

/** Builds the switch-panel tile named by a key of the panel's list (not a billing class). */
public final class SwitchFactory {
    public static final String[] ALL_KEYS = {
            "wifi", "bluetooth", "mobile_data", "airplane", "rotation",
            "ringer", "brightness", "screen_timeout", "location", "sync"
    };

    /**
     * Each call builds a fresh tile. A null key throws NullPointerException, because a switch on a
     * String calls hashCode.
     */
    public static ListItemActions createSwitch(Activity activity, String key) {
        switch (key) {
            case "bluetooth":
                return new BluetoothToggle(activity);
            case "mobile_data":
                return new MobileDataToggle(activity);
            case "airplane":
                return new AirplaneModeToggle(activity);
            case "rotation":
                return new RotationTile(activity);
            case "ringer":
                return new RingerModeTile(activity);
            case "brightness":
                return new BrightnessToggle(activity);
            case "screen_timeout":
                return new ScreenTimeoutTile(activity);
            case "location":
                return new LocationToggle(activity);
            case "sync":
                return new AutoSyncToggle(activity);
            case "wifi":
            // Any unknown key falls through to the wifi tile, so the method never returns null.
            default:
                return new WifiTile(activity);
        }
    }
}
