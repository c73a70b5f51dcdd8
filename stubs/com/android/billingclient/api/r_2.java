/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
 * The app calls the library under its shrunk one-letter names (and a few under full names), so
 * the stand-in carries both: a full-name class is the base, the one-letter class extends it.
 * The stand-in client answers unpaid: see StandInBilling.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * SkuDetailsResponseListener. The app implements it with the result typed under either name
 * (g_2 or BillingResult); the client calls the g_2 form, which hands over to the other.
 */
public interface r_2 {
    default void onSkuDetailsResponse(g_2 billingResult, ArrayList skuDetailsList) {
        onSkuDetailsResponse((BillingResult) billingResult, skuDetailsList);
    }

    default void onSkuDetailsResponse(BillingResult billingResult, ArrayList skuDetailsList) {
    }
}
