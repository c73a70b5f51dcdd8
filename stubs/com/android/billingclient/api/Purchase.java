/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

/** Purchase; f() is getProducts(). */
public class Purchase {
    final String originalJson;
    final String signature;
    final String productId;
    final boolean acknowledged;

    Purchase(String productId, String originalJson, String signature, boolean acknowledged) {
        this.productId = productId;
        this.originalJson = originalJson;
        this.signature = signature;
        this.acknowledged = acknowledged;
    }

    public final ArrayList<String> f() {
        ArrayList<String> products = new ArrayList<>();
        products.add(productId);
        return products;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
