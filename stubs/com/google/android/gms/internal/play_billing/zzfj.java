/*
 * Stand-in for an internal class of Google Play Billing (com.android.billingclient:billing, not on
 * Maven Central) under its shrunk name: the log message that holds a billing result (response code,
 * debug message, failure reason). The app names it only in its outlined helper
 * app.palette.PaletteUtils.buildBillingMessage. Nothing is sent.
 */
package com.google.android.gms.internal.play_billing;

public final class zzfj {
    final int responseCode;
    final String debugMessage;
    final int reason;

    zzfj(int responseCode, String debugMessage, int reason) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.reason = reason;
    }

    public static zzfh zzv() {
        return new zzfh();
    }
}
