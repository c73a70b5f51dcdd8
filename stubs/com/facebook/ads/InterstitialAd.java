/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), with only
 * what com.da.config calls. No network and no fill: a load ends in onError (no fill) unless a
 * test made that placement ready through AudienceNetworkStandIn.fill(placementId).
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadConfigBuilder();
    }

    public void loadAd() {
        loadAd(new InterstitialLoadAdConfig(listener));
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkStandIn.loadRequests.add(placementId);
        final boolean fill = AudienceNetworkStandIn.filled.remove(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = fill;
                if (listener != null) {
                    if (fill) {
                        listener.onAdLoaded(InterstitialAd.this);
                    } else {
                        listener.onError(InterstitialAd.this, AdError.NO_FILL);
                    }
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A loaded ad is displayed and dismissed at once (nobody watches in the stand-in). */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        AudienceNetworkStandIn.shows.add(placementId);
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public final class InterstitialLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
