package itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/** Hears a row of a drag-sortable list moved onto another, or swiped away. */
public interface ItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder holder);
}
