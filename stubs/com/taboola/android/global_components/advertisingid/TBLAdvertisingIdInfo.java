/*
 * Stand-in for the Taboola Android SDK (com.taboola:android-sdk), which no registry here serves.
 * Only the names the app calls; it reports no advertising id and sends nothing.
 */
package com.taboola.android.global_components.advertisingid;

/** d() is the advertising id; the stand-in has none. */
public class TBLAdvertisingIdInfo {
    public String d() {
        return null;
    }
}
