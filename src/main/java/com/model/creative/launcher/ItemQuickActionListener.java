/*
 * Carries out the choice made in a long-pressed item's quick-action popup. One listener is built
 * per popup from the workspace, the item, its view and the current drag object, and onActionClick
 * reaches the launcher through the workspace. Actions that finish later keep their state on the
 * Launcher: the icon editor and the dock-gestures dialog sit in its fields so that its
 * onActivityResult can hand picker results back to them. The folder-resize choice opens a second
 * popup whose own listener handles the size picked.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.graphics.Rect;
import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;
import com.model.creative.launcher.widget.QuickAction;

/**
 * The quick-action popup of a long-pressed item on the home screen: app info, remove (after a
 * confirm dialog), uninstall, the icon editor, the swipe gestures of a dock icon, and for folders
 * the expanded sizes.
 */
final class ItemQuickActionListener implements QuickAction.onActionListener {
    static final int ACTION_CANCEL = 100;
    static final int ACTION_INFO = 101;
    static final int ACTION_REMOVE = 102;
    static final int ACTION_UNINSTALL = 103;
    static final int ACTION_EDIT_ICON = 105;
    static final int ACTION_DOCK_GESTURE = 107;
    static final int ACTION_RESIZE_FOLDER = 120;

    final Workspace workspace;
    final ItemInfo info;
    final View view;
    /**
     * Used only to pass on to the remove confirmation listener.
     */
    private final DropTarget.DragObject mDragObject;

    ItemQuickActionListener(Workspace workspace, ItemInfo info, View view, DropTarget.DragObject dragObject) {
        this.workspace = workspace;
        this.info = info;
        this.view = view;
        this.mDragObject = dragObject;
    }

    @Override
    public final void onActionClick(int action, View anchor, Object tag) {
        Launcher launcher = this.workspace.mLauncher;
        // The intent's component is preferred over componentName, the reverse of
        // ItemInfo.toComponentKey; with neither, info and uninstall do nothing.
        ComponentName cn = this.info.getIntent() != null ? this.info.getIntent().getComponent() : this.info.componentName;
        switch (action) {
            case ACTION_INFO:
                if (cn != null) {
                    LauncherUtils.viewAppDetail(launcher, cn.getPackageName());
                }
                break;
            case ACTION_UNINSTALL:
                if (cn != null) {
                    LauncherUtils.uninstallApp(launcher, cn.getPackageName());
                }
                break;
            // Nothing is removed at this point; the OK listener gets this listener, the view, the
            // drag object and the dialog, and carries out the removal.
            case ACTION_REMOVE: {
                MaterialDialog dialog = new MaterialDialog(launcher);
                dialog.setTitle(this.info.title);
                dialog.setMessage(R.string.quickaction_remove_message);
                dialog.setPositiveButton(android.R.string.ok,
                        new RemoveItemConfirmClickListener(this, this.view, this.mDragObject, dialog));
                dialog.setNegativeButton(android.R.string.cancel, new RemoveItemCancelClickListener(dialog));
                dialog.show();
                break;
            }
            case ACTION_EDIT_ICON:
                // Kept on the launcher because the picked image (request 14) and its crop (15)
                // come back through Launcher.onActivityResult to mIconEditor.
                launcher.mIconEditor = new EditItemInfo(launcher, this.view, launcher.mIconCache);
                launcher.mIconEditor.showEditIconDialog(this.info, null);
                break;
            case ACTION_DOCK_GESTURE:
                // Stored so that Launcher.onActivityResult can write the action chosen for
                // requests 3 and 4 into this open dialog.
                launcher.dockGesturesInfo = new DockGesturesInfo(launcher, this.info);
                launcher.dockGesturesInfo.showDockGesturesDialog();
                break;
            case ACTION_RESIZE_FOLDER: {
                Rect rect = new Rect();
                // The view's bounds in drag-layer coordinates place the second popup over the
                // folder.
                launcher.getDragLayer().getDescendantRectRelativeToSelf(this.view, rect);
                QuickAction sizes = new QuickAction(launcher, this.info, rect, this.view,
                        new FolderExpandActionListener(this));
                sizes.updateBackgroundColor(false);
                // Ids 121 and 122 go to the FolderExpandActionListener given above, not back to
                // this switch.
                sizes.addItem(121, R.drawable.icon_quickaction_home, R.string.quickaction_title_expand_3x3);
                sizes.addItem(122, R.drawable.icon_quickaction_home, R.string.quickaction_title_expand_1x4);
                sizes.show();
                break;
            }
            // Cancel and any id not listed here do nothing.
            case ACTION_CANCEL:
            default:
                break;
        }
    }
}
