/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** ProductDetails under its shrunk name: c() product type, d() subscription offers (i_2.c, a() offer token). */
public final class i_2 extends ProductDetails {
    i_2(String productId, String productType, String formattedPrice) {
        super(productId, productType, formattedPrice);
    }

    public final String c() {
        return productType;
    }

    public final List<c> d() {
        List<c> offers = new ArrayList<>();
        if ("subs".equals(productType)) {
            offers.add(new c("offer." + productId));
        }
        return offers;
    }

    public static final class c {
        private final String offerToken;

        c(String offerToken) {
            this.offerToken = offerToken;
        }

        public final String a() {
            return offerToken;
        }
    }
}
