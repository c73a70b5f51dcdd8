/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * BillingClient: f() newBuilder (a_2: b() enablePendingPurchases, c() setListener, a() build),
 * j() startConnection, d() isReady, c() isFeatureSupported, b() endConnection,
 * e() launchBillingFlow, g() queryProductDetailsAsync, h() queryPurchasesAsync,
 * i() querySkuDetailsAsync, a() acknowledgePurchase.
 * It sets up, lists every product asked for at the stand-in's price, reports as owned only what a
 * test set owned through StandInBilling, and cannot take a payment: launchBillingFlow answers
 * BILLING_UNAVAILABLE and no purchase ever completes. Answers come on the main thread.
 */
public class c {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    /** The purchases listener is never called: no purchase ever completes. */
    c(Context context, m_2 purchasesUpdatedListener) {
    }

    public static a_2 f(Context context) {
        return new a_2(context);
    }

    public static final class a_2 {
        private final Context context;
        private m_2 listener;

        a_2(Context context) {
            this.context = context;
        }

        public final void b() {
            // enablePendingPurchases: pending purchases never arise here
        }

        public final void c(m_2 listener) {
            this.listener = listener;
        }

        public final c a() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new c(context, listener);
        }
    }

    public void j(final e listener) {
        StandInBilling.connections++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.a(g_2.of(StandInBilling.OK, ""));
            }
        });
    }

    public boolean d() {
        return ready;
    }

    public g_2 c(String feature) {
        if (!ready) {
            return g_2.of(StandInBilling.SERVICE_DISCONNECTED, "");
        }
        // "fff" is the product-details feature, "subscriptions" the subscriptions feature
        if ("fff".equals(feature) || "subscriptions".equals(feature)) {
            return g_2.of(StandInBilling.OK, "");
        }
        return g_2.of(StandInBilling.FEATURE_NOT_SUPPORTED, "");
    }

    public void b() {
        ready = false;
    }

    public g_2 e(Activity activity, f_2 params) {
        if (!ready) {
            return g_2.of(StandInBilling.SERVICE_DISCONNECTED, "");
        }
        String product = null;
        if (params.skuDetails != null) {
            product = params.skuDetails.b();
        } else if (!params.productDetailsParams.isEmpty() && params.productDetailsParams.get(0).productDetails != null) {
            product = params.productDetailsParams.get(0).productDetails.b();
        }
        if (product == null) {
            return g_2.of(StandInBilling.DEVELOPER_ERROR, "No product to buy");
        }
        StandInBilling.flowsLaunched.add(product);
        return g_2.of(StandInBilling.BILLING_UNAVAILABLE, "The billing stand-in takes no payment");
    }

    public void g(final n_2 params, final j listener) {
        final ArrayList<i_2> details = new ArrayList<>();
        for (n_2.b_2 product : params.products) {
            if (StandInBilling.priceOf(product.productId) != null) {
                details.add(new i_2(product.productId, product.productType, StandInBilling.priceOf(product.productId)));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(g_2.of(ready ? StandInBilling.OK : StandInBilling.SERVICE_DISCONNECTED, ""),
                        ready ? details : new ArrayList<i_2>());
            }
        });
    }

    public void h(final o_2 params, final l_2 listener) {
        final List<k_2> purchases = new ArrayList<>();
        for (String product : StandInBilling.ownedOfType(params.productType)) {
            purchases.add(new k_2(product, "{\"productId\":\"" + product + "\",\"purchaseState\":0}",
                    StandInBilling.signatureOf(product), true));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(g_2.of(ready ? StandInBilling.OK : StandInBilling.SERVICE_DISCONNECTED, ""),
                        ready ? purchases : new ArrayList<k_2>());
            }
        });
    }

    public void i(final q_2 params, final r_2 listener) {
        final ArrayList<p_2> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (StandInBilling.priceOf(sku) != null) {
                details.add(new p_2(sku, params.type, StandInBilling.priceOf(sku)));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(g_2.of(ready ? StandInBilling.OK : StandInBilling.SERVICE_DISCONNECTED, ""),
                        ready ? details : null);
            }
        });
    }

    public void a(final com.android.billingclient.api.a_2 params, final b_2 listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(g_2.of(StandInBilling.OK, ""));
            }
        });
    }
}
