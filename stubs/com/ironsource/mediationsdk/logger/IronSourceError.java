/*
 * Stand-in for the IronSource (LevelPlay) mediation SDK, which no registry here serves.
 * No network and no ad fill: init completes, an interstitial load fails and a show fails; the
 * interstitial listener hears both failures.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
