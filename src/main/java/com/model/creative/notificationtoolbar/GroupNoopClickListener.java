/*
 * Empty click handler set on the whole row of the expanded group's header.
 */
package com.model.creative.notificationtoolbar;

import android.view.View;

final class GroupNoopClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }
}
