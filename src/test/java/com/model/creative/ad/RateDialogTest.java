/*
 * Checks the rate dialog that PrimeUtils shows on a bare activity: the first call shows it, the
 * action button starts a store intent for this package and stamps a click time while the dialog
 * stays open, cancel dismisses it, and an immediate second call declines to show.
 */
package com.model.creative.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prime.PrimeUtils;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Test
    public void rateDialogShowsAndItsButtonsAct() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // True means the helper chose to show; the idle then runs any posted show before the
        // latest dialog is read.
        assertTrue(PrimeUtils.showRateDialogIfNeeded(activity));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Rate this launcher", ((TextView) dialog.findViewById(R.id.smart_suggest_title)).getText().toString());

        // the action button opens the app's store page and keeps the dialog
        PrimeUtils.rateClickTime = -1;
        dialog.findViewById(R.id.smart_suggest_action).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        // Only the end of the URI is compared, so the check holds for any store host that uses the
        // details?id= form.
        assertTrue(store.getDataString().endsWith("details?id=" + activity.getPackageName()));
        assertNotEquals(-1L, PrimeUtils.rateClickTime);
        assertTrue(dialog.isShowing());

        // cancel closes it
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        // the next call, right after, shows nothing: every fifth call at most, once in five minutes
        assertFalse(PrimeUtils.showRateDialogIfNeeded(activity));
    }
}
