/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Purchase under its shrunk name: a() original JSON, b() SKUs, c() purchase state (1 purchased),
 * d() purchase token, e() signature, f() products, g() acknowledged.
 */
public final class k_2 extends Purchase {
    k_2(String productId, String originalJson, String signature, boolean acknowledged) {
        super(productId, originalJson, signature, acknowledged);
    }

    public final String a() {
        return originalJson;
    }

    public final ArrayList<String> b() {
        return f();
    }

    public final int c() {
        return 1;
    }

    public final String d() {
        return "token." + productId;
    }

    public final String e() {
        return signature;
    }

    public final boolean g() {
        return acknowledged;
    }
}
