/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
 * Central), with only what com.da.config calls. No network and no fill: every load fails with
 * "no fill", so no ad is ever shown.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
