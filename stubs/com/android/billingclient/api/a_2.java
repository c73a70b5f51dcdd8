/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

/** AcknowledgePurchaseParams: b() newBuilder; a_3.b() setPurchaseToken, a_3.a() build. */
public final class a_2 {
    final String purchaseToken;

    private a_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a_3 b() {
        return new a_3();
    }

    public static final class a_3 {
        private String purchaseToken;

        public final void b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        public final a_2 a() {
            return new a_2(purchaseToken);
        }
    }
}
