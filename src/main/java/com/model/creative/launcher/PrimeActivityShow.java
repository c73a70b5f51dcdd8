/*
 * Runs the prime guide screen, tying its two buttons to the billing manager and a rewarded ad.
 * onCreate binds the layout, wires both buttons and shows the reward state. Only then does it
 * create the BillingManager, which calls back into this activity. After the billing client reports
 * setup, the one product's price is queried and written into the price text. Purchase updates set
 * the purchased and subscribed flags in PrimeUtils, and onDestroy disconnects the manager.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k_2;
import com.da.config.AdCallback;
import com.da.config.AdConfig;
import com.model.creative.ad.billing.BillingManager;
import com.model.creative.launcher.databinding.PrimeGuideActivityBinding;

import java.util.ArrayList;

import app.prime.PrimeUtils;

/**
 * The prime screen of this launcher (PrimeSubsectionActivity hands over to it): the prime guide
 * with "get VIP", which buys the one-time product, and "watch a video", whose rewarded ad makes
 * the user prime for the day.
 */
public class PrimeActivityShow extends AppCompatActivity implements BillingManager.BillingCallback, j {
    PrimeGuideActivityBinding binding;
    BillingManager billingManager;

    /**
     * A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is added;
     * any failure to start is printed and swallowed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrimeActivityShow.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.prime_guide_activity);
        // billingManager is only assigned at the end of onCreate, so this click depends on it
        // being set by the time the button can be tapped.
        binding.primeGuideContainer.getVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billingManager.purchase("creative_launcher_pro_onetime_buy");
            }
        });
        binding.primeGuideContainer.watchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reward callback first records the watch in PrimeUtils and then re-reads it
                // through showRewardState, so the tick reflects the stored state.
                AdConfig.getInstance(PrimeActivityShow.this).showReward(PrimeActivityShow.this, new AdCallback() {
                    @Override
                    public void onAdReward() {
                        PrimeUtils.setRewardVideoWatched(PrimeActivityShow.this);
                        showRewardState();
                    }
                });
            }
        });
        // Must follow the binding assignment, since showRewardState reaches its views through
        // binding.
        showRewardState();
        billingManager = new BillingManager(this, this);
    }

    /** A video watched today has made the user prime for the day: the watch button turns into a tick. */
    void showRewardState() {
        // Exactly one of the two views is visible: GONE on one side always pairs with VISIBLE on
        // the other.
        boolean watched = PrimeUtils.isRewardVideoPrimeToday(this);
        binding.primeGuideContainer.watchButton.setVisibility(watched ? View.GONE : View.VISIBLE);
        binding.primeGuideContainer.watchButtonGot.setVisibility(watched ? View.VISIBLE : View.GONE);
    }

    /** Asks the store for the one-time product, whose price then shows on "get VIP". */
    @Override
    public void onBillingClientSetupFinished() {
        ArrayList products = new ArrayList();
        products.add("creative_launcher_pro_onetime_buy");
        // The same id string is used by the purchase button and by onPurchasesUpdated; the second
        // list is passed empty.
        billingManager.queryProductDetails(products, new ArrayList(), this);
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull ArrayList arrayList) {
        // Prices are shown only when b() returns 0; any other result leaves the price text as laid
        // out.
        if (billingResult.b() == 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                final String formattedPrice = ((ProductDetails) arrayList.get(i)).a().a();
                // runOnUiThread runs the text update on the main thread, where views must be
                // changed; with several products, each later price overwrites the same text view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.prime_price)).setText(formattedPrice);
                    }
                });
            }
        }
    }

    @Override
    public void onPurchasesUpdated(ArrayList arrayList) {
        // A null list leaves both stored flags untouched.
        if (arrayList != null) {
            boolean subscribed = false;
            for (int i = 0; i < arrayList.size(); i++) {
                k_2 purchase = (k_2) arrayList.get(i);
                if (purchase.f().contains("creative_launcher_pro_onetime_buy")) {
                    PrimeUtils.setPurchased(getApplicationContext());
                } else if (purchase.f().contains("creative_launcher_pro_year")) {
                    subscribed = true;
                }
            }
            // Written for every non-null list, so a list without the yearly product, even an empty
            // one, sets subscribed to false, while the purchased flag is only ever set here, never
            // cleared.
            PrimeUtils.setSubscribed(this, subscribed);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate reached the line that
        // creates the manager.
        if (billingManager != null) {
            billingManager.disconnect();
        }
    }
}
