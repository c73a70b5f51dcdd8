package com.model.creative.launcher.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.mode.PackageItemInfo;
import com.model.creative.launcher.mode.WidgetItem;
import com.model.creative.launcher.mode.WidgetsModel;

import java.util.ArrayList;

/**
 * The widget list: one row a package, its title over the labels of its widgets. A tap or long
 * press on a widget's label reaches the listeners with the WidgetItem as the view's tag.
 */
public class WidgetsListAdapter extends RecyclerView.Adapter<WidgetsListAdapter.WidgetsRowViewHolder> {
    private static final int HEADER_HEIGHT_DP = 48;
    private static final int CELL_HEIGHT_DP = 40;

    private final Context mContext;
    private final View.OnClickListener mClickListener;
    private final View.OnLongClickListener mLongClickListener;
    private WidgetsModel mWidgetsModel;

    static class WidgetsRowViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        WidgetsRowViewHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }

    public WidgetsListAdapter(Context context, View.OnClickListener clickListener,
            View.OnLongClickListener longClickListener) {
        mContext = context;
        mClickListener = clickListener;
        mLongClickListener = longClickListener;
    }

    public void setWidgetsModel(WidgetsModel widgetsModel) {
        mWidgetsModel = widgetsModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mWidgetsModel == null ? 0 : mWidgetsModel.getPackageSize();
    }

    /** The height in pixels of the row of the package at pos. */
    public int getItemHeight(int pos) {
        ArrayList<WidgetItem> widgets = mWidgetsModel == null ? null : mWidgetsModel.getSortedWidgets(pos);
        int cells = widgets == null ? 0 : widgets.size();
        return dp(HEADER_HEIGHT_DP) + cells * dp(CELL_HEIGHT_DP);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    public WidgetsRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WidgetsRowViewHolder(row);
    }

    @Override
    public void onBindViewHolder(WidgetsRowViewHolder holder, int pos) {
        holder.row.removeAllViews();
        PackageItemInfo info = mWidgetsModel.getPackageItemInfo(pos);
        TextView title = new TextView(mContext);
        title.setText(info.title != null ? info.title : info.packageName);
        holder.row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(HEADER_HEIGHT_DP)));
        ArrayList<WidgetItem> widgets = mWidgetsModel.getSortedWidgets(pos);
        if (widgets == null) {
            return;
        }
        for (WidgetItem item : widgets) {
            TextView cell = new TextView(mContext);
            cell.setText(item.label + " " + item.spanX + "\u00d7" + item.spanY);
            cell.setTag(item);
            cell.setOnClickListener(mClickListener);
            cell.setOnLongClickListener(mLongClickListener);
            holder.row.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(CELL_HEIGHT_DP)));
        }
    }
}
