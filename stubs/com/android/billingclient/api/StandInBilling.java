/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's state. Nothing in the app writes it: products are unowned, and known (with a
 * price) only when a test's own setPrice call gave them.
 */
public final class StandInBilling {
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int FEATURE_NOT_SUPPORTED = -2;
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int DEVELOPER_ERROR = 5;

    static final Map<String, String> prices = new HashMap<>();
    /** product id -> type ("inapp" or "subs") of the products a test set owned */
    static final Map<String, String> owned = new LinkedHashMap<>();
    static final Map<String, String> signatures = new HashMap<>();
    /** products whose purchase flow was asked for, in order */
    public static final List<String> flowsLaunched = new ArrayList<>();
    public static int connections;

    private StandInBilling() {
    }

    public static void setPrice(String productId, String formattedPrice) {
        prices.put(productId, formattedPrice);
    }

    /** For tests only: the product is reported as an acknowledged purchase with this signature. */
    public static void setOwned(String productId, String productType, String signature) {
        owned.put(productId, productType);
        signatures.put(productId, signature);
    }

    public static void reset() {
        prices.clear();
        owned.clear();
        signatures.clear();
        flowsLaunched.clear();
        connections = 0;
    }

    /** The price a test gave the product, or null: the store does not know it. */
    static String priceOf(String productId) {
        return prices.get(productId);
    }

    static List<String> ownedOfType(String productType) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : owned.entrySet()) {
            if (entry.getValue().equals(productType)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    static String signatureOf(String productId) {
        String signature = signatures.get(productId);
        return signature != null ? signature : "";
    }
}
