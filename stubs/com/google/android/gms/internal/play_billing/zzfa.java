/*
 * Stand-in for an internal class of Google Play Billing (com.android.billingclient:billing, not on
 * Maven Central) under its shrunk name: the builder of zzfb. The app names it only in its outlined
 * helper app.palette.PaletteUtils. Nothing is sent.
 */
package com.google.android.gms.internal.play_billing;

public final class zzfa {
    private zzfj result;
    private int operation;

    zzfa() {
    }

    public zzfa zzi(zzfh result) {
        this.result = (zzfj) result.zzc();
        return this;
    }

    public zzfa zzk(int operation) {
        this.operation = operation;
        return this;
    }

    public Object zzc() {
        return new zzfb(result, operation);
    }
}
