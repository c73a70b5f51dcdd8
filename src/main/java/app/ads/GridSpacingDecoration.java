/*
 * Computes per-item insets for the category grid from the adapter position and the adapter's span
 * count. Items in column 0 get the outer gap on the left, all other columns get it on the right,
 * every item gets the inner gap at the bottom, and only rows after the first get the inner gap on
 * top.
 */
package app.ads;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    final int outerSpacing;
    final int innerSpacing;
    final WallpaperCategoryAdapter adapter;

    GridSpacingDecoration(WallpaperCategoryAdapter adapter, int outerSpacing, int innerSpacing) {
        this.adapter = adapter;
        this.outerSpacing = outerSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        int adapterPosition = parent.getChildAdapterPosition(view);
        WallpaperCategoryAdapter adapter = this.adapter;
        // The column is the position modulo the span count. For example, position 5 with a span
        // count of 2 gives column 1. A view without an adapter position returns -1, which gives a
        // column of -1 and falls into the else branch.
        int column = adapterPosition % adapter.spanCount;

        int outerSpacing = this.outerSpacing;
        int innerSpacing = this.innerSpacing;

        if (column == 0) {
            // With the adapter's values of outer 16 and inner 8, position 0 gets (16, 0, 8, 8) and
            // position 2 gets (16, 8, 8, 8). Column 1's inner left plus column 0's inner right add
            // up to one full spacing between tiles.
            rect.set(outerSpacing, adapterPosition >= adapter.spanCount ? innerSpacing : 0, innerSpacing, innerSpacing);
        } else {
            rect.set(innerSpacing, adapterPosition >= adapter.spanCount ? innerSpacing : 0, outerSpacing, innerSpacing);
        }
    }
}
