/*
 * Stand-in for the yanzhenjie SwipeRecyclerView 1.x listener OnItemMovementListener (jcenter only,
 * not on Maven Central), under the package and names the app's flip widget settings use: it gives
 * each row's swipe and drag directions (ItemTouchHelper direction flags) in a SwipeMenuRecyclerView.
 */
package touch;

import androidx.recyclerview.widget.RecyclerView;

public interface MovementFlagsProvider {
    int getSwipeDirs(RecyclerView.ViewHolder viewHolder);

    int getDragDirs(RecyclerView.ViewHolder viewHolder);
}
