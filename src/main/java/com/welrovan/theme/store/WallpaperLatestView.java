/*
 * Tab page that shows only the wallpapers flagged as latest, grouped by category in a sectioned
 * list. The owning activity calls onTabPause to build the adapter once, onTabReset to refill the
 * data in place, and onTabResume to clear the data and release the adapter. The items list and the
 * index-to-title map are shared with the adapter and are refilled each time reloadWallpapers runs.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import app.ads.SectionAdapter;
import app.databinding2.ListViewBinding;
import app.model2.WallpaperDataBean;
import app.util.AppInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WallpaperLatestView extends TabView implements AdapterView.OnItemClickListener {

    private final ArrayList items = new ArrayList();
    private SectionAdapter adapter;
    private Activity activity;
    private boolean needsReload = true;
    private ListViewBinding binding;
    private final HashMap<Integer, String> idToTitle = new HashMap<>();

    /**
     * Rebuilds both collections from scratch: it parses the shared data, drops entries not marked
     * latest, and then maps each remaining categoryIndex to its categoryName. If two entries share
     * an index, the later one's name wins.
     */
    private void reloadWallpapers() {
        items.clear();
        idToTitle.clear();
        String dataString = AppInit.getWallpaperData();
        if (dataString != null && dataString.length() != 0) {
            items.addAll(AppInit.parseWallpaperList(dataString));
        }
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            // Remove non-latest wallpapers
            WallpaperDataBean wallpaperData = (WallpaperDataBean) iterator.next();
            if (!wallpaperData.isLatest) iterator.remove();
        }
        for (WallpaperDataBean itemData : (Iterable<? extends WallpaperDataBean>) items) {
            idToTitle.put(itemData.categoryIndex, itemData.categoryName);
        }
    }

    @Override public final void onTabPause() {
        // needsReload starts true, so the first call builds the adapter; later calls do nothing
        // until the flag is set again. Any older adapter is released before it is replaced.
        if (needsReload) {
            reloadWallpapers();
            if (adapter != null) adapter.release();
            adapter = new SectionAdapter(activity, items, idToTitle);
            binding.listView.setAdapter(adapter);
            needsReload = false;
        }
    }

    public WallpaperLatestView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override public final void onTabReset() {
        // Refills items and idToTitle in place and only notifies the adapter; it does not create a
        // new one.
        reloadWallpapers();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public WallpaperLatestView(Context paramContext, AttributeSet attributeSet, int defStyleAttr) {
        super(paramContext, attributeSet, defStyleAttr);
        activity = (Activity) paramContext;
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.view_latest_list, this, true);
        binding.listView.setOnItemClickListener(this);
    }

    @Override public final void onTabResume() {
        // Clears the flag so a later onTabPause does not rebuild. adapter must already exist, so
        // onTabPause has to have run first.
        needsReload = false;
        items.clear();
        idToTitle.clear();
        adapter.release();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows at even positions are disabled after their first click; clicks on odd rows do
        // nothing here.
        if (position % 2 == 0) {
            view.setClickable(false);
            view.setEnabled(false);
        }
    }
}
