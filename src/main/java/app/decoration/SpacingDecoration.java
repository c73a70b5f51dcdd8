package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An even gap around the cards of a wallpaper grid.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = (int) (parent.getResources().getDisplayMetrics().density * 4);
        outRect.set(gap, gap, gap, gap);
    }
}
