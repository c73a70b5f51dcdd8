/*
 * Contract for a rate check, a rate dialog that reports whether it showed, and a reward ad that
 * returns an AdUnit.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.da.config.AdCallback;
import com.da.config.AdUnit;

public interface PrimeApp {
    void checkHasRate(Context context);

    boolean showPrimeRateDialog(Activity activity);

    AdUnit showRewardAd(Activity sAdUnit, AdUnit adUnit, AdCallback adCallback);
}
