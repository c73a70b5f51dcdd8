package com.model.creative.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The bar at the top of the home screen that holds the drop targets (delete, app info); it shows
 * while an item is dragged and hides again after.
 */
public class SearchDropTargetBar extends FrameLayout implements DragController.DragListener {
    private View mDropTargetBar;
    private ButtonDropTarget mInfoDropTarget;
    private ButtonDropTarget mDeleteDropTarget;

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Joins the targets to the launcher and its drag controller. */
    public void setup(Launcher launcher, DragController dragController) {
        dragController.addDragListener(this);
        dragController.addDragListener(mInfoDropTarget);
        dragController.addDragListener(mDeleteDropTarget);
        dragController.addDropTarget(mInfoDropTarget);
        dragController.addDropTarget(mDeleteDropTarget);
        dragController.setFlingToDeleteDropTarget(mDeleteDropTarget);
        mInfoDropTarget.setLauncher(launcher);
        mDeleteDropTarget.setLauncher(launcher);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDropTargetBar = findViewById(R.id.drag_target_bar);
        mInfoDropTarget = (ButtonDropTarget) mDropTargetBar.findViewById(R.id.info_target_text);
        mDeleteDropTarget = (ButtonDropTarget) mDropTargetBar.findViewById(R.id.delete_target_text);
        mDropTargetBar.setVisibility(View.GONE);
    }

    public void hideSearchBar() {
        mDropTargetBar.setVisibility(View.GONE);
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        mDropTargetBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDragEnd() {
        mDropTargetBar.setVisibility(View.GONE);
    }
}
