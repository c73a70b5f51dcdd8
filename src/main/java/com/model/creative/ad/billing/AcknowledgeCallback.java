/*
 * Holds no state or logic; BillingManager passes one as the listener when it sends an
 * acknowledgement request.
 */
package com.model.creative.ad.billing;

final class AcknowledgeCallback implements com.android.billingclient.api.b_2 {
    AcknowledgeCallback() {
    }
}
