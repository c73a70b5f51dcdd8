/*
 * Stand-in for the app's modified copy of yanzhenjie SwipeRecyclerView 1.x
 * (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView; it was on jcenter and Maven Central does
 * not serve it). Only the members the app calls, on an androidx ItemTouchHelper:
 * setLongPressDragEnabled() lets a long press pick a row up and drag it; setTouchDragDirect() lets a
 * row be moved straight away by touch, i.e. swiped (the only way the caller's onItemDismiss is
 * reached); setOnItemMovementListener gives each row's drag and swipe directions (by default drag
 * along the list, swipe across it); setOnItemMoveListener hears the moves and swipes.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import touch.ItemMoveListener;
import touch.MovementFlagsProvider;

public class SwipeMenuRecyclerView extends RecyclerView {
    private ItemMoveListener mItemMoveListener;
    private MovementFlagsProvider mMovementFlagsProvider;
    private boolean mLongPressDragEnabled;
    private boolean mItemViewSwipeEnabled;
    private ItemTouchHelper mItemTouchHelper;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemMoveListener(ItemMoveListener listener) {
        mItemMoveListener = listener;
    }

    public void setOnItemMovementListener(MovementFlagsProvider provider) {
        mMovementFlagsProvider = provider;
    }

    public void setLongPressDragEnabled() {
        initializeItemTouchHelper();
        mLongPressDragEnabled = true;
    }

    public void setTouchDragDirect() {
        initializeItemTouchHelper();
        mItemViewSwipeEnabled = true;
    }

    private void initializeItemTouchHelper() {
        if (mItemTouchHelper != null) {
            return;
        }
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                if (mMovementFlagsProvider != null) {
                    return makeMovementFlags(mMovementFlagsProvider.getDragDirs(viewHolder),
                            mMovementFlagsProvider.getSwipeDirs(viewHolder));
                }
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                            ItemTouchHelper.UP | ItemTouchHelper.DOWN);
                }
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return mLongPressDragEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return mItemViewSwipeEnabled;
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
