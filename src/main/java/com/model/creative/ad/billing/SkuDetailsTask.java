/*
 * Requests SKU details of type inapp for a list of IDs and passes the response to the caller's
 * callback first. Then, when z_2.e accepts the returned list, it replaces the manager's cache for
 * that type under the list's lock.
 */
package com.model.creative.ad.billing;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.z_2;

import java.util.ArrayList;
import java.util.List;

final class SkuDetailsTask implements Runnable {
    final r_2 callback;
    final BillingManager manager;
    final List skus;
    final String skuType;

    SkuDetailsTask(BillingManager billingManager, ArrayList arrayList, r_2 callback) {
        this.manager = billingManager;
        this.skus = arrayList;
        // skuType is final and always inapp, so responses from this task are stored in
        // inAppSkuDetails.
        this.skuType = "inapp";
        this.callback = callback;
    }

    @Override
    public final void run() {
        q_2.a_2 skuParamsBuilder = q_2.c();
        skuParamsBuilder.b(this.skus);
        skuParamsBuilder.c(this.skuType);
        this.manager.billingClient.i(skuParamsBuilder.a(), new r_2() {
            @Override
            public final void onSkuDetailsResponse(@NonNull g_2 billingResult, @Nullable ArrayList arrayList) {
                billingResult.getClass();
                // The callback runs before the cache is replaced, so it cannot yet read this
                // response from the cache.
                SkuDetailsTask.this.callback.onSkuDetailsResponse(billingResult, arrayList);
                // When z_2.e rejects the list, the previous cache contents stay as they were.
                if (z_2.e(arrayList)) {
                    if (TextUtils.equals(SkuDetailsTask.this.skuType, "inapp")) {
                        synchronized (SkuDetailsTask.this.manager.inAppSkuDetails) {
                            SkuDetailsTask.this.manager.inAppSkuDetails.clear();
                            SkuDetailsTask.this.manager.inAppSkuDetails.addAll(arrayList);
                        }
                    } else if (TextUtils.equals(SkuDetailsTask.this.skuType, "subs")) {
                        synchronized (SkuDetailsTask.this.manager.subsSkuDetails) {
                            SkuDetailsTask.this.manager.subsSkuDetails.clear();
                            SkuDetailsTask.this.manager.subsSkuDetails.addAll(arrayList);
                        }
                    }
                }
            }
        });
    }
}
