/*
 * Binds a WidgetsModel to a RecyclerView. Each adapter position is one package, and binding fills
 * its row with the package title and one fixed-height text cell per widget. setWidgetsModel swaps
 * the model and rebinds every row; until it is called the list is empty. getItemHeight works out a
 * row's pixel height from the same header and cell sizes without binding the row.
 */
package com.model.creative.launcher.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.mode.PackageItemInfo;
import com.model.creative.launcher.mode.WidgetItem;
import com.model.creative.launcher.mode.WidgetsModel;

import java.util.ArrayList;

/**
 * The widget list (WidgetsRecyclerView): one row a package (WidgetsRowViewHolder), its title over
 * the labels of its widgets. A tap or long press on a widget's label reaches the listeners with the
 * WidgetItem as the view's tag.
 */
public class WidgetsListAdapter extends RecyclerView.Adapter<WidgetsRowViewHolder> {
    private static final int HEADER_HEIGHT_DP = 48;
    /**
     * Each bound cell gets this height, the same value getItemHeight counts per widget.
     */
    private static final int CELL_HEIGHT_DP = 40;

    private final Context mContext;
    private final View.OnClickListener mClickListener;
    private final View.OnLongClickListener mLongClickListener;
    private WidgetsModel mWidgetsModel;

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
        // Example: at density 2 a package with 3 widgets is 96 + 3 × 80 = 336 px; with no model or
        // no widget list it is the 96 px header alone.
        return dp(HEADER_HEIGHT_DP) + cells * dp(CELL_HEIGHT_DP);
    }

    private int dp(int value) {
        // The int cast truncates, so a fractional pixel size is rounded down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    public WidgetsRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WidgetsRowViewHolder holder = new WidgetsRowViewHolder((ViewGroup) LayoutInflater.from(mContext)
                .inflate(R.layout.widgets_list_row_view, parent, false));
        // The title takes the cells' colour on the list's light background (a BubbleTextView starts white).
        holder.title.setTextColor(new TextView(mContext).getCurrentTextColor());
        return holder;
    }

    @Override
    public void onBindViewHolder(WidgetsRowViewHolder holder, int pos) {
        // Holders are recycled, so the previous package's cells must be removed before the new
        // ones are added.
        holder.cellContainer.removeAllViews();
        PackageItemInfo info = mWidgetsModel.getPackageItemInfo(pos);
        // A package without a title shows its package name instead.
        holder.title.setText(info.title != null ? info.title : info.packageName);
        ArrayList<WidgetItem> widgets = mWidgetsModel.getSortedWidgets(pos);
        // Without a widget list, the row keeps only its title.
        if (widgets == null) {
            return;
        }
        for (WidgetItem item : widgets) {
            TextView cell = new TextView(mContext);
            // A cell reads as the label followed by the span, e.g. a widget 4 wide and 2 high ends
            // in "4×2".
            cell.setText(item.label + " " + item.spanX + "\u00d7" + item.spanY);
            cell.setTag(item);
            cell.setOnClickListener(mClickListener);
            // A null listener leaves the cell without that handler.
            cell.setOnLongClickListener(mLongClickListener);
            holder.cellContainer.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(CELL_HEIGHT_DP)));
        }
    }
}
