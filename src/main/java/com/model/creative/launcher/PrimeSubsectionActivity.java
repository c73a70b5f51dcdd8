/*
 * Shows a paywall screen with four purchase buttons, each tied to one billing product ID, and
 * keeps their labels and stored unlock flags in step with the billing library. onCreate either
 * hands off to PrimeActivityShow, or binds the layout, fills the labels from cached prices and
 * unlock state, registers a purchase-failure receiver and creates the BillingManager, which calls
 * back into this activity. Finishing billing setup triggers a price query. Its response rewrites
 * the labels on the UI thread and caches each price. Taps start a purchase, and purchase updates
 * write unlock flags. onDestroy disconnects billing and unregisters the receiver.
 */
package com.model.creative.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.j;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.z_2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.model.creative.ad.billing.BillingManager;
import com.model.creative.launcher.databinding.ActivityPrimeSubSectionBinding;
import com.model.creative.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.prime.ActionClickListener;
import app.prime.PrimeUtils;
import app.prime.SettingClickListener;

public class PrimeSubsectionActivity extends AppCompatActivity implements BillingManager.BillingCallback, View.OnClickListener,
        r_2, j {
    public static final int NO_PURCHASE = 0;
    /**
     * Created as the last step of the layout branch of onCreate, so it stays null on the redirect
     * branch and before that step.
     */
    public BillingManager mBillingManager;
    /**
     * Holds the four purchase buttons and the close view; it is set only on the layout branch of
     * onCreate.
     */
    ActivityPrimeSubSectionBinding activityPrimeSubSectionBinding;
    /**
     * Registered in onCreate for the purchase-failure action and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Starts this screen from any Context; a failure to launch is printed and swallowed rather
     * than thrown to the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrimeSubsectionActivity.class);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every purchase and records what it unlocks. Each purchase matches at most one branch,
     * tested in order, by calling contains on the value from purchase.f(). z becomes true only for
     * the yearly product, so a null list, or a list without that product, stores the subscription
     * as false. For example, a list holding only the remove-ad product sets the remove-ad state
     * and also clears the subscription.
     */
    @Override
    public final void onPurchasesUpdated(ArrayList arrayList) {
        boolean z;
        int i = 0;
        if (arrayList != null) {
            z = false;
            while (i < arrayList.size()) {
                Purchase purchase = (Purchase) arrayList.get(i);
                if (purchase.f().contains("creative_launcher_pro_onetime_buy")) {
                    Context applicationContext = getApplicationContext();
                    PrimeUtils.setPurchased(applicationContext);
                } else if (purchase.f().contains("os14_prime_settings")) {
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // commit() writes synchronously, so the flag is stored before this method
                    // returns.
                    defaultSharedPreferences.edit().putBoolean("is_unlock_feature", true).commit();
                } else if (purchase.f().contains("os14_prime_theme_wp")) {
                    Context applicationContext2 = getApplicationContext();
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext2);
                    KKStoreTabHostActivity.l(applicationContext2);
                    KKStoreTabHostActivity.j(applicationContext2);
                    defaultSharedPreferences.edit().putBoolean("is_unlock_theme", true).commit();
                } else if (purchase.f().contains("os14_prime_remove_ad")) {
                    Context applicationContext3 = getApplicationContext();
                    PrimeUtils.setRemoveAd(applicationContext3);
                } else if (purchase.f().contains("creative_launcher_pro_year")) {
                    z = true;
                }
                i++;
            }
        } else {
            z = false;
        }
        // Runs once after the loop, so the stored subscription state reflects the whole list
        // rather than any single purchase.
        PrimeUtils.setSubscribed(this, z);
    }

    @Override
    protected final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before any content view
        // is set, which is why it comes first.
        requestWindowFeature(1);
        // On these builds the separate prime screen is shown instead, and this activity finishes
        // without a layout, receiver or billing client.
        if (Utilities.IS_X_LAUNCHER || Utilities.IS_CREATIVE_LAUNCHER || Utilities.IS_S10_LAUNCHER) {
            PrimeActivityShow.start(this);
            finish();
        } else {
            this.activityPrimeSubSectionBinding = DataBindingUtil.setContentView(this, R.layout.activity_prime_sub_section);
            this.activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setOnClickListener(this);
            this.activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setOnClickListener(this);
            this.activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setOnClickListener(this);
            this.activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setOnClickListener(this);
            // Prices cached by an earlier query show at once; an empty value means none is cached
            // yet, and the layout's default text stays.
            String price = PrimeUtils.getPrice(this, "creative_launcher_pro_onetime_buy");
            if (!TextUtils.isEmpty(price)) {
                this.activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setText(price + "  VIP forever");
            }
            String price2 = PrimeUtils.getPrice(this, "os14_prime_remove_ad");
            if (!TextUtils.isEmpty(price2)) {
                this.activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(price2 + "  Remove AD forever");
            }
            String price3 = PrimeUtils.getPrice(this, "os14_prime_theme_wp");
            if (!TextUtils.isEmpty(price3)) {
                this.activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(price3 + "  Themes &amp; Live WP");
            }
            String price4 = PrimeUtils.getPrice(this, "os14_prime_settings");
            if (!TextUtils.isEmpty(price4)) {
                this.activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(price4 + "  Unlock pro settings");
            }
            // The ownership checks run after the price text, so an owned product shows the
            // activated label. The whole-app check sets all four buttons, and then each preference
            // flag overrides its own single button.
            if (AppUtil.isPrimeUser(this)) {
                this.activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setText(R.string.prime_activate);
                this.activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(R.string.prime_activate);
                this.activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(R.string.prime_activate);
                this.activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(R.string.prime_activate);
            }
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
                this.activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(R.string.prime_activate);
            }
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_unlock_feature", false)) {
                this.activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(R.string.prime_activate);
            }
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_unlock_theme", false)) {
                this.activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(R.string.prime_activate);
            }
            // The close view has its own listener, so taps on it never reach onClick.
            this.activityPrimeSubSectionBinding.close.setOnClickListener(new PrimeSubsectionCloseClickListener(this));
            this.mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    // Does nothing without a billing manager or a non-empty "key" extra. Otherwise
                    // it asks the user in a dialog whose confirm button hands the manager and the
                    // key to ActionClickListener.
                    if (PrimeSubsectionActivity.this.mBillingManager != null) {
                        String stringExtra = intent.getStringExtra("key");
                        if (!TextUtils.isEmpty(stringExtra)) {
                            BillingManager billingManager = PrimeSubsectionActivity.this.mBillingManager;
                            new MaterialAlertDialogBuilder(PrimeSubsectionActivity.this, R.style.MyMaterialAlertDialog)
                                    .setTitle(R.string.prime_billing_alert_title)
                                    .setMessage(R.string.prime_billing_alert_message)
                                    .setNegativeButton(R.string.cancel, new SettingClickListener(0))
                                    .setPositiveButton(R.string.prime_billing_alert_ok, new ActionClickListener(billingManager, stringExtra, 0)).show();
                        }
                    }
                }
            };
            // The action string is this class's name joined to a fixed suffix, so a sender must
            // build the same concatenation to reach this receiver.
            registerReceiver(this.mBroadcastReceiver, new IntentFilter(PrimeSubsectionActivity.class.getName() + "com.model.creative.launcher.SEND_PURCHASE_FAIL_INTENT"));
            // This activity is passed both as the Context and as the callback; completion of setup
            // arrives at onBillingClientSetupFinished.
            this.mBillingManager = new BillingManager(this, this);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Picks the query style from hasInAppSupport. One path queries product details with the four
     * IDs and an empty second list, answered in onProductDetailsResponse. The other queries SKU
     * details with the same four IDs, answered in onSkuDetailsResponse. The early return keeps the
     * two paths from both running.
     */
    @Override
    public final void onBillingClientSetupFinished() {
        BillingManager billingManager = this.mBillingManager;
        if (billingManager != null) {
            if (billingManager.hasInAppSupport()) {
                ArrayList arrayList = new ArrayList();
                arrayList.add("creative_launcher_pro_onetime_buy");
                arrayList.add("os14_prime_settings");
                arrayList.add("os14_prime_theme_wp");
                arrayList.add("os14_prime_remove_ad");
                this.mBillingManager.queryProductDetails(arrayList, new ArrayList(), this);
                return;
            }
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add("creative_launcher_pro_onetime_buy");
            arrayList2.add("os14_prime_settings");
            arrayList2.add("os14_prime_theme_wp");
            arrayList2.add("os14_prime_remove_ad");
            this.mBillingManager.querySkuDetails(arrayList2, this);
        }
    }

    @Override
    public void onClick(View view) {
        String str;
        // An owner of the whole app gets a toast for any button, and no purchase starts.
        if (AppUtil.isPrimeUser(this)) {
            Toast.makeText(this, R.string.prime_activate, Toast.LENGTH_SHORT).show();
            return;
        }
        ActivityPrimeSubSectionBinding activityPrimeSubSectionBinding2 = this.activityPrimeSubSectionBinding;
        // Maps the tapped button to its product ID. Each per-product button first checks its own
        // unlock and stops with a toast if it is already owned. For example, tapping the theme
        // button while isThemePrime is false ends in a purchase of os14_prime_theme_wp. A view
        // that matches no button falls back to the one-time product.
        if (view != activityPrimeSubSectionBinding2.primeSubAll.primeSubAll) {
            if (view == activityPrimeSubSectionBinding2.primeSubUnlockFeature.primeSubUnlockFeature) {
                if (AppUtil.isFeatureUnlock(this)) {
                    Toast.makeText(this, R.string.prime_activate, Toast.LENGTH_SHORT).show();
                    return;
                }
                str = "os14_prime_settings";
            } else if (view == activityPrimeSubSectionBinding2.primeSubUnlockTheme.primeSubUnlockTheme) {
                if (AppUtil.isThemePrime(this)) {
                    Toast.makeText(this, R.string.prime_activate, Toast.LENGTH_SHORT).show();
                    return;
                }
                str = "os14_prime_theme_wp";
            } else if (view == activityPrimeSubSectionBinding2.primeSubRemoveAd.primeSubRemoveAd) {
                if (AppUtil.isPrimeAdRemove(this)) {
                    Toast.makeText(this, R.string.prime_activate, Toast.LENGTH_SHORT).show();
                    return;
                }
                str = "os14_prime_remove_ad";
            } else {
                str = "creative_launcher_pro_onetime_buy";
            }
        } else {
            str = "creative_launcher_pro_onetime_buy";
        }
        // mBillingManager is non-null here because only the layout branch of onCreate registers
        // this listener, and that branch also creates the manager.
        this.mBillingManager.purchase(str);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Null on the redirect branch of onCreate, where no billing client was made.
        BillingManager billingManager = this.mBillingManager;
        if (billingManager != null) {
            billingManager.disconnect();
        }
        // Any exception is swallowed, which covers the redirect branch, where no receiver was
        // registered and the field is null.
        try {
            unregisterReceiver(this.mBroadcastReceiver);
        } catch (Exception unused) {
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Analytics pause, paired with the call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onProductDetailsResponse(@NonNull final BillingResult billingResult, @NonNull ArrayList arrayList) {
        // Goes on only when billingResult.b() is 0 and z_2.e accepts the list; otherwise no label
        // or cached price changes.
        if (!(billingResult.b() != 0
                || !z_2.e(arrayList))) {
            for (int i = 0; i < arrayList.size(); i++) {
                final ProductDetails productDetails = (ProductDetails) arrayList.get(i);
                final String productId = productDetails.b();
                final String formattedPrice = productDetails.a().a();
                // Label writes go through runOnUiThread so they reach the views on the main
                // thread, whichever thread delivers this callback. The ID and price are captured
                // as final locals for use inside the Runnable.
                runOnUiThread(new Runnable() {
                                  @Override
                                  public final void run() {
                                      char c;
                                      String str = productId;
                                      // getClass() throws on a null ID before the switch is
                                      // reached.
                                      str.getClass();
                                      switch (str) {
                                          case "creative_launcher_pro_onetime_buy":
                                              c = 0;
                                              break;
                                          case "os14_prime_remove_ad":
                                              c = 1;
                                              break;
                                          case "os14_prime_theme_wp":
                                              c = 2;
                                              break;
                                          case "os14_prime_settings":
                                              c = 3;
                                              break;
                                          default:
                                              // 65535 is the largest char value and matches no
                                              // branch below, so an unknown product ID leaves
                                              // every label untouched.
                                              c = 65535;
                                              break;
                                      }
                                      if (c == 0) {
                                          PrimeSubsectionActivity.this.activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setText(formattedPrice + "  VIP forever");
                                      } else if (c == 1) {
                                          PrimeSubsectionActivity.this.activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(formattedPrice + "  Remove AD forever");
                                      } else if (c == 2) {
                                          PrimeSubsectionActivity.this.activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(formattedPrice + "  Themes &amp; Live WP");
                                      } else if (c == 3) {
                                          PrimeSubsectionActivity.this.activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(formattedPrice + "  Unlock pro settings");
                                      }
                                  }
                              }
                );
                // Caches the price right away on the calling thread, so the next onCreate can show
                // it before any query returns.
                PrimeUtils.setPrice(this, productId, formattedPrice);
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    public final void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable final ArrayList arrayList) {
        // Handled only when billingResult.b() is 0 and the list is non-null and non-empty; null
        // entries inside the list are skipped.
        if (billingResult.b() == 0) {
            if (arrayList != null && arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    final SkuDetails skuDetails = (SkuDetails) arrayList.get(i);
                    if (skuDetails != null) {
                        final String price = skuDetails.a();
                        runOnUiThread(new Runnable() {
                                          @Override
                                          public final void run() {
                                              String str = skuDetails.b();
                                              str.getClass();
                                              // Starts at 65535 so that an ID outside the four
                                              // cases falls through every branch.
                                              char c = 65535;
                                              switch (str) {
                                                  case "creative_launcher_pro_onetime_buy":
                                                      c = 0;
                                                      break;
                                                  case "os14_prime_remove_ad":
                                                      c = 1;
                                                      break;
                                                  case "os14_prime_theme_wp":
                                                      c = 2;
                                                      break;
                                                  case "os14_prime_settings":
                                                      c = 3;
                                                      break;
                                              }
                                              if (c == 0) {
                                                  PrimeSubsectionActivity.this.activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setText(price + "  VIP forever");
                                              } else if (c == 1) {
                                                  PrimeSubsectionActivity.this.activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(price + "  Remove AD forever");
                                              } else if (c == 2) {
                                                  PrimeSubsectionActivity.this.activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(price + "  Themes &amp; Live WP");
                                              } else if (c == 3) {
                                                  PrimeSubsectionActivity.this.activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(price + "  Unlock pro settings");
                                              }
                                          }
                                      }
                        );
                        // Cached under the same ID that onCreate later reads through
                        // PrimeUtils.getPrice.
                        PrimeUtils.setPrice(this, skuDetails.b(), price);
                    }
                }
            }
        }
    }
}
