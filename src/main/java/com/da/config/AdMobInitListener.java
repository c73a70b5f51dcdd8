/*
 * Receives the AdMob SDK's initialization-complete callback, registered by AdConfig.loadAdConfig,
 * and passes the per-adapter status map to a logging helper.
 */
package com.da.config;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

final class AdMobInitListener implements OnInitializationCompleteListener {

    AdMobInitListener() {
    }

    @Override
    public final void onInitializationComplete(@NonNull InitializationStatus status) {
        Map statusMap = status.getAdapterStatusMap();
        android.support.v4.media.ParcelHelper.logMap(statusMap);
    }
}
