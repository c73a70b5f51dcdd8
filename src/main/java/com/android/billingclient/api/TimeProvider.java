package com.android.billingclient.api;

/** The wall-clock time in ms. */
public final class TimeProvider {
    private TimeProvider() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
