package com.model.creative.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.PendingAddItemInfo;
import com.model.creative.launcher.mode.WidgetItem;
import com.model.creative.launcher.mode.WidgetsModel;
import com.model.creative.widget.flip.FlipWidgetConfigBottomSheet;

import java.util.ArrayList;

/**
 * The widget picker of the flip widget's settings sheet: a list of the widgets of the model, the
 * launcher's own ones and the system ones. A tap hands the picked widget, as a pending item, to
 * the select listener.
 */
public class WidgetsContainerView extends FrameLayout {
    private final RecyclerView contentView;
    private final ArrayList<WidgetItem> items = new ArrayList<>();
    private FlipWidgetConfigBottomSheet.WidgetSelectListener selectListener;

    public WidgetsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new RecyclerView(context);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.setAdapter(new ItemAdapter());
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
        items.clear();
        for (int i = 0; i < model.getPackageSize(); i++) {
            ArrayList<WidgetItem> widgets = model.getSortedWidgets(i);
            if (widgets != null) {
                items.addAll(widgets);
            }
        }
        contentView.getAdapter().notifyDataSetChanged();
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
        info.spanX = item.spanX;
        info.spanY = item.spanY;
        return info;
    }

    final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final WidgetItem item = items.get(position);
            ((TextView) holder.itemView).setText(item.label + " " + item.spanX + "x" + item.spanY);
            holder.itemView.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onItemSelected(toPendingInfo(item));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
