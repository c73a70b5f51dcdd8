/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

/** BillingResult; b() is getResponseCode(). */
public class BillingResult {
    int responseCode;
    String debugMessage = "";

    public final int b() {
        return responseCode;
    }

    public final String a() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int responseCode;
        private String debugMessage = "";

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        public BillingResult build() {
            return g_2.of(responseCode, debugMessage);
        }
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
