/*
 * Wraps the IronSource mediation SDK in one lazily created AdManager, which acts as the
 * interstitial, offerwall and rewarded-video listener. initialize registers these listeners and
 * starts the SDK with one of two completion listeners. The static initialized flag turns true only
 * when the SDK calls back through markInitialized; until then, preloadInterstitial and
 * showInterstitial return without doing anything. Interstitial load failures, offerwall credit and
 * show failures, and rewards go to MonthWeekHelper.callToString, and a closed interstitial
 * triggers a reload.
 */
package app.ads2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import android.support.v4.media.MonthWeekHelper;
import android.support.v4.media.MathStringHelper;

/**
 * Singleton wrapper around IronSource SDK.
 */
public final class AdManager implements LevelPlayInterstitialListener,
    OfferwallListener, LevelPlayRewardedVideoListener {

    /**
     * Only getInstance creates this object, since the constructor is private.
     */
    private static AdManager instance;
    /**
     * Shared by every caller because it is static. It becomes true only through markInitialized
     * and is never reset.
     */
    private static boolean initialized;

    private AdManager() {
    }

    public final void initialize(Activity activity, String appKey,
                           IronSource.AD_UNIT... ads) {
        // Once the SDK has reported completion, later calls do nothing. A null activity or an
        // empty app key also returns before any listener is registered.
        if (initialized)
            return;
        if (activity == null)
            return;
        if (TextUtils.isEmpty(appKey))
            return;

        // The same object serves as all three SDK listeners.
        IronSource.setLevelPlayInterstitialListener(this);
        IronSource.setOfferwallListener(this);
        IronSource.setLevelPlayRewardedVideoListener(this);

        try {
            // With no ad units, the SDK is initialized without a unit list and MathStringHelper.callToString is not called.
            if (ads.length == 0) {
                IronSource.init(activity, appKey, new InitListenerFirst());
                return;
            }
            // When ad units are given, they are passed to init and InitListenerSecond marks
            // completion. MathStringHelper.callToString receives only the first unit.
            IronSource.init(activity, appKey, new InitListenerSecond(), ads);
            MathStringHelper.callToString(ads[0]);
        } catch (Exception ex) {
            // ignored
        }
    }

    public static void preloadInterstitial() {
        if (!initialized)
            return;
        // Nothing is loaded on API levels below 16, or when an interstitial is already ready, so a
        // ready ad is not requested again.
        if (Build.VERSION.SDK_INT < 16 || IronSource.isInterstitialReady())
            return;
        IronSource.loadInterstitial();
    }

    @Override
    public final void onAdAvailable(AdInfo info) {
    }

    @Override
    public final void onAdClicked(AdInfo info) {
    }

    @Override
    public final void onAdClicked(Placement placement, AdInfo info) {
    }

    @Override
    public final void onAdClosed(AdInfo info) {
        // A null info cannot identify the ad unit, so nothing is reloaded.
        if (info == null) {
            return;
        }
        // Only an interstitial close leads to a reload. The SDK reports the unit as a string,
        // which is compared with the enum constant's name, INTERSTITIAL.
        if (!TextUtils.equals(info.getAdUnit(), IronSource.AD_UNIT.INTERSTITIAL.name()))
            return;
        if (IronSource.isInterstitialReady())
            return;
        IronSource.loadInterstitial();
    }

    @Override
    public final void onAdLoadFailed(IronSourceError error) {
        MonthWeekHelper.callToString(error);
    }

    @Override
    public final void onAdOpened(AdInfo info) {
    }

    @Override
    public final void onAdReady(AdInfo info) {
    }

    @Override
    public final void onAdRewarded(Placement placement, AdInfo info) {
        MonthWeekHelper.callToString(placement);
    }

    @Override
    public final void onAdShowFailed(IronSourceError error, AdInfo info) {
    }

    @Override
    public final void onAdShowSucceeded(AdInfo info) {
    }

    @Override
    public final void onAdUnavailable() {
    }

    @Override
    public final void onGetOfferwallCreditsFailed(IronSourceError error) {
        MonthWeekHelper.callToString(error);
    }

    @Override
    public final boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        return false;
    }

    @Override
    public final void onOfferwallAvailable(boolean available) {
    }

    @Override
    public final void onOfferwallClosed() {
    }

    @Override
    public final void onOfferwallOpened() {
    }

    @Override
    public final void onOfferwallShowFailed(IronSourceError error) {
        MonthWeekHelper.callToString(error);
    }

    public static void showInterstitial() {
        if (!initialized) {
            return;
        }
        IronSource.isInterstitialPlacementCapped(null);
        // Showing needs a ready interstitial whose placement is not capped. If either check fails,
        // the method returns silently without loading a new ad.
        if (!IronSource.isInterstitialReady()) {
            return;
        }
        if (IronSource.isInterstitialPlacementCapped(null)) {
            return;
        }
        if (TextUtils.isEmpty(null)) {
            IronSource.showInterstitial();
        } else {
            IronSource.showInterstitial((String) null);
        }
    }

    public static AdManager getInstance() {
        // Creates the object on the first call and returns that same object on every later call.
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static final int NO_STATE = 0;

    /**
     * Both initialization listeners call this when the SDK reports completion; it is what enables
     * preloadInterstitial and showInterstitial.
     */
    static void markInitialized() {
        initialized = true;
    }
}
