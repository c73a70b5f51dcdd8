package com.model.creative.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.PendingAddItemInfo;
import com.model.creative.launcher.mode.WidgetItem;
import com.model.creative.launcher.mode.WidgetsModel;
import com.model.creative.widget.flip.FlipWidgetConfigBottomSheet;

/**
 * The widget picker of the flip widget's settings sheet: a list (WidgetsRecyclerView) of the widgets
 * of the model, the launcher's own ones and the system ones, under their app's title. A tap hands
 * the picked widget, as a pending item, to the select listener.
 */
public class WidgetsContainerView extends FrameLayout {
    private final WidgetsRecyclerView contentView;
    private final WidgetsListAdapter adapter;
    private FlipWidgetConfigBottomSheet.WidgetSelectListener selectListener;

    public WidgetsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new WidgetsRecyclerView(context, null);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WidgetsListAdapter(context, v -> {
            if (selectListener != null) {
                selectListener.onItemSelected(toPendingInfo((WidgetItem) v.getTag()));
            }
        }, null);
        contentView.setAdapter(adapter);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFlipWidgetSelect(FlipWidgetConfigBottomSheet.WidgetSelectListener listener) {
        selectListener = listener;
    }

    public View getContentView() {
        return contentView;
    }

    /** Lists the widgets of the model, package by package. */
    public void addWidgets(WidgetsModel model) {
        contentView.setWidgets(model);
        adapter.setWidgetsModel(model);
    }

    /**
     * The pending item of a picked widget: a launcher kind (type 5, its kind in widgetInfo.appWidgetId,
     * so the drop opens the kind's picker) or a system provider (type 4).
     */
    public static PendingAddItemInfo toPendingInfo(WidgetItem item) {
        if (item.launcherWidgetInfo != null) {
            return new PendingAddWidgetInfo(item.launcherWidgetInfo);
        }
        PendingAddWidgetInfo info = new PendingAddWidgetInfo(new LauncherAppWidgetInfo(-1, item.widgetInfo.provider));
        info.info = item.widgetInfo;
        // It is placed at its full size (PendingItemDropRunnable), so it needs that much room (canMakeSureToDrop).
        info.spanX = info.minSpanX = item.spanX;
        info.spanY = info.minSpanY = item.spanY;
        return info;
    }
}
