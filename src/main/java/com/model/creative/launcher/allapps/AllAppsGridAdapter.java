package com.model.creative.launcher.allapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.PagedViewIcon;
import com.model.creative.launcher.R;

/**
 * Views of the all-apps grid for the items of AlphabeticalAppsList: an app icon for view type 1
 * (and the predicted apps, type 2), a bar of no height for a section break (type 0), and an empty
 * row for the other types. Icons carry their AppInfo as tag and report taps and long presses.
 */
public class AllAppsGridAdapter extends RecyclerView.Adapter<AllAppsGridAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mContent;

        public ViewHolder(View v) {
            super(v);
            mContent = v;
        }
    }

    private final Context mContext;
    private final AlphabeticalAppsList mApps;
    private final View.OnClickListener mIconClickListener;
    private final View.OnLongClickListener mIconLongClickListener;
    private final LayoutInflater mLayoutInflater;

    public AllAppsGridAdapter(Context context, AlphabeticalAppsList apps,
            View.OnClickListener iconClickListener, View.OnLongClickListener iconLongClickListener) {
        mContext = context;
        mApps = apps;
        mIconClickListener = iconClickListener;
        mIconLongClickListener = iconLongClickListener;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return mApps.getAdapterItems().get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return mApps.getAdapterItems().size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(viewType, parent);
    }

    /** The holder of a view type (AllAppsRecyclerView measures one of each ahead). */
    public ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        if (viewType == 1 || viewType == 2) {
            View icon = mLayoutInflater.inflate(R.layout.layout_005d, parent, false);
            icon.setOnClickListener(mIconClickListener);
            icon.setOnLongClickListener(mIconLongClickListener);
            return new ViewHolder(icon);
        }
        View empty = new View(mContext);
        empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewType == 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(empty);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AlphabeticalAppsList.AdapterItem item = mApps.getAdapterItems().get(position);
        if (item.appInfo != null && holder.mContent instanceof PagedViewIcon) {
            ((PagedViewIcon) holder.mContent).applyFromApplicationInfo(item.appInfo, true, null);
        }
    }
}
