/*
 * Steps an alpha value between 1.0 and 0.5, in either direction, and sends each step to the
 * activity's handler as a message.
 */
package com.welrovan.theme.store;

import android.os.Message;

final class ProgressAnimationRunnable implements Runnable {
    final NewThemeTabActivity activity;
    final boolean fadeOut;

    ProgressAnimationRunnable(NewThemeTabActivity activity, boolean fadeOut) {
        this.activity = activity;
        this.fadeOut = fadeOut;
    }

    // Posts alpha steps between 1.0 and 0.5 to the activity's handler
    public final void run() {
        if (fadeOut) {
            float alpha = 1.0f;
            // Example: fading out takes about 50 steps of 0.01 with a 4 ms sleep each, about 200
            // ms, so this must run off the main thread; float rounding can make the last value
            // land slightly off 0.5.
            while (alpha > 0.5f) {
                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = activity.handler.obtainMessage();
                // what 1 marks an alpha step; obj carries the new value as a boxed Float.
                message.what = 1;
                alpha -= 0.01f;
                message.obj = alpha;
                activity.handler.sendMessage(message);
            }
            return;
        }
        // Fading in counts up from 0.5 and stops once alpha reaches 0.99, about 50 steps.
        float alpha = 0.5f;
        while (alpha < 0.99f) {
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message message = activity.handler.obtainMessage();
            message.what = 1;
            alpha += 0.01f;
            message.obj = alpha;
            activity.handler.sendMessage(message);
        }
    }
}
