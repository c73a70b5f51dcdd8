/*
 * Wraps a billing client for one Activity. The constructor builds the client and starts connecting
 * it. Each public request (purchase, product query, SKU query, purchase query) runs at once when
 * connected; otherwise it is handed to a SetupStateListener, which runs it after a successful
 * reconnect. Query results fill the four detail caches, and PurchaseTask reads those caches to
 * build a purchase flow, doing a fresh lookup when nothing is cached. Purchase results arrive in
 * onPurchasesUpdated, which verifies each one, sends acknowledgement requests where needed and
 * passes the verified list to the BillingCallback. A failed launch is reported by a broadcast
 * keyed by the SKU.
 */
package com.model.creative.ad.billing;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prime.PrimeUtils;

import com.android.billingclient.api.c0_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.z_2;
import com.model.creative.launcher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Passed to the client builder as the purchase listener in the constructor, so purchase-flow
 * results come back through onPurchasesUpdated.
 */
public final class BillingManager implements m_2 {
    /**
     * Used to launch flows, send failure broadcasts and show toasts; the toast paths check it for
     * null first.
     */
    Activity activity;
    /**
     * Set to null by disconnect; queryPurchases, handlePurchaseQuery and the acknowledgement step
     * check for that before using it.
     */
    com.android.billingclient.api.c billingClient;
    /**
     * Set to true by SetupStateListener on a result of 0 and set to false on its disconnect
     * callback; every request checks it to decide whether to run now or reconnect first.
     */
    boolean connected;
    /**
     * Replaced as a whole by each in-app response in ProductDetailsTask; PurchaseTask searches it
     * by SKU.
     */
    final ArrayList inAppProducts;
    /**
     * Filled by SkuDetailsTask and read under the list's own lock by PurchaseTask's fallback path.
     */
    final ArrayList inAppSkuDetails;
    private final BillingCallback listener;
    /**
     * Controls the toasts in handlePurchaseQuery and SetupStateListener; SetupStateListener and
     * disableToasts both set it to false.
     */
    boolean showToasts;
    final ArrayList subsProducts;
    final ArrayList subsSkuDetails;
    /**
     * Collects every verified purchase across all onPurchasesUpdated calls and is never cleared,
     * so the callback always receives the running total, and a purchase reported twice appears
     * twice.
     */
    private final ArrayList validPurchases = new ArrayList();

    /**
     * Implemented by the hosting screen. The setup callback fires just before the first purchase
     * query, and onPurchasesUpdated receives the accumulated verified list.
     */
    public interface BillingCallback {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(ArrayList arrayList);
    }

    /**
     * Starts a purchase flow for one SKU, with the type always set to inapp. SetupStateListener
     * reads its sku to report a failed setup.
     */
    final class PurchaseTask implements Runnable {
        String sku;
        String skuType;

        PurchaseTask(String str) {
            this.sku = str;
            this.skuType = "inapp";
        }

        @Override
        public final void run() {
            f_2.a_2 flowParamsBuilder = f_2.a();
            // When this feature check passes, the flow is built from product details; otherwise it
            // is built from the older SKU-details caches.
            if (BillingManager.this.hasInAppSupport()) {
                // No product details cached yet: query them first, then launch the flow.
                if (BillingManager.this.inAppProducts.isEmpty() && BillingManager.this.subsProducts.isEmpty()) {
                    // Builds a query for this single product, with the type taken from skuType.
                    ArrayList arrayList = new ArrayList();
                    n_2.b_2.a_2 productBuilder = n_2.b_2.a();
                    productBuilder.c(TextUtils.equals("inapp", this.skuType) ? "inapp" : "subs");
                    productBuilder.b(this.sku);
                    arrayList.add(productBuilder.a());
                    n_2.a_2 queryBuilder = n_2.a();
                    queryBuilder.b(arrayList);
                    n_2 queryParams = queryBuilder.a();
                    BillingManager.this.billingClient.g(queryParams, new j() {
                        @Override
                        public final void onProductDetailsResponse(@NonNull g_2 billingResult, @NonNull ArrayList arrayList) {
                            billingResult.getClass();
                            // An empty result launches nothing and sends no failure broadcast.
                            if (!arrayList.isEmpty()) {
                                i_2 productDetails = (i_2) arrayList.get(0);
                                ArrayList arrayList2 = new ArrayList();
                                f_2.b_2.a_2 detailsParamsBuilder = f_2.b_2.a();
                                detailsParamsBuilder.c(productDetails);
                                // The offer token starts empty. It is replaced by the first
                                // offer's a() only when the product type is subs and z_2.e accepts
                                // its offer list.
                                detailsParamsBuilder.b("");
                                if (TextUtils.equals("subs", productDetails.c()) && z_2.e(productDetails.d())) {
                                    detailsParamsBuilder.b(((i_2.c) productDetails.d().get(0)).a());
                                }
                                arrayList2.add(detailsParamsBuilder.a());
                                flowParamsBuilder.b(arrayList2);
                                com.android.billingclient.api.c client = PurchaseTask.this.getManager().billingClient;
                                BillingManager manager = PurchaseTask.this.getManager();
                                // Launched from inside the query callback, using the manager's
                                // current Activity.
                                g_2 launchResult = client.e(manager.activity, flowParamsBuilder.a());
                                launchResult.getClass();
                                if (!(launchResult.b() == 0)) {
                                    // The action is the Activity's class name followed by a fixed
                                    // suffix, limited to the launcher package, with the SKU under
                                    // key. For example, class a.B gives
                                    // a.Bcom.model.creative.launcher.SEND_PURCHASE_FAIL_INTENT.
                                    Intent failIntent = new Intent(manager.getActivity().getClass().getName() + "com.model.creative.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.model.creative.launcher").putExtra("key", PurchaseTask.this.sku);
                                    manager.activity.sendBroadcast(failIntent);
                                }
                            }
                        }
                    });
                    // Returns at once; the flow is launched later, from the query callback.
                    return;
                }
                // Cached path: scans the list for the type for the first entry whose b() equals
                // the SKU and makes it the flow's only product.
                if (TextUtils.equals(this.skuType, "inapp")) {
                    int i = 0;
                    while (true) {
                        if (i >= BillingManager.this.inAppProducts.size()) {
                            break;
                        }
                        i_2 productDetails = (i_2) BillingManager.this.inAppProducts.get(i);
                        productDetails.getClass();
                        if (TextUtils.equals(this.sku, productDetails.b())) {
                            ArrayList arrayList2 = new ArrayList();
                            f_2.b_2.a_2 detailsParamsBuilder = f_2.b_2.a();
                            detailsParamsBuilder.c(productDetails);
                            detailsParamsBuilder.b("");
                            productDetails.toString();
                            arrayList2.add(detailsParamsBuilder.a());
                            flowParamsBuilder.b(arrayList2);
                            break;
                        }
                        i++;
                    }
                } else {
                    int i2 = 0;
                    while (true) {
                        if (i2 >= BillingManager.this.subsProducts.size()) {
                            break;
                        }
                        i_2 subsDetails = (i_2) BillingManager.this.subsProducts.get(i2);
                        subsDetails.getClass();
                        if (TextUtils.equals(this.sku, subsDetails.b())) {
                            ArrayList arrayList3 = new ArrayList();
                            f_2.b_2.a_2 subsParamsBuilder = f_2.b_2.a();
                            subsParamsBuilder.c(subsDetails);
                            subsParamsBuilder.b("");
                            if (z_2.e(subsDetails.d())) {
                                i_2.c offerDetails = (i_2.c) subsDetails.d().get(0);
                                subsParamsBuilder.b(offerDetails.a());
                            }
                            subsDetails.toString();
                            arrayList3.add(subsParamsBuilder.a());
                            flowParamsBuilder.b(arrayList3);
                            break;
                        }
                        i2++;
                    }
                }
                // Any launch result other than 0 sends the same failure broadcast as the uncached
                // path.
                g_2 launchResult = BillingManager.this.billingClient.e(BillingManager.this.activity, flowParamsBuilder.a());
                launchResult.getClass();
                if (!(launchResult.b() == 0)) {
                    Intent failIntent2 = new Intent(BillingManager.this.getActivity().getClass().getName() + "com.model.creative.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.model.creative.launcher").putExtra("key", this.sku);
                    BillingManager.this.activity.sendBroadcast(failIntent2);
                }
            } else {
                // Product details unsupported: fall back to SKU details.
                boolean foundSku = false;
                // The subscription list is searched only when it is non-empty. The in-app list is
                // searched only when the subs list is empty, so a populated subs list hides the
                // in-app entries.
                if (BillingManager.this.subsSkuDetails.size() > 0) {
                    // Locks the same list that SkuDetailsTask locks while replacing its contents.
                    synchronized (BillingManager.this.subsSkuDetails) {
                        int i3 = 0;
                        while (true) {
                            if (i3 >= BillingManager.this.subsSkuDetails.size()) {
                                break;
                            } else if (TextUtils.equals(this.sku, ((p_2) BillingManager.this.subsSkuDetails.get(i3)).b())) {
                                flowParamsBuilder.c((p_2) BillingManager.this.subsSkuDetails.get(i3));
                                foundSku = true;
                                break;
                            } else {
                                i3++;
                            }
                        }
                    }
                } else if (BillingManager.this.inAppSkuDetails.size() > 0) {
                    synchronized (BillingManager.this.inAppSkuDetails) {
                        int i4 = 0;
                        while (true) {
                            if (i4 >= BillingManager.this.inAppSkuDetails.size()) {
                                break;
                            } else if (TextUtils.equals(this.sku, ((p_2) BillingManager.this.inAppSkuDetails.get(i4)).b())) {
                                flowParamsBuilder.c((p_2) BillingManager.this.inAppSkuDetails.get(i4));
                                foundSku = true;
                                break;
                            } else {
                                i4++;
                            }
                        }
                    }
                }
                if (foundSku) {
                    g_2 launchResult2 = BillingManager.this.billingClient.e(BillingManager.this.activity, flowParamsBuilder.a());
                    launchResult2.getClass();
                    if (!(launchResult2.b() == 0)) {
                        Intent failIntent3 = new Intent(BillingManager.this.getActivity().getClass().getName() + "com.model.creative.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.model.creative.launcher").putExtra("key", this.sku);
                        BillingManager.this.activity.sendBroadcast(failIntent3);
                    }
                } else {
                    // Nothing matched in the cache: queries this one SKU and launches when the
                    // first returned entry matches it.
                    q_2.a_2 skuParamsBuilder = q_2.c();
                    ArrayList arrayList4 = new ArrayList();
                    arrayList4.add(this.sku);
                    skuParamsBuilder.b(arrayList4);
                    skuParamsBuilder.c(this.skuType);
                    BillingManager.this.billingClient.i(skuParamsBuilder.a(), new r_2() {
                        @Override
                        public final void onSkuDetailsResponse(@NonNull g_2 billingResult, @Nullable ArrayList arrayList) {
                            boolean launched = false;
                            billingResult.getClass();
                            // A non-zero result, a null or empty list, a first entry that doesn't
                            // match, or a failed launch all leave launched false, so exactly one
                            // failure broadcast is sent.
                            if (billingResult.b() == 0 && arrayList != null && arrayList.size() > 0) {
                                p_2 skuDetails = (p_2) arrayList.get(0);
                                if (TextUtils.equals(PurchaseTask.this.sku, skuDetails.b())) {
                                    f_2.a_2 skuFlowBuilder = f_2.a();
                                    skuFlowBuilder.c(skuDetails);
                                    f_2 flowParams = skuFlowBuilder.a();
                                    BillingManager manager = PurchaseTask.this.getManager();
                                    g_2 launchResult = manager.billingClient.e(manager.activity, flowParams);
                                    if ((launchResult.b() == 0)) {
                                        launched = true;
                                    }
                                }
                            }
                            if (!launched) {
                                Intent failIntent = new Intent(PurchaseTask.this.getManager().getActivity().getClass().getName() + "com.model.creative.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.model.creative.launcher").putExtra("key", PurchaseTask.this.sku);
                                PurchaseTask.this.getManager().activity.sendBroadcast(failIntent);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Gives the anonymous callbacks inside run a handle to the outer manager.
         */
        final BillingManager getManager() {
            return BillingManager.this;
        }
    }

    /**
     * Starts connecting right away. On a successful setup the callback is notified first and owned
     * purchases are queried second.
     */
    public BillingManager(Activity activity, BillingCallback billingCallback) {
        new ArrayList();
        this.inAppProducts = new ArrayList();
        this.subsProducts = new ArrayList();
        this.inAppSkuDetails = new ArrayList();
        this.subsSkuDetails = new ArrayList();
        this.activity = activity;
        this.listener = billingCallback;
        com.android.billingclient.api.c.a_2 clientBuilder = com.android.billingclient.api.c.f(activity);
        clientBuilder.b();
        clientBuilder.c(this);
        com.android.billingclient.api.c client = clientBuilder.a();
        this.billingClient = client;
        client.j(new SetupStateListener(this, new Runnable() {
            @Override
            public final void run() {
                BillingManager.this.listener.onBillingClientSetupFinished();
                BillingManager.this.queryPurchases();
            }
        }));
    }

    /**
     * True when the client's feature check for the string "fff" returns 0; PurchaseTask uses it to
     * choose between product details and SKU details.
     */
    public final boolean hasInAppSupport() {
        return this.billingClient.c("fff").b() == 0;
    }

    /**
     * The same check for "subscriptions"; it controls whether queryPurchases and
     * ProductDetailsTask send subscription queries.
     */
    public final boolean hasSubscriptionSupport() {
        return this.billingClient.c("subscriptions").b() == 0;
    }

    @Override
    public final void onPurchasesUpdated(@NonNull g_2 billingResult, @Nullable List<k_2> list) {
        // Results whose b() is not 0 are dropped without notifying the callback.
        if (billingResult.b() == 0) {
            ArrayList arrayList = this.validPurchases;
            if (list != null) {
                for (k_2 next : list) {
                    boolean verified = false;
                    try {
                        // If verification fails or throws IOException, verified stays false, so
                        // the purchase is neither acknowledged nor forwarded.
                        verified = c0_2.g(next.a(), next.e());
                    } catch (IOException e) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                    }
                    if (!verified) {
                        next.toString();
                    } else {
                        // Only verified purchases with c() equal to 1 and g() false get an
                        // acknowledgement request, and none is sent after disconnect has nulled
                        // the client.
                        if (next.c() == 1) {
                            if (!next.g()) {
                                com.android.billingclient.api.a_2.a_3 ackBuilder = com.android.billingclient.api.a_2.b();
                                ackBuilder.b(next.d());
                                com.android.billingclient.api.a_2 ackParams = ackBuilder.a();
                                com.android.billingclient.api.c client = this.billingClient;
                                if (client != null) {
                                    client.a(ackParams, new AcknowledgeCallback());
                                }
                            }
                        }
                        next.toString();
                        arrayList.add(next);
                    }
                }
            }
            // Also called when list is null; the callback then receives the previously collected
            // purchases unchanged.
            this.listener.onPurchasesUpdated(arrayList);
        }
    }

    /**
     * The first list holds in-app IDs and the second holds subscription IDs. The callback fires
     * once for each list that is actually queried.
     */
    public final void queryProductDetails(ArrayList arrayList, ArrayList arrayList2, j callback) {
        ProductDetailsTask productDetailsTask = new ProductDetailsTask(this, arrayList, callback, arrayList2);
        if (this.connected) {
            productDetailsTask.run();
        } else {
            // Starts a new connection attempt; the task runs only if that setup returns 0 and is
            // not retried otherwise.
            this.billingClient.j(new SetupStateListener(this, productDetailsTask));
        }
    }

    /**
     * Queries owned in-app purchases, plus subscriptions when supported. Both responses go through
     * handlePurchaseQuery, so the callback can fire twice.
     */
    public final void queryPurchases() {
        Runnable queryTask = new Runnable() {
            @Override
            public final void run() {
                // A deferred run can come after disconnect has nulled the client.
                if (BillingManager.this.billingClient != null) {
                    o_2.a_2 inAppBuilder = o_2.a();
                    inAppBuilder.b("inapp");
                    BillingManager.this.billingClient.h(inAppBuilder.a(), new l_2() {
                        @Override
                        public final void a(@NonNull g_2 billingResult, @NonNull List<k_2> list) {
                            BillingManager.handlePurchaseQuery(BillingManager.this, billingResult, list);
                        }
                    });
                    if (BillingManager.this.hasSubscriptionSupport()) {
                        o_2.a_2 subsBuilder = o_2.a();
                        subsBuilder.b("subs");
                        BillingManager.this.billingClient.h(subsBuilder.a(), new l_2() {
                            @Override
                            public final void a(@NonNull g_2 billingResult, @NonNull List<k_2> list) {
                                BillingManager.handlePurchaseQuery(BillingManager.this, billingResult, list);
                            }
                        });
                    }
                }
            }
        };
        if (this.connected) {
            queryTask.run();
        } else {
            this.billingClient.j(new SetupStateListener(this, queryTask));
        }
    }

    /**
     * Looks up SKU details of type inapp for the given IDs and caches them for PurchaseTask's
     * fallback path.
     */
    public final void querySkuDetails(ArrayList arrayList, r_2 callback) {
        SkuDetailsTask skuDetailsTask = new SkuDetailsTask(this, arrayList, callback);
        if (this.connected) {
            skuDetailsTask.run();
        } else {
            this.billingClient.j(new SetupStateListener(this, skuDetailsTask));
        }
    }

    /**
     * Ends the connection and drops the client only when d() returns true; otherwise the client is
     * kept as it is.
     */
    public final void disconnect() {
        com.android.billingclient.api.c client = this.billingClient;
        if (client != null && client.d()) {
            this.billingClient.b();
            this.billingClient = null;
        }
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Ignores responses that arrive after disconnect or have a non-zero result. Otherwise it
     * forwards the list to onPurchasesUpdated and then, if toasts are on, sets entitlements and
     * shows a toast.
     */
    static void handlePurchaseQuery(BillingManager billingManager, g_2 billingResult, List list) {
        if (billingManager.billingClient == null || billingResult.b() != 0) {
            billingResult.getClass();
            return;
        }
        billingManager.onPurchasesUpdated(billingResult, list);
        if (billingManager.showToasts && billingManager.activity != null) {
            Toast toast;
            int i = 0;
            // Scans purchases in order. The first one with c() equal to 1, g() true and the
            // one-time SKU marks the user as purchased and ends the loop with the success toast.
            // Remove-ad and yearly matches set their flags and keep scanning, and a yearly match
            // also shows its own success toast. If the one-time SKU never appears, the toast with
            // the numeric resource id is shown. For example, [yearly, one-time] shows two success
            // toasts.
            while (true) {
                if (i >= list.size()) {
                    toast = Toast.makeText(billingManager.activity, 2131887555, 1);
                    break;
                }
                k_2 purchase = (k_2) list.get(i);
                if (purchase.c() == 1 && purchase.g()) {
                    if (purchase.b().contains("creative_launcher_pro_onetime_buy")) {
                        PrimeUtils.setPurchased(billingManager.activity);
                        toast = Toast.makeText(billingManager.activity, R.string.pref_iap_success_tip, 1);
                        break;
                    } else if (purchase.b().contains("os14_prime_remove_ad")) {
                        PrimeUtils.setRemoveAd(billingManager.activity);
                    } else if (purchase.b().contains("creative_launcher_pro_year")) {
                        PrimeUtils.setSubscribed(billingManager.activity, true);
                        Toast.makeText(billingManager.activity, R.string.pref_iap_success_tip, 1).show();
                    }
                }
                i++;
            }
            toast.show();
        }
    }

    static void disableToasts(BillingManager billingManager) {
        billingManager.showToasts = false;
    }

    /**
     * Runs now if connected; otherwise it reconnects first, and SetupStateListener broadcasts the
     * failure if that setup fails.
     */
    public final void purchase(String str) {
        PurchaseTask purchaseTask = new PurchaseTask(str);
        if (this.connected) {
            purchaseTask.run();
        } else {
            this.billingClient.j(new SetupStateListener(this, purchaseTask));
        }
    }
}
