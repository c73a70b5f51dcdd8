/*
 * Tells the touch helper which directions each row may swipe and drag: the add row, view type 1,
 * can do neither, while widget rows swipe up or down and drag left or right.
 */
package com.model.creative.widget.flip;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import touch.MovementFlagsProvider;

final class ItemMovementCallback implements MovementFlagsProvider {
    @Override
    public final int getSwipeDirs(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() == 1)
            return 0;
        else return ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    }

    @Override
    public final int getDragDirs(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() == 1)
            return 0;
        else return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    }
}
