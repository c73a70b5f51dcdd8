package com.model.creative.launcher;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import itemtouch.ItemMoveListener;

/**
 * The list of the chosen most-used apps: a long press on a row picks it up and dragging it up or
 * down moves it; the ItemMoveListener reorders the data.
 */
public class SwipeMenuRecyclerViewMostUsed extends RecyclerView {
    private ItemMoveListener mItemMoveListener;
    private boolean mLongPressDragEnabled;
    private ItemTouchHelper mItemTouchHelper;

    public SwipeMenuRecyclerViewMostUsed(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerViewMostUsed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemMoveListener(ItemMoveListener listener) {
        mItemMoveListener = listener;
    }

    /** Turns on picking a row up with a long press. */
    public void setLongPressDragEnabled() {
        mLongPressDragEnabled = true;
        if (mItemTouchHelper == null) {
            mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                @Override
                public boolean isLongPressDragEnabled() {
                    return mLongPressDragEnabled;
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                    return mItemMoveListener != null && mItemMoveListener.onItemMove(viewHolder, target);
                }

                @Override
                public void onSwiped(ViewHolder viewHolder, int direction) {
                    if (mItemMoveListener != null) {
                        mItemMoveListener.onItemDismiss(viewHolder);
                    }
                }
            });
            mItemTouchHelper.attachToRecyclerView(this);
        }
    }
}
