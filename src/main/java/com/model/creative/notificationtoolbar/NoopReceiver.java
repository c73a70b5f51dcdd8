/*
 * A broadcast receiver whose onReceive does nothing.
 */
package com.model.creative.notificationtoolbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoopReceiver extends BroadcastReceiver {
    NoopReceiver() {
    }

    public final void onReceive(Context context, Intent intent) {
    }
}
