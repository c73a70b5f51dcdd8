/*
 * Click handler for a close view that finishes the PrimeSubsectionActivity it was given and does
 * no other work.
 */
package com.model.creative.launcher;

import android.view.View;

public final class PrimeSubsectionCloseClickListener implements View.OnClickListener {
    public final PrimeSubsectionActivity activity;

    public PrimeSubsectionCloseClickListener(PrimeSubsectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int noPurchase = PrimeSubsectionActivity.NO_PURCHASE;
        activity.finish();
    }
}
