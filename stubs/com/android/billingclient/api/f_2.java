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
 * BillingFlowParams: a() newBuilder; builder b() setProductDetailsParamsList, c() setSkuDetails,
 * a() build. b_2 is ProductDetailsParams: builder c() setProductDetails, b() setOfferToken.
 */
public final class f_2 {
    final List<b_2> productDetailsParams;
    final p_2 skuDetails;

    private f_2(List<b_2> productDetailsParams, p_2 skuDetails) {
        this.productDetailsParams = productDetailsParams;
        this.skuDetails = skuDetails;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private List<b_2> productDetailsParams = new ArrayList<>();
        private p_2 skuDetails;

        public final void b(List<b_2> productDetailsParams) {
            this.productDetailsParams = new ArrayList<>(productDetailsParams);
        }

        public final void c(p_2 skuDetails) {
            this.skuDetails = skuDetails;
        }

        public final f_2 a() {
            return new f_2(productDetailsParams, skuDetails);
        }
    }

    public static final class b_2 {
        final i_2 productDetails;
        final String offerToken;

        private b_2(i_2 productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static a_2 a() {
            return new a_2();
        }

        public static final class a_2 {
            private i_2 productDetails;
            private String offerToken;

            public final void c(i_2 productDetails) {
                this.productDetails = productDetails;
            }

            public final void b(String offerToken) {
                this.offerToken = offerToken;
            }

            public final b_2 a() {
                return new b_2(productDetails, offerToken);
            }
        }
    }
}
