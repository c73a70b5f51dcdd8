/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

import java.util.List;

/** PurchasesResponseListener: a() onQueryPurchasesResponse. */
public interface l_2 {
    void a(g_2 billingResult, List<k_2> purchases);
}
