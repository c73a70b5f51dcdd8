/*
 * Empty click handler set on the whole row of the media header.
 */
package com.model.creative.notificationtoolbar;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }
}
