/*
 * Keeps one process-wide receiver for battery-changed broadcasts and passes each update's level
 * and status to registered observers. The singleton registers on creation with the application
 * context and seeds its values from the sticky broadcast that registerReceiver returns. Each later
 * broadcast overwrites these values before the observers are called.
 */
package com.model.creative.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.ArrayList;

public final class BatteryObserved {
    private static BatteryObserved sInstance;
    private int batteryLevel;
    private ArrayList<BatteryObserver> batteryObservers = new ArrayList();
    private int batteryStatus;
    private Context context;
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "android.intent.action.BATTERY_CHANGED")) {
                BatteryObserved.this.batteryLevel = intent.getIntExtra("level", 0);
                BatteryObserved.this.batteryStatus = intent.getIntExtra("status", 0);
                // Iterating from the end lets an observer remove itself during its callback
                // without any other observer being skipped.
                for (int i = BatteryObserved.this.batteryObservers.size() - 1; i >= 0; i--) {
                    ((BatteryObserver) BatteryObserved.this.batteryObservers.get(i)).onBatteryChange(BatteryObserved.this.batteryLevel, BatteryObserved.this.batteryStatus);
                }
            }
        }
    };

    public interface BatteryObserver {
        void onBatteryChange(int level, int status);
    }

    private BatteryObserved(Context context) {
        // Using the application context ties the receiver to the application rather than to
        // whichever caller first requests the singleton.
        this.context = context.getApplicationContext();
        registerReceiver();
    }

    public static BatteryObserved getBatteryObserved(Context context) {
        if (sInstance == null) {
            sInstance = new BatteryObserved(context);
        }
        return sInstance;
    }

    /**
     * Adding an observer already present does nothing, so each observer is notified once per
     * broadcast.
     */
    public final void addListener(BatteryObserver batteryObserver) {
        if (!this.batteryObservers.contains(batteryObserver)) {
            this.batteryObservers.add(batteryObserver);
        }
    }

    public final int getBatteryLevel() {
        return this.batteryLevel;
    }

    public final void registerReceiver() {
        try {
            Intent intent = this.context.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            // registerReceiver returns the last sticky battery broadcast, if any, so the values
            // are known before the next change; missing extras read as 0.
            if (intent != null) {
                this.batteryLevel = intent.getIntExtra("level", 0);
                this.batteryStatus = intent.getIntExtra("status", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeListener(BatteryObserver batteryObserver) {
        this.batteryObservers.remove(batteryObserver);
    }
}
