/*
 * Handler subclass that adds no behaviour: messages go straight to Handler's default handling.
 */
package com.model.creative.widget.clock;

import android.os.Handler;
import android.os.Message;

final class ClockHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
