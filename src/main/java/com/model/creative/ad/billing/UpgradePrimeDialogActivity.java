/*
 * Shows an upgrade dialog with buy and close buttons and an opt-out checkbox. Either button saves
 * the opt-out preference when the box is checked. Buy starts the one-time purchase through the
 * BillingManager created in onCreate, and close finishes the activity. Verified purchases reported
 * back set the purchased and subscribed flags, and the manager is disconnected in onDestroy.
 */
package com.model.creative.ad.billing;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsManager;
import app.prime.PrimeUtils;

import com.android.billingclient.api.k_2;
import com.model.creative.launcher.R;

import java.util.ArrayList;

public class UpgradePrimeDialogActivity extends AppCompatActivity implements BillingManager.BillingCallback {

    public BillingManager billingManager;

    private CheckBox noShowCheckBox;
    private TextView buyButton;
    private TextView closeButton;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_prime_layout);
        noShowCheckBox = (CheckBox) findViewById(R.id.no_show_checkbox);
        buyButton = (TextView) findViewById(R.id.buy_button);
        closeButton = (TextView) findViewById(R.id.close_button);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UpgradePrimeDialogActivity upgradePrimeDialogActivity = UpgradePrimeDialogActivity.this;
                // The opt-out is saved before the purchase starts, so it stays even if the
                // purchase fails or is cancelled.
                if (upgradePrimeDialogActivity.noShowCheckBox.isChecked()) {
                    PrefsManager.getInstance(upgradePrimeDialogActivity).setBooleanTracked("launcher_extra_pre_name", "no_show_popup_prime", true);
                }
                upgradePrimeDialogActivity.billingManager.purchase("creative_launcher_pro_onetime_buy");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UpgradePrimeDialogActivity upgradePrimeDialogActivity = UpgradePrimeDialogActivity.this;
                if (upgradePrimeDialogActivity.noShowCheckBox.isChecked()) {
                    PrefsManager.getInstance(upgradePrimeDialogActivity).setBooleanTracked("launcher_extra_pre_name", "no_show_popup_prime", true);
                }
                upgradePrimeDialogActivity.finish();
            }
        });
        // Created after the listeners are set, and it starts connecting at once. A buy tap that
        // comes before the connection is up queues the purchase behind another reconnect.
        if (this.billingManager == null) {
            this.billingManager = new BillingManager(this, this);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        BillingManager billingManager2 = this.billingManager;
        if (billingManager2 != null) {
            billingManager2.disconnect();
        }
    }

    @Override
    public final void onPurchasesUpdated(ArrayList arrayList) {
        // The subscribed flag is recomputed from this list: it is true only if some purchase's f()
        // contains the yearly SKU, so a list without one clears it. The purchased flag is only
        // ever set here, never cleared.
        if (arrayList != null) {
            boolean z = false;
            for (int i = 0; i < arrayList.size(); i++) {
                k_2 purchase = (k_2) arrayList.get(i);
                if (purchase.f().contains("creative_launcher_pro_onetime_buy")) {
                    PrimeUtils.setPurchased(getApplicationContext());
                } else if (purchase.f().contains("creative_launcher_pro_year")) {
                    z = true;
                }
            }
            PrimeUtils.setSubscribed(this, z);
        }
    }

    /**
     * Nothing to do here; BillingManager queries purchases itself right after calling this.
     */
    @Override
    public final void onBillingClientSetupFinished() {
    }
}
