/*
 * Stand-in for an internal class of Google Play Billing (com.android.billingclient:billing, not on
 * Maven Central) under its shrunk name: the builder of zzff. The app names it only in its outlined
 * helper app.palette.PaletteUtils. Nothing is sent.
 */
package com.google.android.gms.internal.play_billing;

public final class zzfe {
    private int operation;

    zzfe() {
    }

    public zzfe zzj(int operation) {
        this.operation = operation;
        return this;
    }

    public Object zzc() {
        return new zzff(operation);
    }
}
