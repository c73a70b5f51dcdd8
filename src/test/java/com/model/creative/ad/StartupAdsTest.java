package com.model.creative.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAdsStandIn;
import com.ironsource.mediationsdk.IronSourceStandIn;
import com.model.creative.launcher.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class StartupAdsTest {
    private static final String CONFIG = "{\"ad_priority_source\":\"0\",\"ads\":["
            + "{\"ad_place\":\"setting\",\"ad_source\":\"admob\",\"ad_type\":\"interstitial\",\"ad_pid\":\"unit_interstitial\"},"
            + "{\"ad_place\":\"reward_1\",\"ad_source\":\"admob\",\"ad_type\":\"reward_interstitial\",\"ad_pid\":\"unit_reward\"},"
            + "{\"ad_place\":\"setting\",\"ad_source\":\"admob\",\"ad_type\":\"banner\",\"ad_pid\":\"unit_banner\"}]}";

    @Before
    public void setUp() throws Exception {
        MobileAdsStandIn.reset();
        IronSourceStandIn.reset();
        // what an earlier start left: the remote ad config in the cache, the bidding key in the prefs
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "da_cache");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileWriter writer = new FileWriter(new File(dir, "da_mix.json"))) {
            writer.write(CONFIG);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("damixgg_pref", 0).edit()
                .putString("bidding_app_key", "bidding-key").commit();
    }

    @Test
    public void aUserWhoIsNotPrimeGetsTheStartupAdsRequestedWithoutFill() {
        // the launcher's start asks for the ads; the units' loads are staggered two seconds apart
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // both full-screen units are loaded from the stand-in, the banner is filtered out
        assertEquals(java.util.Arrays.asList("unit/interstitial", "unit/reward"), MobileAdsStandIn.loadRequests);
        assertEquals("bidding-key", IronSourceStandIn.initAppKey);
        assertTrue(IronSourceStandIn.isInitialized());
        // no fill: nothing to show
        assertEquals(null, com.da.config.AdConfig.getInstance(launcher).getRewardInterstitial(launcher, false));
        assertFalse(com.da.config.AdConfig.getInstance(launcher).showReward(launcher, null));
    }
}
