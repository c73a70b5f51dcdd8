/*
 * Dialog button listener whose work depends on kind. Kind 0 treats action as a BillingManager and
 * idObj as a SKU string, starts that purchase and dismisses the dialog. Any other kind passes
 * action, idObj and the dialog to ABCDrawerPrefActivity.saveTextSize.
 */
package app.prime;

import android.app.Activity;
import android.content.DialogInterface;

import com.model.creative.ad.billing.BillingManager;
import com.model.creative.launcher.ABCDrawerPrefActivity;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Only 0 selects the purchase branch; every other value, negative ones included, takes the
     * default branch.
     */
    public final int kind;
    public final Object action;
    public final Object idObj;

    public ActionClickListener(Object action, Object idObj, int kind) {
        this.kind = kind;
        this.action = action;
        this.idObj = idObj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = kind;
        Object extra = idObj;
        Object owner = action;
        switch (i) {
            case 0:
                BillingManager billingManager = (BillingManager) owner;
                String sku = (String) extra;
                // A null billing manager skips the purchase, but the dialog is still dismissed.
                if (billingManager != null) {
                    billingManager.purchase(sku);
                }
                dialog.dismiss();
                return;
            default:
                ABCDrawerPrefActivity.saveTextSize((ABCDrawerPrefActivity) owner, (Activity) extra, dialog);
        }
    }
}
