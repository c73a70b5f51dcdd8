/*
 * Stand-in for the IronSource (LevelPlay) mediation SDK, which no registry here serves.
 * No network and no ad fill: init completes, an interstitial load fails and a show fails; the
 * interstitial listener hears both failures.
 */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdUnit() {
        return adUnit;
    }

    @Override
    public String toString() {
        return "AdInfo{adUnit='" + adUnit + "'}";
    }
}
