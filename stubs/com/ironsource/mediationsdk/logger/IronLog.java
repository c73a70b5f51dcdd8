/*
 * Stand-in for the IronSource (LevelPlay) SDK's logger (com.ironsource.mediationsdk.logger.IronLog),
 * which no registry here serves. Only the members the app calls: a log line goes to logcat.
 */
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    INTERNAL;

    private static final String TAG = "IronLog";

    public void verbose(String message) {
        Log.v(TAG, name() + ": " + message);
    }

    public void info(String message) {
        Log.i(TAG, name() + ": " + message);
    }
}
