package com.da.config.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

import storetabstest.WallpaperTabScreenTest;
import widgetjobs.FullScreensGroundTest;

/**
 * Launcher → swipe down to Settings, with the maker's own "ad" in the cached remote config (a zmob
 * interstitial unit and a recommended app): Settings opens the app recommendation screen. It draws
 * a ground of its own: drawn over magenta, (almost) none of it is left, as the home wallpaper
 * behind would not show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRecommendGroundTest {

    @Test
    public void theRecommendationFromSettingsCoversTheWallpaper() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // What an earlier run left: the remote config in the cache, a user past the new-user delay
        // who saw the prime screen a moment ago, and the own-app recommendation chosen every time.
        File dir = new File(application.getExternalCacheDir(), "da_cache");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "da_mix.json"))) {
            writer.write("{\"ads\":[{\"ad_place\":\"chaye\",\"ad_source\":\"zmob\",\"ad_type\":\"interstitial\",\"ad_pid\":\"1\"}],"
                    + "\"recommend_apps\":[{\"package_name\":\"org.rec\",\"title\":\"Rec\"}]}");
        }
        app.adconfig.AdConfig.loadCachedConfig(application);
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("pref_guesture_swipe_down", "3")
                .putInt("key_default_primary_version", 1)
                .putLong("key_current_version_install_time", System.currentTimeMillis() - 86400000L)
                .putLong("pref_setting_show_prime_times", System.currentTimeMillis())
                .commit();
        application.getSharedPreferences("damixgg_pref", 0).edit().putInt("ad_ourapp_showout_ramdon_factor", 1).commit();

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        Robolectric.buildActivity(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent recommend = WallpaperTabScreenTest.next(AppRecommendActivity.class.getName());
        assertNotNull(recommend);
        AppRecommendActivity screen = Robolectric.buildActivity(AppRecommendActivity.class, recommend).setup().get();
        FullScreensGroundTest.assertCovers(screen);
    }
}
