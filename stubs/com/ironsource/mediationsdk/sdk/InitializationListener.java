/*
 * Stand-in for the IronSource (LevelPlay) mediation SDK, which no registry here serves.
 * No network and no ad fill: an interstitial is ready only after a test calls
 * IronSourceStandIn.fillInterstitial(); the listeners hear what the SDK would tell them.
 */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
