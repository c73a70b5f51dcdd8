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
    final ItemQuickActionListener this$1;
    final View val$anchorView;
    final boolean[] val$ensureRemove;
    final View val$needAddDropTarget;
    final DropTarget.DragObject val$dragObject;
    RemoveItemDismissListener(ItemQuickActionListener this$1, boolean[] ensureRemove, View needAddDropTarget, View anchorView, DropTarget.DragObject dragObject) {
        this.this$1 = this$1;
        this.val$ensureRemove = ensureRemove;
        this.val$needAddDropTarget = needAddDropTarget;
        this.val$anchorView = anchorView;
        this.val$dragObject = dragObject;
    }
    @Override
    public final void onDismiss() {
        // Work happens only if the cancel button did not clear the flag before dismissal.
        if (this.val$ensureRemove[0]) {
            boolean isDeepShortcut;
            Intent intent;
            UserHandle user;
            String shortcutId;
            // A deep shortcut is detected by its intent text containing the deep-shortcut action.
            if ((this.this$1.val$info instanceof ShortcutInfo) && ((ShortcutInfo) this.this$1.val$info).getIntent() != null && this.this$1.val$info.getIntent().toString().contains("com.model.creative.launcher.DEEP_SHORTCUT")) {
                isDeepShortcut = true;
            } else {
                isDeepShortcut = false;
            }
            boolean keepAnchor = false;
            if (isDeepShortcut) {
                // This map is freshly created and empty, so the lookup always returns null, the
                // count stays 0, and the shortcut is unpinned unless it is still pending
                // installation.
                HashMap refcount = new HashMap();
                ItemInfo si = this.this$1.val$info;
                intent = si.getIntent();
                user = si.user.getUser();
                shortcutId = intent.getStringExtra("shortcut_id");
                ShortcutKey key = new ShortcutKey(intent.getPackage(), user, shortcutId);
                MutableInt _refcount = (MutableInt) refcount.get(key);
                int coutNum = 0;
                if (_refcount != null) {
                    coutNum = _refcount.value - 1;
                    androidx.core.widget.PlatformCalls.setValue(_refcount, coutNum);
                }
                if (coutNum == 0 && !InstallShortcutReceiver.getPendingShortcuts(this.val$needAddDropTarget.getContext()).contains(key)) {
                    DeepShortcutManager.getInstance(this.val$needAddDropTarget.getContext()).unpinShortcut(key);
                }
            }
            // The variable is reused here: it now means the item is a folder.
            isDeepShortcut = this.this$1.val$info instanceof FolderInfo;
            // Folders of type -4 whose stored app list holds at least one entry are kept, and a
            // dialog is shown instead of deleting.
            if (isDeepShortcut && this.this$1.val$info.itemType == -4) {
                String privateAppsListJson = SettingData.getPrivateFolderAppsJson(this.this$1.this$0.mLauncher);
                boolean isShowDialog = true;
                // Empty or unparsable JSON leaves isShowDialog true, so the folder is deleted as
                // usual.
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
                if (!isShowDialog) {
                    keepAnchor = true;
                    Launcher launcher = this.this$1.this$0.mLauncher;
                    int isLandstate = EditModePagedView.FIRST_PAGE_INDEX;
                    MaterialDialog dialog = new MaterialDialog(launcher);
                    dialog.setTitle((int) R.string.delete_folder);
                    dialog.setMessage((int) R.string.must_create_plugin_folder);
                    dialog.setPositiveButton((int) R.string.yes, null);
                    dialog.show();
                }
            }

            // Same view and hotseat cleanup as the confirm button, including rewriting the dock
            // count and positions.
            if (!keepAnchor) {
                CellLayout parent = this.this$1.this$0.getParentCellLayoutForView(this.val$anchorView);
                if (parent != null) {
                    parent.removeView(this.val$anchorView);
                    this.this$1.this$0.removeTimeTickObserver(this.val$anchorView, this.this$1.this$0.getIdForScreen(parent));
                }
                if (this.val$anchorView instanceof DropTarget) {
                    this.this$1.this$0.mDragController.removeDropTarget((DropTarget) this.val$anchorView);
                }
                if (parent instanceof HotseatCellLayout) {
                    this.this$1.this$0.mReduceInfo = false;
                    this.this$1.this$0.removeCellToHotseat();
                    long hotSeatId = this.this$1.this$0.mLauncher.getHotseat().getCurLayout().mHotseatScreenId;
                    SettingData.setDockIconNum(this.this$1.this$0.getContext(), (int) (this.this$1.this$0.mIsLandscape ? this.this$1.this$0.mHotseatCellLayout.mCountY : this.this$1.this$0.mHotseatCellLayout.mCountX), hotSeatId);
                    this.this$1.this$0.updateDockLocationsInDatabase((HotseatCellLayout) parent);
                    this.this$1.this$0.mReduceInfo = true;
                }
                if (Utilities.IS_OS14_LAUNCHER) {
                    ItemInfo itemInfo = this.this$1.val$info;
                    if (itemInfo instanceof ShortcutInfo) {
                        // Appends the component's short string plus a ';' separator to the stored
                        // removal list.
                        String osRemoveApps = new StringBuffer(SettingData.getOS14RemoveAppsComponentName(this.this$1.this$0.getContext())).append(((ShortcutInfo) itemInfo).componentName.toShortString()).append(";").toString();
                        SettingData.setOS14RemoveAppsComponentName(this.this$1.this$0.getContext(), osRemoveApps);
                    }
                }
                if (this.this$1.val$info instanceof ShortcutInfo) {
                    DragSource si2 = this.val$dragObject.dragSource;
                    // A shortcut dragged from a folder is also taken out of the folder's contents
                    // and deleted from the database.
                    if (si2 instanceof Folder) {
                        Folder folder = (Folder) si2;
                        ShortcutInfo shortcutInfo = (ShortcutInfo) this.this$1.val$info;
                        folder.mInfo.contents.remove(shortcutInfo);
                        folder.onRemove(shortcutInfo, false);
                        LauncherModel.deleteItemFromDatabase(this.this$1.this$0.getContext(), shortcutInfo);
                    }
                }
                LauncherUtils.removeItem(this.this$1.this$0.mLauncher, this.val$dragObject, this.this$1.val$info);
            }
            // A kept folder's icon, hidden during the drag, is shown again.
            if (keepAnchor) {
                this.val$anchorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
