/*
 * A tab page that holds a grid of themes. The constructor inflates the layout into this view,
 * onCreate binds the grid to a ThemeGridAdapter and listens for taps, and update refreshes the
 * adapter. A tap starts ThemeEachCategoryActivity for a result, passing the tapped cell's tag.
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

import app.ads.ThemeGridAdapter;

import java.io.Serializable;

public class ThemeCategoryView extends TabView implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private Context context;
    private ThemeGridAdapter adapter;

    public ThemeCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_each_category, this, true);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        this.gridView = (GridView) findViewById(R.id.gridView);
        this.gridView.setOnItemClickListener(this);
        this.adapter = new ThemeGridAdapter(this.context);
        this.gridView.setAdapter(this.adapter);
    }

    @Override
    public final void update() {
        // Before onCreate there is no adapter yet, so update does nothing.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ThemeEachCategoryActivity.class);
        // The cell's tag must be Serializable and the context must be an Activity for the casts
        // here; the result comes back with request code 1.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }

    public ThemeCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
