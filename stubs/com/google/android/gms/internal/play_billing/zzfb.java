/*
 * Stand-in for an internal class of Google Play Billing (com.android.billingclient:billing, not on
 * Maven Central) under its shrunk name: the failure log message (a zzfj billing result and the
 * operation's code). The app names it only in its outlined helper app.palette.PaletteUtils.
 * Nothing is sent.
 */
package com.google.android.gms.internal.play_billing;

public final class zzfb {
    final zzfj result;
    final int operation;

    zzfb(zzfj result, int operation) {
        this.result = result;
        this.operation = operation;
    }

    public static zzfa zzv() {
        return new zzfa();
    }
}
