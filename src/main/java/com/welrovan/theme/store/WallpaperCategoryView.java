/*
 * Shows wallpaper categories as a list inside a tab. The constructor inflates a recycler layout
 * attached to this view; init then creates the adapter and gives the list its adapter, layout
 * manager and divider decoration. refresh redraws the list, but does nothing until init has
 * created the adapter.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import app.ads.WallpaperCategoryAdapter;
import app.databinding2.RecyclerBaseBinding;

public class WallpaperCategoryView extends TabView {
    private Activity activity;
    private RecyclerBaseBinding binding;
    private WallpaperCategoryAdapter adapter;

    public WallpaperCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast requires the view to be created with an Activity context; any other Context
        // throws ClassCastException here.
        activity = (Activity) context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.recycler_view_base, this, true);
    }

    @Override
    public void init(Bundle bundle) {
        adapter = new WallpaperCategoryAdapter(activity);
        binding.list.setAdapter(adapter);
        // The adapter supplies its own layout manager and decoration, so the list's arrangement is
        // decided entirely by the adapter.
        binding.list.setLayoutManager(adapter.getLayoutManager());
        //添加分割线
        binding.list.addItemDecoration(adapter.getItemDecoration());
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
