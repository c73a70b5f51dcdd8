/*
 * Adds spacing to a two-column wallpaper grid based on each child's adapter position. Even
 * positions get the full gap on the left and odd positions get it on the right. The first row gets
 * no top gap.
 */
package com.welrovan.theme.store;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class WallpaperGridSpacingDecoration extends RecyclerView.ItemDecoration {
    WallpaperGridSpacingDecoration(MineWallpaperView.WallpaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect rect, @NonNull View view,
                                     @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Half the adapter's headerHeight is used for the inner and vertical gaps. For example,
        // with headerHeight 20 and spanCount 2, position 0 gets left 20, top 0, right 10, bottom
        // 10; position 3 gets left 10, top 10, right 20, bottom 10.
        int i = adapter.headerHeight / 2;
        if (childAdapterPosition % 2 == 0) {
            rect.set(adapter.headerHeight, childAdapterPosition >= adapter.spanCount ? i : 0, i, i);
        } else {
            rect.set(i, childAdapterPosition >= adapter.spanCount ? i : 0, adapter.headerHeight, i);
        }
    }

    final MineWallpaperView.WallpaperAdapter adapter;
}
