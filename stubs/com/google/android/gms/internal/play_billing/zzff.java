/*
 * Stand-in for an internal class of Google Play Billing (com.android.billingclient:billing, not on
 * Maven Central) under its shrunk name: the success log message (the operation's code). The app
 * names it only in its outlined helper app.palette.PaletteUtils. Nothing is sent.
 */
package com.google.android.gms.internal.play_billing;

public final class zzff {
    final int operation;

    zzff(int operation) {
        this.operation = operation;
    }

    public static zzfe zzv() {
        return new zzfe();
    }
}
