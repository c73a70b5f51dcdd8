/*
 * Runs when the item popup is dismissed and removes the action listener's item, but only if
 * ensureRemove[0] is still true. The one-element flag can be shared with a click handler such as
 * KeepItemClickListener, which clears it to cancel. Deep shortcuts are unpinned first. A folder of
 * type -4 is kept, and a dialog shown, while its stored app list is non-empty. Otherwise the
 * anchor view is detached from its cell layout, drag controller and hotseat, and the item is
 * removed through LauncherUtils, after first being taken out of any folder it was dragged from.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.MutableInt;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.model.creative.launcher.dialog.MaterialDialog;
import com.model.creative.launcher.hideapps.App;
import com.model.creative.launcher.otherappscreateshortcut.DeepShortcutManager;
import com.model.creative.launcher.otherappscreateshortcut.ShortcutKey;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.widget.HotseatCellLayout;

import java.util.ArrayList;
import java.util.HashMap;

final class RemoveItemDismissListener implements PopupWindow.OnDismissListener {
    final ItemQuickActionListener actionListener;
    final View anchorView;
    final boolean[] ensureRemove;
    final View needAddDropTarget;
    final DropTarget.DragObject dragObject;
    RemoveItemDismissListener(ItemQuickActionListener actionListener, boolean[] ensureRemove, View needAddDropTarget, View anchorView, DropTarget.DragObject dragObject) {
        this.actionListener = actionListener;
        this.ensureRemove = ensureRemove;
        this.needAddDropTarget = needAddDropTarget;
        this.anchorView = anchorView;
        this.dragObject = dragObject;
    }
    @Override
    public final void onDismiss() {
        if (this.ensureRemove[0]) {
            boolean isDeepShortcut;
            Intent intent;
            UserHandle user;
            String shortcutId;
            // An item counts as a deep shortcut when the string form of its intent contains the
            // deep-shortcut marker action; a null intent rules it out.
            if ((this.actionListener.info instanceof ShortcutInfo) && ((ShortcutInfo) this.actionListener.info).getIntent() != null && this.actionListener.info.getIntent().toString().contains("com.model.creative.launcher.DEEP_SHORTCUT")) {
                isDeepShortcut = true;
            } else {
                isDeepShortcut = false;
            }
            boolean keepAnchor = false;
            if (isDeepShortcut) {
                HashMap refcount = new HashMap();
                ItemInfo si = this.actionListener.info;
                intent = si.getIntent();
                user = si.user.getUser();
                shortcutId = intent.getStringExtra("shortcut_id");
                // The key combines the intent's package, the item's user and the shortcut_id
                // extra.
                ShortcutKey key = new ShortcutKey(intent.getPackage(), user, shortcutId);
                MutableInt _refcount = (MutableInt) refcount.get(key);
                int coutNum = 0;
                if (_refcount != null) {
                    coutNum = _refcount.value - 1;
                    androidx.core.widget.PlatformCalls.setValue(_refcount, coutNum);
                }
                // The shortcut is unpinned only when the count is 0 and it is not still waiting in
                // the install receiver's pending list.
                if (coutNum == 0 && !InstallShortcutReceiver.getPendingShortcuts(this.needAddDropTarget.getContext()).contains(key)) {
                    DeepShortcutManager.getInstance(this.needAddDropTarget.getContext()).unpinShortcut(key);
                }
            }
            // The flag is reused here to mean that the item is a folder.
            isDeepShortcut = this.actionListener.info instanceof FolderInfo;
            if (isDeepShortcut && this.actionListener.info.itemType == -4) {
                // The private folder's app list is stored as JSON. An empty string, a null or
                // empty parsed list, or a parse failure all leave isShowDialog true, which lets
                // the removal proceed.
                String privateAppsListJson = SettingData.getPrivateFolderAppsJson(this.actionListener.workspace.mLauncher);
                boolean isShowDialog = true;
                if (!TextUtils.isEmpty(privateAppsListJson)) {
                    try {
                        isShowDialog = true;
                        ArrayList<App> list = (ArrayList) new Gson().fromJson(privateAppsListJson, new PrivateFolderAppListTypeToken().getType());
                        if (list == null || list.size() <= 0) {
                            isShowDialog = true;
                        } else {
                            isShowDialog = false;
                        }
                    } catch (Exception e) {
                    }
                }
                // A non-empty stored list keeps the folder: keepAnchor skips every removal step
                // below, and a one-button dialog with the delete_folder title is shown instead.
                if (!isShowDialog) {
                    keepAnchor = true;
                    Launcher launcher = this.actionListener.workspace.mLauncher;
                    int isLandstate = EditModePagedView.FIRST_PAGE_INDEX;
                    MaterialDialog dialog = new MaterialDialog(launcher);
                    dialog.setTitle((int) R.string.delete_folder);
                    dialog.setMessage((int) R.string.must_create_plugin_folder);
                    dialog.setPositiveButton((int) R.string.yes, null);
                    dialog.show();
                }
            }

            if (!keepAnchor) {
                // Same detach sequence as the confirm handler: the view leaves its cell layout,
                // its time tick observer for that screen is dropped, and it stops being a drop
                // target.
                CellLayout parent = this.actionListener.workspace.getParentCellLayoutForView(this.anchorView);
                if (parent != null) {
                    parent.removeView(this.anchorView);
                    this.actionListener.workspace.removeTimeTickObserver(this.anchorView, this.actionListener.workspace.getIdForScreen(parent));
                }
                if (this.anchorView instanceof DropTarget) {
                    this.actionListener.workspace.mDragController.removeDropTarget((DropTarget) this.anchorView);
                }
                // mReduceInfo stays false only while the hotseat shrinks and its dock layout is
                // saved; the saved icon count is rows in landscape and columns otherwise.
                if (parent instanceof HotseatCellLayout) {
                    this.actionListener.workspace.mReduceInfo = false;
                    this.actionListener.workspace.removeCellToHotseat();
                    long hotSeatId = this.actionListener.workspace.mLauncher.getHotseat().getCurLayout().mHotseatScreenId;
                    SettingData.setDockIconNum(this.actionListener.workspace.getContext(), (int) (this.actionListener.workspace.mIsLandscape ? this.actionListener.workspace.mHotseatCellLayout.mCountY : this.actionListener.workspace.mHotseatCellLayout.mCountX), hotSeatId);
                    this.actionListener.workspace.updateDockLocationsInDatabase((HotseatCellLayout) parent);
                    this.actionListener.workspace.mReduceInfo = true;
                }
                // With the OS14 flag on, the removed shortcut's short component string plus ';' is
                // appended to the stored list, so a stored "{a/.B};" becomes "{a/.B};{c/.D};".
                if (Utilities.IS_OS14_LAUNCHER) {
                    ItemInfo itemInfo = this.actionListener.info;
                    if (itemInfo instanceof ShortcutInfo) {
                        String osRemoveApps = new StringBuffer(SettingData.getOS14RemoveAppsComponentName(this.actionListener.workspace.getContext())).append(((ShortcutInfo) itemInfo).componentName.toShortString()).append(";").toString();
                        SettingData.setOS14RemoveAppsComponentName(this.actionListener.workspace.getContext(), osRemoveApps);
                    }
                }
                if (this.actionListener.info instanceof ShortcutInfo) {
                    DragSource si2 = this.dragObject.dragSource;
                    // A shortcut dragged out of a folder is also taken out of that folder's
                    // contents, reported to the folder and deleted from the database before the
                    // general removal.
                    if (si2 instanceof Folder) {
                        Folder folder = (Folder) si2;
                        ShortcutInfo shortcutInfo = (ShortcutInfo) this.actionListener.info;
                        folder.mInfo.contents.remove(shortcutInfo);
                        folder.onRemove(shortcutInfo, false);
                        LauncherModel.deleteItemFromDatabase(this.actionListener.workspace.getContext(), shortcutInfo);
                    }
                }
                LauncherUtils.removeItem(this.actionListener.workspace.mLauncher, this.dragObject, this.actionListener.info);
            }
            // A kept folder's anchor view is made visible again.
            if (keepAnchor) {
                this.anchorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
