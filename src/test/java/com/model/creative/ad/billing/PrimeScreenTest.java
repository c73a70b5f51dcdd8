/*
 * Follows a user who is not prime from the launcher to the prime screen and checks that neither
 * buying nor watching a video grants anything. A preference maps the swipe-down gesture to
 * launcher settings, and the launcher is built with its worker and main loopers drained. Starting
 * the gesture opens LauncherSetting, which then starts PrimeActivityShow by itself. On that screen
 * the test checks the price the billing helper was given, that each text reads against its ground,
 * that the one-time purchase flow ends in a failure broadcast, and that a video with no ad fill
 * leaves the user unpaid. Billing state is reset before each test, so prices and launched flows do
 * not leak between tests.
 */
package com.model.creative.ad.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static drawertest.SettingsFromLauncherJobTest.assertReads;
import static drawertest.SettingsFromLauncherJobTest.groundOf;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.StandInBilling;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.PrimeActivityShow;
import com.model.creative.launcher.R;
import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.launcher.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

import app.prime.PrimeUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PrimeScreenTest {
    /**
     * The one-time product id; the price is set under it and it is expected back both in the
     * launched flows and in the failure broadcast's extra.
     */
    private static final String ONE_TIME = "creative_launcher_pro_onetime_buy";

    @Before
    public void setUp() {
        // Clears prices and recorded flows left by an earlier test.
        StandInBilling.reset();
    }

    @Test
    public void thePrimeScreenBuysUnpaidAndOffersTheVideoOnlyWithAFill() {
        // the store knows the one-time product only at the price this test gives it
        StandInBilling.setPrice(ONE_TIME, "NOK 30.00");
        // the user's swipe down is set to "launcher settings"; opening them shows the prime screen once
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The model's worker looper is idled first so its loading finishes, then the main looper
        // runs what it posted back.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every launch queued during the launcher's start, so the next read sees only the
        // gesture's intent.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        // Started directly with these arguments; the test relies only on the next started activity
        // being LauncherSetting.
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        Intent toSettings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), toSettings.getComponent().getClassName());
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, toSettings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is tapped here: the idle lets the settings screen start the prime screen by
        // itself.
        Intent shown = shadowOf(setting).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(PrimeActivityShow.class.getName(), shown.getComponent().getClassName());

        PrimeActivityShow activity = Robolectric.buildActivity(PrimeActivityShow.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watch_button).getVisibility());
        // The price shown is the exact string given to setPrice, so the label comes from the
        // billing query.
        assertEquals("NOK 30.00", ((android.widget.TextView) activity.findViewById(R.id.prime_price)).getText().toString());
        // The offer, its video row and its buttons read on the screen's ground.
        TextView videoMsg = activity.findViewById(R.id.watch_video_msg);
        assertEquals(activity.getString(R.string.prime_watch_video_msg), videoMsg.getText().toString());
        for (int id : new int[]{R.id.prime_msg, R.id.watch_video_msg, R.id.watch_button, R.id.prime_price}) {
            // The helpers compare each text with the colour of the ground behind it; four views
            // are checked in turn.
            assertReads((TextView) activity.findViewById(id), groundOf(activity.findViewById(id)));
        }

        // "get VIP" asks billing for the one-time product; the purchase never completes
        activity.findViewById(R.id.get_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(ONE_TIME), StandInBilling.flowsLaunched);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is read; its action is the activity's class name followed
        // directly by the failure suffix, with no separator.
        Intent failed = broadcasts.get(broadcasts.size() - 1);
        assertEquals(PrimeActivityShow.class.getName() + "com.model.creative.launcher.SEND_PURCHASE_FAIL_INTENT", failed.getAction());
        assertEquals(ONE_TIME, failed.getStringExtra("key"));
        // A failed flow must leave the purchase flag at its false default.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_purchased", false));

        // no ad has a fill, so watching a video grants nothing
        activity.findViewById(R.id.watchVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no fill, no reward is recorded for today, the watch button stays visible and the
        // user is still not prime.
        assertFalse(PrimeUtils.isRewardVideoPrimeToday(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watch_button).getVisibility());
        assertFalse(AppUtil.isPrimeUser(activity));
    }
}
