package switchgrid;

import android.view.View;

/**
 * The items of a draggable switch grid: how many, the view of each, the tag of each, and a swap
 * when the user drags one item onto another's place.
 */
public interface GridAdapter {
    int getCount();

    Object getItem(int position);

    View getView(int position);

    void swap(int from, int to);
}
