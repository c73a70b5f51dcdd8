/*
 * Lays out the views a ShapeLayout produces at the points it computes, scaled from screen-width
 * pixels to this view's size. setAdapter stores the layout and calls populate, which asks getItem
 * for each index below getCount and adds the non-null views. onLayout then asks getPosition for
 * each child and centers the child on the scaled point. setRatio must be called before layout,
 * because both the scale and the centered area multiply by the ratio.
 */
package com.model.creative.widget.freestyle.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import freestyle.FreeStyleWidgetListener;

import java.util.ArrayList;
import java.util.List;

public class ShapeView extends ViewGroup {
    /**
     * Children in the order they were added. The index here, not the adapter index, is passed to
     * getPosition.
     */
    private ArrayList childViews = new ArrayList();

    /**
     * The pixel space in which the layouts compute positions.
     */
    private float screenWidth;
    private int width;
    /**
     * Starts at 0, which makes cellScale and the square area 0 and stacks every child at the
     * view's center.
     */
    private float ratio;
    private ShapeLayout adapter;
    private float cellScale;

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Never intercepts, so touches reach each icon's touch and click listeners.
        return false;
    }

    @Override // android.view.View
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Specs of 0 (UNSPECIFIED, size 0) let each child take its own wanted size, while the
        // group takes the full size it is given.
        measureChildren(0, 0);
        setMeasuredDimension(specWidth, specHeight);
    }

    @Override // android.view.ViewGroup
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        this.width = getWidth();
        // Example with a 540 × 600 view, width 1080 and ratio 1: cellScale is 0.5 and min is 540,
        // giving offsets of 0 in x and 30 in y. The circle point (540, 108) then lands at centerX
        // 270 and top 84 minus half the child's height.
        this.cellScale = ((float) Math.min(getHeight(), this.width)) / this.screenWidth * (this.ratio);
        if (this.adapter != null) {
            for (int index = 0; index < this.childViews.size(); index++) {
                View view = (View) this.childViews.get(index);
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                ShapeLayout shapeAdapter = this.adapter;
                if (shapeAdapter != null) {
                    // Because the child index is used, when getItem returned null for some index,
                    // each later child takes the position of the slot before it.
                    Position position = shapeAdapter.getPosition(index);
                    int min = (int) Math.min(((float) getWidth()) * this.ratio, ((float) getHeight()) * this.ratio);
                    // the child is centered on its scaled position inside the centered square area
                    int centerX = (int) (cellScale * ((float) position.x)) + (int) ((((float) getWidth()) - ((float) min)) / 2.0f);
                    int top = (int) (cellScale * ((float) position.y)) + (int) ((((float) getHeight()) - ((float) min)) / 2.0f) - measuredHeight / 2;
                    int left = centerX - measuredWidth / 2;
                    view.layout(left, top, measuredWidth + left, measuredHeight + top);
                }
            }
        }
    }

    public ShapeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.screenWidth = (float) getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public final void populate() {
        // Clearing both the list and the real children first keeps repeated calls from duplicating
        // views.
        this.childViews.clear();
        removeAllViews();
        if (this.adapter != null) {
            for (int i = 0; i < this.adapter.getCount(); i++) {
                View item = this.adapter.getItem(i);
                if (item != null) {
                    this.childViews.add(item);
                    addView(item);
                }
            }
            invalidate();
        }
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final void setAdapter(ShapeLayout shapeAdapter) {
        this.adapter = shapeAdapter;
        // populate runs at once, so the adapter's count, apps, mode and title flag must be set
        // first; later changes need another populate.
        populate();
    }

    public ShapeView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.screenWidth = (float) getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * ShapeView itself calls only getCount, getItem and getPosition.
     */
    public interface ShapeLayout {
        void clear();

        int getColumnCount();

        int getCount();

        View getItem(int position);

        int getLayoutType();

        int getMaxItems();

        Position getPosition(int index);

        int getSlotCount();

        void setApps(List<FreeStyleAppInfo> list);

        void setCircleMode();

        void setCount(int count);

        void setShowTitle(boolean showTitle);

        void setWidgetListener(FreeStyleWidgetListener freeStyleWidgetListener);
    }

    /**
     * The center point of one child in screen-width pixels, before onLayout scales and offsets it.
     */
    public static final class Position {
        public int x;
        public int y;

        public Position(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
