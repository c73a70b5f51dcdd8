/*
 * Draws its section labels evenly down its height and maps a touch height to one of them. While
 * the finger moves, each change of section scrolls the attached target and updates the header
 * text. Either a pager (by page) or a recycler view (by position) is the target, and the two
 * setters keep only one of them. Section positions come from setSections, and the header is
 * visible only while a finger is down.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Vertical A-Z index beside the picker: touching a letter shows it in the header view and moves
 * the list, or the pager, to the first app of that section.
 */
public class BaseRecyclerViewScrubber extends View {

    /** Told the new page when a paged view that the index moves turns a page. */
    public interface OnPageChangeCallback {
        void onPageChanged(int page);
    }

    /** A paged view whose page changes can be followed. */
    public interface ScrubbablePagedView {
        void setOnChangeListener(OnPageChangeCallback callback);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] sections = new String[0];
    /**
     * Maps each label to the adapter position of its first app; a label without an entry makes
     * scrollToSection return -1 and leaves the list where it is.
     */
    private HashMap<String, Integer> sectionPositions = new HashMap<>();
    private TextView headerView;
    private PagedView pagedView;
    /**
     * Divides a position into a page number; with 0 the pager is not moved at all.
     */
    private int itemsPerPage;
    private RecyclerView recyclerView;
    /**
     * -1 while no finger is down; otherwise the section drawn in bold.
     */
    private int touchedSection = -1;

    public BaseRecyclerViewScrubber(Context context) {
        this(context, null);
    }

    public BaseRecyclerViewScrubber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerViewScrubber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    public void setHeaderView(TextView headerView) {
        this.headerView = headerView;
        // The header starts hidden and is shown only between a touch down and its up or cancel.
        headerView.setVisibility(View.INVISIBLE);
    }

    public void setPagedView(PagedView pagedView, int itemsPerPage) {
        this.pagedView = pagedView;
        this.itemsPerPage = itemsPerPage;
        this.recyclerView = null;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.pagedView = null;
    }

    public void setSections(String[] sections, HashMap<String, Integer> sectionPositions) {
        // Null arguments become empty values, so sectionAt, onDraw and scrollToSection never see
        // null; the given map itself is stored, not copied.
        this.sections = sections == null ? new String[0] : sections;
        this.sectionPositions = sectionPositions == null ? new HashMap<String, Integer>() : sectionPositions;
        invalidate();
    }

    /**
     * The section under a touch at height y, or -1 when there are no sections.
     */
    int sectionAt(float y) {
        if (sections.length == 0 || getHeight() == 0) {
            return -1;
        }
        // Example: height 260 with 26 sections gives cells of 10; y 35 maps to index 3, and
        // touches above the top or below the bottom clamp to 0 or 25.
        int index = (int) (y / ((float) getHeight() / sections.length));
        return Math.max(0, Math.min(sections.length - 1, index));
    }

    /**
     * Moves to the first app of the section; returns the app's position, or -1.
     */
    public int scrollToSection(int index) {
        if (index < 0 || index >= sections.length) {
            return -1;
        }
        Integer position = sectionPositions.get(sections[index]);
        if (position == null) {
            return -1;
        }
        if (pagedView != null && itemsPerPage > 0) {
            // Integer division picks the page: with 20 items per page, position 45 lands on page
            // 2.
            pagedView.snapToPage(position / itemsPerPage);
        } else if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // A linear layout manager puts the item at the top with offset 0, while plain
            // scrollToPosition only brings it into view, possibly at the bottom.
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
            } else {
                recyclerView.scrollToPosition(position);
            }
        }
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = sectionAt(event.getY());
                // Moving within the same cell does nothing, so the list is scrolled once per
                // section change; the index check skips the empty case.
                if (index != touchedSection && index >= 0) {
                    touchedSection = index;
                    scrollToSection(index);
                    if (headerView != null) {
                        headerView.setText(sections[index]);
                        headerView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                // Consuming the down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedSection = -1;
                if (headerView != null) {
                    headerView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections.length == 0) {
            return;
        }
        // Uses the same cell height as sectionAt, so a touch always maps to the label drawn under
        // it.
        float cell = (float) getHeight() / sections.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < sections.length; i++) {
            paint.setFakeBoldText(i == touchedSection);
            // Each label is centred in its cell: ascent is negative, so subtracting half of
            // descent plus ascent lowers the baseline until the text's middle sits on the cell's
            // middle.
            canvas.drawText(sections[i], x, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
