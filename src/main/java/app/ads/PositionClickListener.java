/*
 * Remembers an adapter, an item position and a type, and routes a click to that adapter's static
 * handler. Type 0 casts the adapter to WallpaperCategoryAdapter and opens the category. Any other
 * type casts it to the toolbox item adapter.
 */
package app.ads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.toolboxlib.ToolboxActivity;

public final class PositionClickListener implements View.OnClickListener {

    public final int type;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public PositionClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        int position = this.position;
        RecyclerView.Adapter adapter = this.adapter;
        // type 0 comes from the wallpaper category grid, anything else from the toolbox list
        switch (type) {
            case 0:
                WallpaperCategoryAdapter.openCategory(((WallpaperCategoryAdapter) adapter), position);
                return;
            default:
                // The cast throws ClassCastException if the type does not match the adapter class
                // that was passed in.
                ToolboxActivity.ToolItemAdapter.onItemClick(((ToolboxActivity.ToolItemAdapter) adapter), position);
        }
    }
}
