package com.model.creative.launcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the apps not chosen (icon, name and an add button). Adding moves the app to the end
 * of the chosen list, up to IOSSelectUsedAppsActivity.mMaxSelected apps, and tells the screen
 * through updataControls.
 */
public class MostUsedMoreListAdapter extends RecyclerView.Adapter<MostUsedListAdapter.Holder> {

    public interface updataControls {
        void onAppAdded(AppInfo info);
    }

    final ArrayList<AppInfo> mApps;
    final ArrayList<AppInfo> mSelected;
    final boolean mIsDark;
    public updataControls mCallback;

    public MostUsedMoreListAdapter(ArrayList<AppInfo> apps, ArrayList<AppInfo> selected, boolean isDark) {
        mApps = apps;
        mSelected = selected;
        mIsDark = isDark;
    }

    @Override
    public MostUsedListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MostUsedListAdapter.makeRow(parent.getContext(), mIsDark, "+");
    }

    @Override
    public void onBindViewHolder(MostUsedListAdapter.Holder holder, int position) {
        final AppInfo info = mApps.get(position);
        holder.icon.setImageBitmap(info.iconBitmap);
        holder.title.setText(info.title);
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = mApps.indexOf(info);
                if (index < 0 || mSelected.size() >= IOSSelectUsedAppsActivity.mMaxSelected) {
                    return;
                }
                mApps.remove(index);
                mSelected.add(info);
                notifyDataSetChanged();
                if (mCallback != null) {
                    mCallback.onAppAdded(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }
}
