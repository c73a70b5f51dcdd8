/*
 * Consumes every long press by returning true, so nothing further handles it.
 */
package com.model.creative.widget.flip;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
