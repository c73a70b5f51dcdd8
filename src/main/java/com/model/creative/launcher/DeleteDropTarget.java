/*
 * Decides which drags can be deleted and carries out the deletion. It accepts workspace or folder
 * items and apps from the drawer, and shows or hides its parent bar at drag start to match. While
 * a drag hovers, it changes its selection and text color, and it restores both on exit or at the
 * next drag. On a drop or a fling, it uninstalls the app's package or removes the item through
 * LauncherUtils. A folder whose itemType is -4 is removed in acceptDrop itself, and the drop is
 * refused.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The target that removes the dropped item: a shortcut, folder or widget leaves the home screen
 * (and the database); an app dragged from the drawer is uninstalled.
 */
public class DeleteDropTarget extends ButtonDropTarget {
    /**
     * Captured once in onFinishInflate and put back at drag start and on an exit that is not part
     * of a drop.
     */
    private ColorStateList mOriginalTextColor;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOriginalTextColor = getTextColors();
        // An opaque ARGB color used as the text color while a drag is over this target.
        mHoverColor = 0xFFE53935;
    }

    private static boolean isAllAppsApplication(DragSource source, Object info) {
        return (source instanceof AppsCustomizePagedView) && (info instanceof AppInfo);
    }

    private static boolean isWorkspaceOrFolderItem(DragSource source, Object info) {
        return (source instanceof Workspace || source instanceof Folder) && (info instanceof ItemInfo);
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // The removal runs here as a side effect, and the false result tells DragController not to
        // call onDrop, so the source is told the drop was not accepted.
        if (d.dragInfo instanceof FolderInfo && ((FolderInfo) d.dragInfo).itemType == -4) {
            // The private folder goes back to its cell and is removed as by its quick action Remove
            View v = mLauncher.getWorkspace().getViewForTag(d.dragInfo);
            new ItemQuickActionListener(mLauncher.getWorkspace(), (ItemInfo) d.dragInfo, v, d).onActionClick(ItemQuickActionListener.ACTION_REMOVE, v, d.dragInfo);
            return false;
        }
        return willAcceptDrop(d.dragSource, d.dragInfo);
    }

    /**
     * An item from the workspace or a folder must be an ItemInfo, and one from the drawer an
     * AppInfo; any other source or info is refused, including null info.
     */
    static boolean willAcceptDrop(DragSource source, Object info) {
        return isWorkspaceOrFolderItem(source, info) || isAllAppsApplication(source, info);
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        mActive = willAcceptDrop(source, info);
        setSelected(false);
        setTextColor(mOriginalTextColor);
        // Hides the whole container when this drag cannot be deleted, so the bar is seen only for
        // deletable drags.
        if (getParent() != null) {
            ((ViewGroup) getParent()).setVisibility(mActive ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDragEnd() {
        super.onDragEnd();
        mActive = false;
    }

    @Override
    public void onDragEnter(DragObject d) {
        super.onDragEnter(d);
        setSelected(true);
        setTextColor(mHoverColor);
    }

    @Override
    public void onDragExit(DragObject d) {
        super.onDragExit(d);
        // DragController sets dragComplete before calling onDragExit on a drop, so the hover look
        // stays on a real drop and is reset only when the finger leaves.
        if (!d.dragComplete) {
            setSelected(false);
            setTextColor(mOriginalTextColor);
        }
    }

    private void completeDrop(DragObject d) {
        // Reached only after acceptDrop returned true, which means the info passed one of the two
        // type checks above.
        ItemInfo item = (ItemInfo) d.dragInfo;
        if (isAllAppsApplication(d.dragSource, item)) {
            AppInfo app = (AppInfo) item;
            // Only the package name is used, so the whole package is uninstalled, not just the one
            // component.
            LauncherUtils.uninstallApp(mLauncher, app.componentName.getPackageName());
        } else {
            LauncherUtils.removeItem(mLauncher, d, item);
        }
    }

    @Override
    public void onDrop(DragObject d) {
        // The drag view fades where it is; the item is gone from its page
        d.deferDragViewCleanupPostAnimation = false;
        completeDrop(d);
    }

    @Override
    public void onFlingToDelete(DragObject d, PointF vel) {
        // As in onDrop, this clears the defer flag so DragController.endDrag removes the drag view
        // and notifies listeners at once.
        d.deferDragViewCleanupPostAnimation = false;
        completeDrop(d);
    }
}
