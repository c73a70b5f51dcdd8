/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

/** BillingResult under its shrunk name. */
public final class g_2 extends BillingResult {
    static g_2 of(int responseCode, String debugMessage) {
        g_2 result = new g_2();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
