/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
 * Central), with only what com.da.config calls. No network and no fill: every load fails with
 * "no fill", so no ad is ever shown.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The stand-in's one answer to a load: no ad to fill it. */
    static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");

    private LoadAdError(int code, String message) {
        super(code, message);
    }
}
