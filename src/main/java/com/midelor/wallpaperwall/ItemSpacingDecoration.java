/*
 * Gives preview tiles 10 of horizontal spacing per side, widening the outer edge of the first and
 * last tiles to 20.
 */
package com.midelor.wallpaperwall;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    final WallpaperWallPreviewActivity activity;

    ItemSpacingDecoration(WallpaperWallPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
            @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Position 0 is the add tile.
        if (position == WallpaperWallPreviewActivity.DEFAULT_POSITION) {
            outRect.left = 20;
            outRect.right = 10;
        } else if (position >= activity.selectedPaths.size()) {
            // only leading-most and trailing-most items have spacing on their ends
            outRect.left = 10;
            // The item count is size plus one, so with three paths the last tile sits at position
            // 3 and passes this test.
            outRect.right = 20;
        } else {
            // Also reached when the view has no adapter position, since that value is -1.
            outRect.left = outRect.right = 10;
        }
    }
}
