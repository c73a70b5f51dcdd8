/*
 * Spaces RecyclerView items with the same inset on every side, except that the first item has no
 * top inset and a larger bottom one, and the last has an even larger bottom one.
 */
package app.launcher.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // With spacing 8 the first item gets a bottom of 40 and the last 112; a single-item list
        // takes this first branch.
        if (recyclerView.getChildAdapterPosition(view) == 0) {
            int i = this.spacing;
            rect.set(i, 0, i, i * 5);
        }
        else if (recyclerView.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            int i = this.spacing;
            rect.set(i, i, i, i * 14);
        }
        else {
            int i = this.spacing;
            rect.set(i, i, i, i);
        }
    }
}
