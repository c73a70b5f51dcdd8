/*
 * Runs a long click on a view once it has been held for the platform long-press timeout.
 * postCheckForLongPress schedules a runnable on the view, cancelLongPress removes it, and the
 * runnable records in a shared flag whether a long click was handled, which hasPerformedLongPress
 * reports.
 */
package com.model.creative.launcher;

import android.view.View;
import android.view.ViewConfiguration;

/** Posts a long-press check for a view and performs the long click when it fires. */
public class CheckLongPressHelper {
    private final View mView;
    private boolean mHasPerformedLongPress;
    private CheckForLongPress mPendingCheckForLongPress;

    class CheckForLongPress implements Runnable {
        public void run() {
            // Skips the long click if, during the delay, the view was detached, lost window focus
            // or already long-pressed.
            if ((mView.getParent() != null) && mView.hasWindowFocus() && !mHasPerformedLongPress) {
                if (mView.performLongClick()) {
                    // The flag is set only when the long click was handled.
                    mView.setPressed(false);
                    mHasPerformedLongPress = true;
                }
            }
        }
    }

    public CheckLongPressHelper(View v) {
        mView = v;
    }

    public void postCheckForLongPress() {
        mHasPerformedLongPress = false;
        if (mPendingCheckForLongPress == null) {
            mPendingCheckForLongPress = new CheckForLongPress();
        }
        mView.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    public void cancelLongPress() {
        mHasPerformedLongPress = false;
        if (mPendingCheckForLongPress != null) {
            // Removing the pending runnable stops a long click from firing late; nulling it makes
            // the next post create a fresh one.
            mView.removeCallbacks(mPendingCheckForLongPress);
            mPendingCheckForLongPress = null;
        }
    }

    public boolean hasPerformedLongPress() {
        return mHasPerformedLongPress;
    }
}
