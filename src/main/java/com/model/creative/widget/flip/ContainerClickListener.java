/*
 * Click handler for the config sheet's widget list: through the adapter's owner sheet it first
 * shows the widget container for the sheet's widgetsModel, then the edit-widget tab container, in
 * that order.
 */
package com.model.creative.widget.flip;

import android.view.View;

public final class ContainerClickListener implements View.OnClickListener {
    public final FlipWidgetConfigBottomSheet.WidgetListAdapter adapter;
    public ContainerClickListener(FlipWidgetConfigBottomSheet.WidgetListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View view) {
        FlipWidgetConfigBottomSheet.WidgetListAdapter a0 = this.adapter;
        FlipWidgetConfigBottomSheet owner = a0.owner;
        owner.showWidgetContainer(owner.widgetsModel);
        owner.showEditWidgetTabContainer();
    }
}
