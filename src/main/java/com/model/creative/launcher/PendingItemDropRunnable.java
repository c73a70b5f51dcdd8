/*
 * Carries out the drop of a pending item, choosing the launcher action by the pending item's type.
 * Types 1 and 4 go straight to the launcher's shortcut and widget drop handlers. Type 5 widgets
 * are either added directly or routed by their provider's appWidgetId to a picker, a configuration
 * screen or a broadcast. Every drop uses the workspace's current mTargetCell, so that field must
 * already hold the target cell when run() executes.
 */
package com.model.creative.launcher;

import android.content.Intent;

import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.launcher.widget.PendingAddWidgetInfo;
import com.model.creative.widget.clock.ClockSettingActivity;
import com.model.creative.widget.freestyle.FreeStyleSelectStyleActivity;
import com.model.creative.widget.rahmen.SelectRahmenActivity;

final class PendingItemDropRunnable implements Runnable {
    final Workspace workspace;
    final PendingAddItemInfo pendingInfo;
    final ItemInfo item;
    final long container;
    final long screenId;

    PendingItemDropRunnable(Workspace workspace, PendingAddItemInfo pendingAddItemInfo, ItemInfo itemInfo, long container, long screenId) {
        this.workspace = workspace;
        this.pendingInfo = pendingAddItemInfo;
        this.item = itemInfo;
        this.container = container;
        this.screenId = screenId;
    }

    @Override
    public final void run() {
        // Any type other than 1, 4 or 5 reaches the default branch and throws
        // IllegalStateException; every handled branch returns, so none falls through.
        switch (this.pendingInfo.itemType) {
            case 1:
                this.workspace.mLauncher.processShortcutFromDrop(this.pendingInfo.componentName, this.container, this.screenId, this.workspace.mTargetCell);
                return;
            case 4:
                // Spans come from the dragged item rather than the pending info, so the widget
                // gets the size it was dropped with.
                this.workspace.mLauncher.addAppWidgetFromDrop((PendingAddWidgetInfo) this.pendingInfo, this.container, this.screenId, this.workspace.mTargetCell, new int[]{this.item.spanX, this.item.spanY});
                return;
            case 5:
                // A pending info that is already a PendingAddKKWidgetInfo is handed over as is;
                // otherwise it must be a PendingAddWidgetInfo and is rewrapped below.
                if (this.pendingInfo instanceof PendingAddKKWidgetInfo) {
                    this.workspace.mLauncher.addKKWidgetFromDrop((PendingAddKKWidgetInfo) this.pendingInfo, this.container, this.screenId, this.workspace.mTargetCell, new int[]{this.item.spanX, this.item.spanY});
                    return;
                }
                int appWidgetId;
                boolean canMakeSure;
                // Builds a type-5 copy from the provider info, taking the span and minimum span
                // from the dragged item so that later placement uses the dropped size.
                PendingAddKKWidgetInfo newInfo = new PendingAddKKWidgetInfo(((PendingAddWidgetInfo) this.pendingInfo).widgetInfo);
                newInfo.itemType = 5;
                newInfo.spanX = this.item.spanX;
                newInfo.spanY = this.item.spanY;
                newInfo.minSpanX = this.item.minSpanX;
                newInfo.minSpanY = this.item.minSpanY;
                // Everything from here to the catch is guarded: any exception is printed and the
                // drop ends without adding anything.
                try {
                    LauncherAppWidgetInfo provider = ((PendingAddWidgetInfo) this.pendingInfo).widgetInfo;
                    appWidgetId = provider.appWidgetId;
                    // The ids -1000, -1001 and -1002 open a picker or action chooser instead of
                    // placing a widget, so nothing is added here.
                    if (appWidgetId == -1000) {
                        this.workspace.mLauncher.pickWidgetInLowSdk();
                        return;
                    } else if (appWidgetId == -1001) {
                        this.workspace.mLauncher.pickActionInLowSdk();
                        return;
                    } else if (appWidgetId == -1002) {
                        GestureActionUtil.showKKAction(this.workspace.mLauncher, this.workspace.mLauncher.mWorkspace);
                        return;
                    } else if (appWidgetId == 8087) {
                        this.workspace.mPendingAddKKWidgetInfo = newInfo;
                        canMakeSure = this.workspace.canMakeSureToDrop(this.item.spanX, this.item.spanY, this.item.minSpanX, this.item.minSpanY);
                        if (canMakeSure) {
                            // The provider's next item id, narrowed to int, is handed to the
                            // configuration screen as the id for the new widget.
                            SelectRahmenActivity.start(this.workspace.mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId(), true, true);
                            return;
                        }
                        return;
                    } else if (appWidgetId == 8089) {
                        this.workspace.addKingKangWidget(provider, newInfo, this.workspace.mTargetCell);
                        return;
                    } else if (appWidgetId == 8091) {
                        this.workspace.mPendingAddKKWidgetInfo = newInfo;
                        canMakeSure = this.workspace.canMakeSureToDrop(this.item.spanX, this.item.spanY, this.item.minSpanX, this.item.minSpanY);
                        if (canMakeSure) {
                            FreeStyleSelectStyleActivity.startForDrop(this.workspace.mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                            return;
                        }
                        return;
                    } else if (appWidgetId == 8090) {
                        this.workspace.mPendingAddKKWidgetInfo = newInfo;
                        canMakeSure = this.workspace.canMakeSureToDrop(this.item.spanX, this.item.spanY, this.item.minSpanX, this.item.minSpanY);
                        if (canMakeSure) {
                            ClockSettingActivity.start(this.workspace.mLauncher, 101, true, true);
                            return;
                        }
                        return;
                    } else if (appWidgetId == 8081) {
                        this.workspace.mPendingAddKKWidgetInfo = newInfo;
                        canMakeSure = this.workspace.canMakeSureToDrop(this.item.spanX, this.item.spanY, this.item.minSpanX, this.item.minSpanY);
                        if (canMakeSure) {
                            Intent intent = new Intent("action_create_search_widget_view");
                            intent.putExtra("appWidgetId", (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                            intent.putExtra("is_drop_widget", true);
                            // setPackage limits delivery of the broadcast to receivers in the
                            // launcher's own package.
                            intent.setPackage("com.model.creative.launcher");
                            this.workspace.mLauncher.sendBroadcast(intent);
                            return;
                        }
                        return;
                    } else {
                        this.workspace.addKingKangWidget(provider, newInfo, this.workspace.mTargetCell);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                throw new IllegalStateException("Unknown item type: " + this.pendingInfo.itemType);
        }
    }
}
