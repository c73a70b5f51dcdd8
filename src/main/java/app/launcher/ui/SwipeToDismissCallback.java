/*
 * Lets notification rows be swiped away horizontally but never dragged or reordered; a finished
 * swipe is handed to the owning adapter to dismiss the row.
 */
package app.launcher.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.notificationtoolbar.NotificationAdapter;

public final class SwipeToDismissCallback extends ItemTouchHelper.Callback {
    private NotificationAdapter owner;

    public SwipeToDismissCallback(NotificationAdapter notificationAdapter) {
        this.owner = notificationAdapter;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0; view types 0, 3 and 4 get no swipe directions, so those rows stay
        // fixed, while any other type may be swiped toward start or end.
        return ItemTouchHelper.Callback.makeMovementFlags(0,
                (viewHolder.getItemViewType() == 0 || viewHolder.getItemViewType() == 3 || viewHolder.getItemViewType() == 4) ? 0 : ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        NotificationAdapter notificationAdapter = this.owner;
        // With a null adapter the swipe is ignored.
        if (notificationAdapter != null) {
            notificationAdapter.dismissItem(viewHolder);
        }
    }
}
