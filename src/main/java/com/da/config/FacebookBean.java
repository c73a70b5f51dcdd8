/*
 * Loads one Facebook Audience Network interstitial and forwards its lifecycle to the AdUnit hooks.
 * request builds an ad, and the ad is stored in interstitialAd only after a successful load. getAd
 * exposes the stored ad while it is still loaded, and showAd shows it. When the ad is displayed,
 * the field is cleared. After dismissal or a load error, the ad is destroyed.
 */
package com.da.config;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/** A Facebook Audience Network interstitial unit; AdConfig.showAd shows it through getAd(). */
public class FacebookBean extends AdUnit {
    private InterstitialAd interstitialAd;

    @Override
    protected void request(final Context context, final String unitId) {
        // The ad is kept in a local so the listener can still destroy it after the field is
        // cleared, or when the field was never set.
        final InterstitialAd ad = new InterstitialAd(context, unitId);
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                // The field is assigned only after a successful load, so getAd never hands out an
                // ad whose load is still in flight.
                interstitialAd = ad;
                onLoaded(context);
            }

            @Override
            public void onError(Ad failed, AdError adError) {
                ad.destroy();
                onLoadFailed(context, unitId);
            }

            @Override
            public void onInterstitialDisplayed(Ad shown) {
                // Cleared on display, so getAd returns null for an ad that has already been shown
                // until a new one loads.
                interstitialAd = null;
                onShown(context);
            }

            @Override
            public void onInterstitialDismissed(Ad dismissed) {
                ad.destroy();
                onClosed();
            }

            @Override
            public void onAdClicked(Ad clicked) {
                onClicked(context);
            }

            @Override
            public void onLoggingImpression(Ad impression) {
            }
        }).build());
    }

    @Override
    public Object getAd() {
        // A set primary unit takes precedence, and this unit's own interstitial is used only when
        // there is none.
        if (primary != null) {
            return primary.getAd();
        }
        return interstitialAd != null && interstitialAd.isAdLoaded() ? interstitialAd : null;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return interstitialAd.show();
    }
}
