/*
 * Builds both row kinds as plain TextViews in code, the section header with smaller text and the
 * app row with an icon and click listeners. The item list is read from the helper on every call,
 * so position, view type and bound data always come from its current list. Padding and the icon
 * size are in dp and are converted with the display metrics.
 */
package com.model.creative.launcher.allapps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.AppInfo;

/**
 * Rows of the App Library's search list, as AppListItemHelper lays them out: a section header
 * (viewType 0) before each run of apps, then one row per app (viewType 1) with its icon and
 * title. App rows carry their AppInfo as tag and report taps and long presses to the listeners.
 */
public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final AppListItemHelper mHelper;
    private final View.OnClickListener mOnClickListener;
    private final View.OnLongClickListener mOnLongClickListener;

    public AppListAdapter(Context context, AppListItemHelper helper, View.OnClickListener onClickListener,
            View.OnLongClickListener onLongClickListener) {
        mContext = context;
        mHelper = helper;
        mOnClickListener = onClickListener;
        mOnLongClickListener = onLongClickListener;
    }

    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView sectionView;

        SectionViewHolder(TextView view) {
            super(view);
            sectionView = view;
        }
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        final TextView appView;

        AppViewHolder(TextView view) {
            super(view);
            appView = view;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This value picks the holder: 0 gives a section header and any other value gives an app
        // row.
        return mHelper.getAppListItems().get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return mHelper.getAppListItems().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One kind of view serves both row types; only the text size, icon spacing and listeners
        // differ.
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Light on the page's dark veil.
        view.setTextColor(Color.WHITE);
        // For example, 8 dp at density 2 is 16 px, giving 32 px on the sides and 16 px above and
        // below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                mContext.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        // Only viewType 0 is a header; every other type falls through to the app row.
        if (viewType == 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            return new SectionViewHolder(view);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setCompoundDrawablePadding(padding * 2);
        view.setOnClickListener(mOnClickListener);
        view.setOnLongClickListener(mOnLongClickListener);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppListItemHelper.AppListItem item = mHelper.getAppListItems().get(position);
        // The holder's class, not the item, decides how it is bound; an app row needs item.appInfo
        // to be non-null.
        if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).sectionView.setText(item.section);
            // The sticky header may have hidden this row while it was at the top.
            holder.itemView.setAlpha(1f);
            return;
        }
        TextView view = ((AppViewHolder) holder).appView;
        AppInfo info = item.appInfo;
        view.setText(info.title);
        view.setTag(info);
        // It stays null when there is no bitmap, so a recycled row drops the previous app's icon
        // instead of keeping it.
        Drawable icon = null;
        if (info.iconBitmap != null) {
            // For example, 40 dp at density 3 is 120 px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    mContext.getResources().getDisplayMetrics());
            icon = new BitmapDrawable(mContext.getResources(), info.iconBitmap);
            // Bounds are needed because setCompoundDrawablesRelative draws the drawable at the
            // bounds it already has.
            icon.setBounds(0, 0, size, size);
        }
        view.setCompoundDrawablesRelative(icon, null, null, null);
    }
}
