/*
 * Tab page that shows every parsed wallpaper entry, without filtering, in an online wallpaper
 * grid. onTabCreate must run first to find the grid and attach the click listener. onTabPause then
 * builds the adapter once, onTabReset refills the list in place, and onTabResume clears the list
 * and releases the adapter. A click opens WallpaperSetActivity with the clicked view's tag as its
 * data.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.ads.OnlineWallpaperGridAdapter;
import app.util.AppInit;

import java.io.Serializable;
import java.util.ArrayList;

public class WallpaperOnLineView extends TabView implements AdapterView.OnItemClickListener {

    private Context context;
    private GridView gridView;
    private ArrayList items;
    private OnlineWallpaperGridAdapter adapter;
    private boolean needsReload = true;

    /**
     * When data is present, the existing items list is refilled in place.
     */
    private void loadWallpapers() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList();
        }
        String dataString = AppInit.getWallpaperData();
        if (dataString != null && dataString.length() != 0) {
            items.addAll(AppInit.parseWallpaperList(dataString));
        }
    }

    @Override public final void onTabPause() {
        // needsReload starts true, so only the first call builds the adapter, releasing any older
        // one first. It needs gridView, so onTabCreate must have run.
        if (needsReload) {
            loadWallpapers();
            if (adapter != null) adapter.release();
            adapter = new OnlineWallpaperGridAdapter(context, items);
            gridView.setAdapter(adapter);
            needsReload = false;
        }
    }

    public WallpaperOnLineView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        context = paramContext;
        LayoutInflater.from(paramContext).inflate(R.layout.coolpad_image_grid, this, true);
    }

    @Override public final void onTabReset() {
        // Refills items and notifies the existing adapter without building a new one.
        loadWallpapers();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public WallpaperOnLineView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        context = paramContext;
        LayoutInflater.from(paramContext).inflate(R.layout.coolpad_image_grid, this, true);
    }

    @Override public final void onTabCreate(Bundle bundle) {
        gridView = ((GridView) findViewById(R.id.gridViewId));
        gridView.setOnItemClickListener(this);
    }

    @Override public final void onTabResume() {
        // Needs both items and adapter to exist, so onTabPause must have run. Clearing the flag
        // also stops any later rebuild.
        needsReload = false;
        items.clear();
        adapter.release();
    }

    @Override public final void onTabDestroy() {}

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(getContext(), WallpaperSetActivity.class);
        // The tag must be Serializable or null, or the cast fails. Request code 1 routes the
        // result back through the hosting activity.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }
}
