/*
 * Checks the upgrade dialog at a fixed phone size in two cases. In the first, the buy button fits
 * its label, the "don't show again" box is checked, and a buy of the one-time product ends in a
 * failure broadcast with no purchase flag set, while the box's choice is still saved. In the
 * second, owned products whose signatures are expected to fail verification set neither the
 * purchase nor the subscription flag. Billing state is reset before each test. The saved choice is
 * written on another thread, so a helper polls for it instead of reading it once.
 */
package com.model.creative.ad.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.android.billingclient.api.StandInBilling;
import com.model.creative.launcher.R;
import com.model.creative.launcher.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.prefs.PrefsManager;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpgradePrimeDialogActivityTest {
    private static final String ONE_TIME = "creative_launcher_pro_onetime_buy";
    /**
     * Built by concatenating the class name and the suffix with nothing between, matching the
     * action the broadcast is expected to carry.
     */
    private static final String FAIL_ACTION =
            UpgradePrimeDialogActivity.class.getName() + "com.model.creative.launcher.SEND_PURCHASE_FAIL_INTENT";

    @Before
    public void setUp() {
        StandInBilling.reset();
    }

    @Test
    public void buyingTheOneTimeProductStaysUnpaidAndDontShowAgainIsKept() throws Exception {
        StandInBilling.setPrice(ONE_TIME, "NOK 30.00");
        // No intent extras are needed; the idle lets the price query's posted result reach the
        // screen.
        UpgradePrimeDialogActivity activity = Robolectric.buildActivity(UpgradePrimeDialogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The buy button shows its whole label at phone size
        android.widget.TextView buy = activity.findViewById(R.id.buy_button);
        // The width left after padding must hold the measured width of "Upgrade", so a clipped or
        // wrapped label fails here.
        assertTrue(buy.getWidth() - buy.getTotalPaddingLeft() - buy.getTotalPaddingRight() >= buy.getPaint().measureText("Upgrade"));
        // The height must fit the padding plus one line, so a button squeezed below one line of
        // text fails.
        assertTrue(buy.getHeight() >= buy.getTotalPaddingTop() + buy.getTotalPaddingBottom() + buy.getLineHeight());
        CheckBox noShow = activity.findViewById(R.id.no_show_checkbox);
        // The "don't show again" box says what it is for
        assertEquals("Don't show this again", noShow.getText().toString());
        // Checked before the buy tap; the saved choice is awaited at the end of the test.
        noShow.setChecked(true);
        activity.findViewById(R.id.buy_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(ONE_TIME), StandInBilling.flowsLaunched);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent failed = broadcasts.get(broadcasts.size() - 1);
        assertEquals(FAIL_ACTION, failed.getAction());
        assertEquals(ONE_TIME, failed.getStringExtra("key"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_purchased", false));
        assertFalse(AppUtil.isPrimeUser(activity));
        // Polled rather than read once, since the write happens on a worker thread.
        assertTrue(awaitNoShowPopupPrime(activity));
    }

    @Test
    public void anOwnedProductWhoseSignatureDoesNotVerifyGrantsNothing() {
        // Both products are marked owned with a signature string the test expects verification to
        // reject; one is in-app and one is a subscription.
        StandInBilling.setOwned(ONE_TIME, "inapp", "bm90IGEgc2lnbmF0dXJl");
        StandInBilling.setOwned("creative_launcher_pro_year", "subs", "bm90IGEgc2lnbmF0dXJl");

        UpgradePrimeDialogActivity activity = Robolectric.buildActivity(UpgradePrimeDialogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_purchased", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_subscribed", false));
        assertFalse(AppUtil.isPrimeUser(activity));
    }

    /** The tracked preference is committed on the preferences worker thread. */
    private static boolean awaitNoShowPopupPrime(UpgradePrimeDialogActivity activity) throws InterruptedException {
        // Up to 200 tries with 10 ms sleeps, about two seconds; it returns false on timeout, so
        // the assertion fails instead of the test hanging.
        for (int i = 0; i < 200; i++) {
            if (PrefsManager.getInstance(activity).getBoolean2("launcher_extra_pre_name", "no_show_popup_prime", false)) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
