package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.WallpaperPreviewAdapter;

/**
 * Spaces the wallpaper detail's header previews: the first one starts after the side gap so it
 * sits in the middle, the others follow at the preview gap.
 */
public final class PreviewItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof WallpaperPreviewAdapter)) {
            return;
        }
        WallpaperPreviewAdapter adapter = (WallpaperPreviewAdapter) parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = (int) adapter.getFooterWidth();
        } else {
            outRect.left = adapter.getItemGap();
        }
    }
}
