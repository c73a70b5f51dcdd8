/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

/** QueryPurchasesParams: a() newBuilder; builder b() setProductType, a() build. */
public final class o_2 {
    final String productType;

    private o_2(String productType) {
        this.productType = productType;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private String productType;

        public final void b(String productType) {
            this.productType = productType;
        }

        public final o_2 a() {
            return new o_2(productType);
        }
    }
}
