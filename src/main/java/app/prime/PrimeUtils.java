/*
 * Static helpers that keep premium-status flags in the default shared preferences and decide when
 * to show the premium screen, a rate prompt or a buy dialog. The rate prompt is throttled by a
 * counter cached in primeRateCount and persisted through PrefsManager, plus a last-shown
 * timestamp. Its store button stamps rateClickTime. resetRateState later reads that stamp to
 * switch the prompt off for good and to create the marker that showRateDialogIfNeeded checks
 * first. checkPrimeState asks the store through BillingManager and feeds the answer to
 * setPurchased and setSubscribed.
 */
package app.prime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.prefs.PrefsManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.model.creative.ad.billing.BillingManager;
import com.model.creative.launcher.ABCPrimeFeaturesPrefActivity;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.launcher.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import launcher.suggest.AppActionDialog;

public final class PrimeUtils {
    /**
     * In-memory copy of the persisted prompt counter. 0 means not loaded yet, so a stored 0 is
     * re-read on each call until the first increment makes it 1.
     */
    private static int primeRateCount;
    /**
     * Epoch milliseconds of the last rate-button click, or -1 when none is pending; resetRateState
     * consumes it and sets it back to -1.
     */
    public static long rateClickTime = -1;
    /**
     * Treated by resetRateState exactly like rateClickTime: a stamp older than ten seconds
     * disables the prompt, and it is cleared to -1 on every reset.
     */
    public static long rateDismissTime = -1;

    public static void setSubscribed(Context context, boolean isSubscribed) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored flag is checked before the commit below overwrites it. The broadcast
        // therefore fires only on a change from false to true; repeated true calls or any false
        // call send nothing.
        if (isSubscribed && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_subscribed", false)) {
            Intent intent = new Intent("com.model.creative.launcher.user_got_prime_ACTION");
            intent.setPackage("com.model.creative.launcher");
            context.sendBroadcast(intent);
        }
        // commit writes synchronously and returns only after the value is stored.
        sharedPreferences.edit().putBoolean("is_subscribed", isSubscribed).commit();
    }

    /**
     * Opens the premium features screen and returns true. Returns false instead when features are
     * already unlocked, when activity is null, or when prime_random_free is set.
     */
    public static boolean showPrimeIfNeeded(Activity activity) {
        if (com.model.creative.launcher.util.AppUtil.isFeatureUnlock(activity)) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prime_random_free", false)) {
            ABCPrimeFeaturesPrefActivity.startActivity(activity);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when it has just shown the rate dialog. It stops early without counting
     * when features are unlocked, activity is null, the flag is off or the marker exists; every
     * other call advances and persists the counter.
     */
    public static boolean showRateDialogIfNeeded(final Activity activity) {
        if (AppUtil.isFeatureUnlock(activity)) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        // The flag defaults to true, so the prompt stays allowed until resetRateState or the
        // marker check below turns it off.
        if (!PrefsManager.getInstance(activity).getBoolean2("launcher_extra_pre_name", "show_prime_rate_flag", true)) {
            return false;
        }
        // A marker file means the user has already rated
        boolean rated;
        try {
            String path = FileUtil.getBasePath() + "/.rate_prime/";
            if (new File(path).exists()) {
                // Finding the marker also clears the flag, so later calls stop at the flag check
                // without touching the file system.
                PrefsManager.getInstance(activity).setBooleanTracked("launcher_extra_pre_name", "show_prime_rate_flag", false);
                rated = true;
            } else {
                rated = false;
            }
        } catch (Exception e) {
            // Any failure while checking the path counts as not rated, so the prompt can still
            // appear.
            rated = false;
        }
        if (rated) {
            return false;
        }
        if (primeRateCount == 0) {
            primeRateCount = PrefsManager.getInstance(activity).getPrimeRateClick();
        }
        // Defaults to -1 when the dialog was never shown, so the five-minute window is open on
        // first use.
        long lastShown = PrefsManager.getInstance(activity).getLong("launcher_extra_pre_name", -1L, "show_prime_rate_last");
        long currentTimeMillis = System.currentTimeMillis();
        int count = primeRateCount;
        // Shown on every fifth call, at most once per five minutes
        if (count % 5 == 0 && currentTimeMillis - lastShown > 300000L) {
            // Worked example: counter values 0 to 4 on successive calls show the dialog at 0 and
            // next at 5, if 300000 ms have passed since show_prime_rate_last. If 5 falls inside
            // that window it is skipped and the counter moves on, so the next chance is 10.
            primeRateCount = count + 1;
            PrefsManager.getInstance(activity).setLongTracked("launcher_extra_pre_name", currentTimeMillis, "show_prime_rate_last");
            AppActionDialog dialog = new AppActionDialog(activity);
            dialog.setMessageText(activity.getResources().getString(2131886665));
            dialog.setTitleText(activity.getResources().getString(2131886664));
            dialog.show();
            // The secondary button opens the store page for this package and stamps rateClickTime.
            // resetRateState acts on that stamp once more than ten seconds have passed.
            dialog.setSecondaryClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Context context = activity;
                    AppUtil.gotoGooglePlay(context, context.getPackageName());
                    rateClickTime = System.currentTimeMillis();
                }
            });
            dialog.setPrimaryClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                }
            });
            // Persisting the incremented counter keeps the every-fifth-call throttle across
            // process restarts. The path below does the same when the dialog is not shown.
            PrefsManager.getInstance(activity).setIntTracked(primeRateCount, "launcher_extra_pre_name", "show_prime_rate_click");
            return true;
        }
        primeRateCount = count + 1;
        PrefsManager.getInstance(activity).setIntTracked(primeRateCount, "launcher_extra_pre_name", "show_prime_rate_click");
        return false;
    }

    /**
     * If a rate click or dismissal was stamped more than 10000 ms ago, this disables the prompt
     * permanently and creates the marker. Both stamps are cleared in every case, so a stamp is
     * acted on at most once. Example: a click at t followed by a reset at t+12000 disables the
     * prompt. A reset at t+5000 only clears the stamp, so a later reset no longer counts that
     * click.
     */
    public static void resetRateState(Context context) {
        boolean z = (rateClickTime != -1 && System.currentTimeMillis() - rateClickTime > 10000)
                || (rateDismissTime != -1 && System.currentTimeMillis() - rateDismissTime > 10000);
        if (z) {
            PrefsManager.getInstance(context).setBooleanTracked("launcher_extra_pre_name", "show_prime_rate_flag", false);
            File file = new File(FileUtil.getBasePath() + "/.rate_prime/");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    // A failed create is only logged; the preference flag already written above
                    // still suppresses the prompt.
                    e.printStackTrace();
                }
            }
        }
        rateClickTime = -1;
        rateDismissTime = -1;
    }

    /**
     * Re-reads the user's purchases from the store: the one-time product marks the user as
     * purchased, the yearly one as subscribed (a lapsed subscription is cleared). The store
     * connection is closed once the answer is in.
     */
    public static void checkPrimeState(final Activity activity) {
        // The one-element array lets the anonymous callback reach the manager, which is assigned
        // only after its constructor returns. The null check further down covers a callback that
        // arrives before that assignment.
        final BillingManager[] billing = new BillingManager[1];
        billing[0] = new BillingManager(activity, new BillingManager.BillingCallback() {
            @Override
            public void onBillingClientSetupFinished() {
            }

            @Override
            public void onPurchasesUpdated(java.util.ArrayList arrayList) {
                // A null list leaves both stored flags unchanged, but the store connection is
                // still closed below.
                if (arrayList != null) {
                    // Reset on each callback, so only the yearly product found in this list sets
                    // it to true.
                    boolean subscribed = false;
                    for (int i = 0; i < arrayList.size(); i++) {
                        com.android.billingclient.api.k_2 purchase = (com.android.billingclient.api.k_2) arrayList.get(i);
                        if (purchase.f().contains("creative_launcher_pro_onetime_buy")) {
                            setPurchased(activity.getApplicationContext());
                        } else if (purchase.f().contains("creative_launcher_pro_year")) {
                            subscribed = true;
                        }
                    }
                    setSubscribed(activity, subscribed);
                }
                if (billing[0] != null) {
                    billing[0].disconnect();
                }
            }
        });
    }

    /**
     * Limits the premium prompt to once per twelve hours (43200000 ms) unless ads are removed. A
     * true result also records the current time, so any call within the next twelve hours returns
     * false. With no stored time (-1), the first call returns true.
     */
    public static boolean shouldShowPrime(Context context) {
        if (AppUtil.isPrimeAdRemove(context)) {
            return false;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long lastTimes = sp.getLong("pref_setting_show_prime_times", -1);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTimes > 12 * 60 * 60 * 1000) {
            sp.edit().putLong("pref_setting_show_prime_times", currentTimeMillis).commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets is_remove_ad; nothing in this class clears it.
     */
    public static void setRemoveAd(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("is_remove_ad", true).commit();
    }

    /**
     * Calls KKStoreTabHostActivity's two cache-clearing methods before committing is_purchased.
     */
    public static void setPurchased(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        KKStoreTabHostActivity.ClearIconCache(context);
        KKStoreTabHostActivity.ClearCache(context);

        sp.edit().putBoolean("is_purchased", true).commit();
    }

    public static boolean isRewardVideoPrimeToday(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Calendar c = Calendar.getInstance();
        // True only when the stored day of year equals today's. The default 0 never matches
        // because DAY_OF_YEAR starts at 1. Because only the day of year is stored, the same date a
        // year later also matches.
        return c.get(Calendar.DAY_OF_YEAR) == sp.getInt("is_reward_video_prime_user", 0);
    }

    public static void setRewardVideoWatched(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Calendar c = Calendar.getInstance();
        // Records today's day of year and resets prime_reward_watch_count to 0 in a single commit.
        sp.edit().putInt("is_reward_video_prime_user", c.get(Calendar.DAY_OF_YEAR)).putInt("prime_reward_watch_count", 0).commit();
    }

    /**
     * Prices are stored per SKU under the key sku plus the suffix _price. getPrice returns an
     * empty string for a SKU that was never stored.
     */
    public static void setPrice(Context context, String sku, String price) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(sku + "_price", price).commit();
    }

    public static String getPrice(Context context, String sku) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(sku.concat("_price"), "");
    }

    /**
     * Builds a themed two-button dialog. The negative button only dismisses. The positive button
     * buys the one-time product through billing, and billing may be null, in which case the button
     * only dismisses.
     */
    public static void showBuyDialog(Activity activity, BillingManager billing) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(activity, 2131951932);
        MaterialAlertDialogBuilder builder = materialAlertDialogBuilder.setTitle(2131887548)
            .setMessage(2131887549)
            .setNegativeButton(R.string.cancel, new DismissClickListener())
            .setPositiveButton(2131886937, new PurchaseClickListener(billing));
        builder.show();
    }
}
