/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** SkuDetailsParams: c() newBuilder; builder b() setSkusList, c() setType, a() build. */
public final class q_2 {
    final List<String> skus;
    final String type;

    private q_2(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static final class a_2 {
        private List<String> skus = new ArrayList<>();
        private String type;

        public final void b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
        }

        public final void c(String type) {
            this.type = type;
        }

        public final q_2 a() {
            return new q_2(skus, type);
        }
    }
}
