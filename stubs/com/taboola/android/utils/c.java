/*
 * Stand-in for the Taboola Android SDK (com.taboola:android-sdk), which no registry here serves.
 * Only the names the app calls; it reports no advertising id and sends nothing.
 */
package com.taboola.android.utils;

/** The SDK's string helper under its shrunk name: d() gives the text to match, or null for none. */
public final class c {
    private c() {
    }

    public static String d(String value) {
        return value == null ? null : value.trim();
    }
}
