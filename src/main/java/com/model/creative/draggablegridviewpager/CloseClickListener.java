/*
 * Close button handler. It finishes the sort screen without running the save step, so moves queued
 * in updatedApps are discarded.
 */
package com.model.creative.draggablegridviewpager;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final DraggableGridViewPagerTestActivity activity;

    CloseClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
