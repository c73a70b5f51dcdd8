/*
 * Stand-in for an internal class of Google Play Billing (com.android.billingclient:billing, not on
 * Maven Central) under its shrunk name: the builder of zzfj (response code, debug message, failure
 * reason). The app names it only in its outlined helper app.palette.PaletteUtils. Nothing is sent.
 */
package com.google.android.gms.internal.play_billing;

public final class zzfh {
    private int responseCode;
    private String debugMessage;
    private int reason;

    zzfh() {
    }

    public zzfh zzj(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public zzfh zzi(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }

    public zzfh zzk(int reason) {
        this.reason = reason;
        return this;
    }

    public Object zzc() {
        return new zzfj(responseCode, debugMessage, reason);
    }
}
