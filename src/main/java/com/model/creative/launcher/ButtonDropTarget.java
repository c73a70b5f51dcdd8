package com.model.creative.launcher;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A labelled target at the top of the screen that an item can be dropped on (delete, info). */
public class ButtonDropTarget extends TextView implements DropTarget, DragController.DragListener {

    protected Launcher mLauncher;

    /** Whether this target takes the drag that runs now. */
    protected boolean mActive;

    /** The colour of the label and of the dragged item while it hovers over the target. */
    protected int mHoverColor = 0;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    /** The drawable shown before the label (the current state of a level list), or null. */
    protected Drawable getCurrentDrawable() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (int i = 0; i < drawables.length; ++i) {
            if (drawables[i] != null) {
                return drawables[i];
            }
        }
        return null;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return false;
    }

    @Override
    public void onDrop(DragObject d) {
    }

    @Override
    public void onFlingToDelete(DragObject d, PointF vec) {
    }

    @Override
    public void onDragEnter(DragObject d) {
        d.dragView.setColor(mHoverColor);
    }

    @Override
    public void onDragOver(DragObject d) {
        // Do nothing
    }

    @Override
    public void onDragExit(DragObject d) {
        d.dragView.setColor(0);
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        // Do nothing
    }

    @Override
    public boolean isDropEnabled() {
        return mActive;
    }

    @Override
    public void onDragEnd() {
        // Do nothing
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        super.getHitRect(outRect);
        int[] coords = new int[2];
        mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(this, coords);
        outRect.offsetTo(coords[0], coords[1]);
    }
}
