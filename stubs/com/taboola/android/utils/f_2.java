/*
 * Stand-in for the Taboola Android SDK (com.taboola:android-sdk), which no registry here serves.
 * Only the names the app calls; it reports no advertising id and sends nothing.
 */
package com.taboola.android.utils;

import android.util.Log;

/** The SDK's logger under its shrunk name: a() debug, b() error. */
public final class f_2 {
    private f_2() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
