/*
 * Posted by the AdConfig constructor five seconds after start; it loads the app-recommend config
 * on a background executor using the shared Application.
 */
package com.da.config;

import android.app.Application;



import app.adconfig.AppRecommendConfig;
import app.util2.BackgroundExecutor;

final class PreloadRunnable implements Runnable {

    @Override
    public final void run() {
        Application application = AdConfig.application;
        int configFlag = AppRecommendConfig.configFlag;
        BackgroundExecutor.execute(() -> AppRecommendConfig.loadConfig(application));
    }
}
