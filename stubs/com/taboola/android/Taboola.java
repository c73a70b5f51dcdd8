/*
 * Stand-in for the Taboola Android SDK (com.taboola:android-sdk), which no registry here serves.
 * Only the names the app calls; it reports no advertising id and sends nothing.
 */
package com.taboola.android;

import com.taboola.android.global_components.advertisingid.TBLAdvertisingIdInfo;

public class Taboola {
    private static final TaboolaImpl IMPL = new TaboolaImpl();

    public static TaboolaImpl getTaboolaImpl() {
        return IMPL;
    }

    public static class TaboolaImpl {
        private final TBLAdvertisingIdInfo advertisingIdInfo = new TBLAdvertisingIdInfo();

        public TBLAdvertisingIdInfo getAdvertisingIdInfo() {
            return advertisingIdInfo;
        }
    }
}
