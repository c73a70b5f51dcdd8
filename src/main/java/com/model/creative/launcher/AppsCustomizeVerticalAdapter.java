package com.model.creative.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.model.creative.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * Adapter of the vertical drawer (AppsCustomizeCellLayoutVertical): the suggested apps first,
 * then the folders and apps it is given, each as one grid cell. Apps are bound as PagedViewIcons,
 * folders as FolderIcons; both take their clicks, long presses and drags from the drawer.
 */
public final class AppsCustomizeVerticalAdapter extends BaseAdapter {
    private final ArrayList<ItemInfo> mInfos;
    private final ArrayList<AppInfo> mSuggestInfos = new ArrayList<AppInfo>();
    private final Launcher mLauncher;
    private final AppsCustomizePagedView mParent;
    private GridView mGridView;

    public AppsCustomizeVerticalAdapter(ArrayList<ItemInfo> infos, Launcher launcher,
            AppsCustomizePagedView parent, GridView gridView) {
        mInfos = infos;
        mLauncher = launcher;
        mParent = parent;
        mGridView = gridView;
    }

    public void setGridView(GridView gridView) {
        mGridView = gridView;
    }

    /** Replaces the suggested apps shown ahead of the list; notify redraws the grid. */
    public void updateSuggestInfos(ArrayList<AppInfo> suggestInfos, boolean notify) {
        mSuggestInfos.clear();
        if (suggestInfos != null) {
            mSuggestInfos.addAll(suggestInfos);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mSuggestInfos.size() + mInfos.size();
    }

    @Override
    public ItemInfo getItem(int position) {
        int suggestCount = mSuggestInfos.size();
        return position < suggestCount ? mSuggestInfos.get(position) : mInfos.get(position - suggestCount);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof FolderInfo ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemInfo info = getItem(position);
        DeviceProfile grid = LauncherAppState.getInstanceNoCreate().getDynamicGrid().getDeviceProfile();
        int height = (int) (grid.cellHeightPx * 1.3f);
        View view;
        if (info instanceof FolderInfo) {
            FolderIcon fi = FolderIcon.fromXml(2131558635, mLauncher, null, (FolderInfo) info);
            fi.setTextVisible(true);
            if (null != fi.mFolderName) {
                fi.mFolderName.setTextColor(SettingData.getDrawerIconLabelColor(mLauncher));
            }
            for (ShortcutInfo shortcutInfo : ((FolderInfo) info).contents) {
                fi.addShortcutBadgeInfo(shortcutInfo);
            }
            view = fi;
        } else {
            PagedViewIcon icon;
            if (convertView instanceof PagedViewIcon) {
                icon = (PagedViewIcon) convertView;
            } else {
                icon = (PagedViewIcon) mLauncher.getLayoutInflater().inflate(2131558493, parent, false);
            }
            icon.applyFromApplicationInfo((AppInfo) info, true, mParent);
            icon.setOnClickListener(mParent);
            view = icon;
        }
        // A cell the grid gives back keeps its params: the grid marks in them the cell it measured
        // first (position 0) to be attached as a new one, which lays its label out in view
        if (view.getLayoutParams() instanceof AbsListView.LayoutParams) {
            view.getLayoutParams().height = height;
        } else {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        }
        view.setOnLongClickListener(mParent);
        view.setOnTouchListener(mParent);
        view.setOnKeyListener(mParent);
        return view;
    }
}
