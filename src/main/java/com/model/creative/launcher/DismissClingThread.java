/*
 * Background thread started by DismissClingRunnable that marks the cling as seen by storing true
 * under the owner's flag key in the launcher's shared preferences.
 */
package com.model.creative.launcher;

import android.content.SharedPreferences;

final class DismissClingThread extends Thread
{
    final DismissClingRunnable owner;

    DismissClingThread(DismissClingRunnable owner)
    {
        super("dismissClingThread");
        this.owner = owner;
    }

    public final void run()
    {
        DismissClingRunnable dismissclingrunnable = owner;
        SharedPreferences.Editor editor = dismissclingrunnable.launcher.mSharedPrefs.edit();
        editor.putBoolean(dismissclingrunnable.flag, true);
        // commit blocks until the write finishes; doing it on this thread keeps that wait off the
        // thread that ran the dismissal.
        editor.commit();
    }
}
