/*
 * Receives the billing client's setup result for BillingManager. A code of 0 marks the manager
 * connected and runs the pending task. On any other code, a pending PurchaseTask is reported
 * through the purchase-failure broadcast. Every other outcome, success included, goes through the
 * toast block, which may show a tip naming the code and then turns toasts off. The b() callback
 * marks the manager disconnected.
 */
package com.model.creative.ad.billing;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.g_2;
import com.model.creative.launcher.R;

import app.util2.ToastCompat;

final class SetupStateListener implements com.android.billingclient.api.e {
    final BillingManager manager;
    final Runnable setupCallback;

    SetupStateListener(BillingManager billingManager, Runnable runnable) {
        this.manager = billingManager;
        this.setupCallback = runnable;
    }

    @Override
    public final void a(@NonNull g_2 billingResult) {
        int responseCode = billingResult.b();
        BillingManager billingManager = this.manager;
        Runnable runnable = this.setupCallback;
        // The pending task runs only here, so a setup that fails never runs it.
        if (responseCode == 0) {
            billingManager.connected = true;
            if (runnable != null) {
                runnable.run();
            }
        }
        // A purchase task that could not run because setup failed reports the failure.
        if (responseCode != 0 && runnable instanceof BillingManager.PurchaseTask) {
            BillingManager billingManager2 = this.manager;
            if (billingManager2.activity != null) {
                // Uses the same action format as PurchaseTask's failure broadcast, keyed by the
                // task's SKU.
                Intent action = new Intent(billingManager2.getActivity().getClass().getName() + "com.model.creative.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.model.creative.launcher").putExtra("key", ((BillingManager.PurchaseTask) runnable).sku);
                billingManager2.activity.sendBroadcast(action);
            }
        } else {
            if (this.manager.showToasts) {
                String str = "BILLING_UNAVAILABLE";
                if (this.manager.activity != null) {
                    // Maps the code to a name that is appended to the failure tip. For example,
                    // code 2 gives the tip followed by SERVICE_UNAVAILABLE, and a code with no
                    // case, such as 6, gives unknown error.
                    switch (responseCode) {
                        case -2:
                            str = "FEATURE_NOT_SUPPORTED";
                            break;
                        case 2:
                            str = "SERVICE_UNAVAILABLE";
                            break;
                        case 3:
                            str = "BILLING_UNAVAILABLE";
                            break;
                        case 4:
                            str = "ITEM_UNAVAILABLE";
                            break;
                        case 5:
                            str = "DEVELOPER_ERROR";
                            break;
                        case 7:
                            str = "ITEM_ALREADY_OWNED";
                            break;
                        case 8:
                            str = "ITEM_NOT_OWNED";
                            break;
                        default:
                            str = "unknown error";
                            break;
                    }
                    Toast makeText = Toast.makeText(this.manager.activity, this.manager.activity.getResources().getString(R.string.pref_iap_fail_tip) + str, 1);
                    int i = Build.VERSION.SDK_INT;
                    // ToastCompat hooks the toast only on API levels 24 and 25.
                    if (i == 24 || i == 25) {
                        ToastCompat.hookToastHandler(makeText);
                    }
                    makeText.show();
                }
            }
            // Cleared after the outcome is handled, so this manager shows no more such toasts
            // unless the flag is set again.
            this.manager.showToasts = false;
        }
        this.manager.getClass();
    }

    @Override
    public final void b() {
        // Requests made after this reconnect through a new listener instead of running directly.
        this.manager.connected = false;
    }
}
