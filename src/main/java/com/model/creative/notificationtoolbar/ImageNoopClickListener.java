/*
 * Empty click handler set on the whole row of the clear button.
 */
package com.model.creative.notificationtoolbar;

import android.view.View;

final class ImageNoopClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }
}
