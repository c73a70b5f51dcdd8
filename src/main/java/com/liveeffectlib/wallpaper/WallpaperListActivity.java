/*
 * Builds its whole screen in onCreate. The Intent's item list is turned into a list of names for a
 * simple ArrayAdapter, and on a tap the row position indexes back into that same item list.
 */
package com.liveeffectlib.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.liveeffectlib.preview.PreviewActivity;

import java.util.ArrayList;

/**
 * A titled list of live wallpapers (extras "extra_title", "extra_wallpaper_items"); a tap opens the
 * wallpaper's preview.
 */
public class WallpaperListActivity extends Activity {
    ArrayList<WallpaperItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("extra_title"));
        // The extra is null when the caller sent none; an empty list then gives an empty screen.
        items = getIntent().getParcelableArrayListExtra("extra_wallpaper_items");
        if (items == null) {
            items = new ArrayList<>();
        }
        // names is filled in item order, so a row's position is also the index of its item in
        // items.
        ArrayList<String> names = new ArrayList<>();
        for (WallpaperItem item : items) {
            names.add(item.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreviewActivity.start(WallpaperListActivity.this, items.get(position), false);
            }
        });
        setContentView(list);
    }
}
