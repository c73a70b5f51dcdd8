/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * QueryProductDetailsParams: a() newBuilder; builder b() setProductList, a() build. b_2 is
 * Product: builder c() setProductType, b() setProductId.
 */
public final class n_2 {
    final List<b_2> products;

    private n_2(List<b_2> products) {
        this.products = products;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private List<b_2> products = new ArrayList<>();

        public final void b(List<b_2> products) {
            this.products = new ArrayList<>(products);
        }

        public final n_2 a() {
            return new n_2(products);
        }
    }

    public static final class b_2 {
        final String productId;
        final String productType;

        private b_2(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static a_2 a() {
            return new a_2();
        }

        public static final class a_2 {
            private String productId;
            private String productType;

            public final void c(String productType) {
                this.productType = productType;
            }

            public final void b(String productId) {
                this.productId = productId;
            }

            public final b_2 a() {
                return new b_2(productId, productType);
            }
        }
    }
}
