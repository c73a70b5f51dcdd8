/*
 * Click handler bound to one widget-list row: asks the adapter's owner sheet to remove the widget
 * at the holder's layout position, read at click time so it follows the row after earlier removals
 * shift it.
 */
package com.model.creative.widget.flip;

import android.view.View;

public final class RemoveWidgetClickListener implements View.OnClickListener {
    public final FlipWidgetConfigBottomSheet.WidgetListAdapter adapter;
    public final FlipWidgetConfigBottomSheet.WidgetViewHolder holder;
    public RemoveWidgetClickListener(FlipWidgetConfigBottomSheet.WidgetListAdapter adapter, FlipWidgetConfigBottomSheet.WidgetViewHolder widgetViewHolder) {
        this.adapter = adapter;
        this.holder = widgetViewHolder;
    }
    @Override
    public final void onClick(View view) {
        this.adapter.owner.removeWidget(holder.getLayoutPosition());
    }
}
