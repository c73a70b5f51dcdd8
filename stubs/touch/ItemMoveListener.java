/*
 * Stand-in for the yanzhenjie SwipeRecyclerView 1.x listener OnItemMoveListener (jcenter only, not on
 * Maven Central), under the package and name the app's flip widget settings use. It hears a row
 * dragged onto another, or swiped away, in a SwipeMenuRecyclerView.
 */
package touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder holder);
}
