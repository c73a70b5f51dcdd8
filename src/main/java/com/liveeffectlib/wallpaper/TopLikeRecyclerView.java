package com.liveeffectlib.wallpaper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.wallpaper.ui.TopWallpaperAdapter;

/**
 * The horizontal carousel of the most liked live wallpapers; setItems shows the first five of the
 * given list through a TopWallpaperAdapter.
 */
public class TopLikeRecyclerView extends RecyclerView {
    public TopLikeRecyclerView(Context context) {
        super(context);
    }

    public TopLikeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(ArrayList<WallpaperItem> items) {
        if (!(getAdapter() instanceof TopWallpaperAdapter)) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            setAdapter(new TopWallpaperAdapter(getContext()));
        }
        ((TopWallpaperAdapter) getAdapter()).submitTopItems(items);
    }
}
