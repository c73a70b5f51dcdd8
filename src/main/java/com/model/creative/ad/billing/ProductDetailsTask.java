/*
 * Sends product-detail queries for in-app and subscription IDs as two separate requests. Each
 * response replaces the manager's matching cache under that list's lock and is then forwarded to
 * the caller's callback. Subscriptions are queried only when the manager reports subscription
 * support. An empty ID list sends no request and produces no callback.
 */
package com.model.creative.ad.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.j;
import com.android.billingclient.api.n_2;

import java.util.ArrayList;
import java.util.List;

final class ProductDetailsTask implements Runnable {
    final j callback;
    final BillingManager manager;
    final List inAppIds;
    final List subsIds;

    ProductDetailsTask(BillingManager billingManager, ArrayList arrayList, j callback, ArrayList arrayList2) {
        this.manager = billingManager;
        this.inAppIds = arrayList;
        this.callback = callback;
        this.subsIds = arrayList2;
    }

    @Override
    public final void run() {
        // Adds one product entry of type inapp per ID, all in a single request.
        if (!this.inAppIds.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            int i = 0;
            while (i < this.inAppIds.size()) {
                n_2.b_2.a_2 productBuilder = n_2.b_2.a();
                productBuilder.c("inapp");
                productBuilder.b((String) this.inAppIds.get(i));
                arrayList.add(productBuilder.a());
                i++;
            }
            n_2.a_2 queryBuilder = n_2.a();
            queryBuilder.b(arrayList);
            n_2 queryParams = queryBuilder.a();
            this.manager.billingClient.g(queryParams, new j() {
                @Override
                public final void onProductDetailsResponse(@NonNull g_2 billingResult, @NonNull ArrayList arrayList) {
                    billingResult.getClass();
                    // The cache is replaced whatever the result, so an empty response clears the
                    // earlier entries.
                    synchronized (ProductDetailsTask.this.manager.inAppProducts) {
                        ProductDetailsTask.this.manager.inAppProducts.clear();
                        ProductDetailsTask.this.manager.inAppProducts.addAll(arrayList);
                    }
                    // The callback runs after the cache update and outside the lock, so it can
                    // already read the new contents.
                    ProductDetailsTask.this.callback.onProductDetailsResponse(billingResult, arrayList);
                }
            });
        }
        // Skipped when subscriptions are unsupported, in which case the callback gets only the
        // in-app response.
        if (!this.subsIds.isEmpty() && this.manager.hasSubscriptionSupport()) {
            ArrayList arrayList2 = new ArrayList();
            int i2 = 0;
            while (i2 < this.subsIds.size()) {
                n_2.b_2.a_2 subsProductBuilder = n_2.b_2.a();
                subsProductBuilder.c("subs");
                subsProductBuilder.b((String) this.subsIds.get(i2));
                arrayList2.add(subsProductBuilder.a());
                i2++;
            }
            n_2.a_2 subsQueryBuilder = n_2.a();
            subsQueryBuilder.b(arrayList2);
            n_2 subsQueryParams = subsQueryBuilder.a();
            this.manager.billingClient.g(subsQueryParams, new j() {
                @Override
                public final void onProductDetailsResponse(@NonNull g_2 billingResult, @NonNull ArrayList arrayList) {
                    billingResult.getClass();
                    synchronized (ProductDetailsTask.this.manager.subsProducts) {
                        ProductDetailsTask.this.manager.subsProducts.clear();
                        ProductDetailsTask.this.manager.subsProducts.addAll(arrayList);
                    }
                    ProductDetailsTask.this.callback.onProductDetailsResponse(billingResult, arrayList);
                }
            });
        }
    }
}
