/*
 * Dialog button listener that starts a purchase of the one-time premium product through the held
 * BillingManager, then dismisses the dialog. With a null manager it only dismisses.
 */
package app.prime;

import android.content.DialogInterface;

import com.model.creative.ad.billing.BillingManager;

public final class PurchaseClickListener implements DialogInterface.OnClickListener {
    public final BillingManager billing;

    public PurchaseClickListener(BillingManager billingManager) {
        this.billing = billingManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BillingManager billingManager = this.billing;
        if (billingManager != null) {
            billingManager.purchase("creative_launcher_pro_onetime_buy");
        }
        dialog.dismiss();
    }
}
