/*
 * Runs on each timer tick, but only while the grid view's edgeTimerArmed flag is set. It calls
 * DraggableGridView.onTimerTick on the timer thread, then posts updateItems, updateLayout and
 * refresh, in that order, to the view's handler.
 */
package com.model.creative.switchwidget.util;

import java.util.TimerTask;

final class GridRefreshTask extends TimerTask {
    final DraggableGridView gridView;

    GridRefreshTask(DraggableGridView view) {
        super();
        this.gridView = view;
    }

    public final void run() {
        if (this.gridView.edgeTimerArmed) {
            DraggableGridView.onTimerTick(this.gridView);
            // The item, layout and refresh steps go through the view's handler instead of running
            // on the timer thread.
            this.gridView.handler.post(new Runnable() {
                public final void run() {
                    DraggableGridView.updateItems(GridRefreshTask.this.gridView);
                    DraggableGridView.updateLayout(GridRefreshTask.this.gridView);
                    GridRefreshTask.this.gridView.refresh();
                }
            });
        }
    }
}
