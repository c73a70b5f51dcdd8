/*
 * Stand-in for an internal class of Google Mobile Ads (play-services-ads, not on Maven Central) under
 * its shrunk name: its error log zzh(message, error), which the app's outlined parcel helper calls.
 * The line goes to logcat under the SDK's tag.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzbzt {
    private zzbzt() {
    }

    public static void zzh(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
