package com.model.creative.launcher;

import android.content.Intent;

import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.launcher.widget.PendingAddWidgetInfo;
import com.model.creative.widget.clock.ClockSettingActivity;
import com.model.creative.widget.freestyle.FreeStyleSelectStyleActivity;
import com.model.creative.widget.rahmen.SelectRahmenActivity;

final class PendingItemDropRunnable implements Runnable {
    final Workspace this$0;
    final PendingAddItemInfo val$pendingInfo;
    final ItemInfo val$item;
    final long val$container;
    final long val$screenId;

    PendingItemDropRunnable(Workspace workspace, PendingAddItemInfo pendingAddItemInfo, ItemInfo itemInfo, long container, long screenId) {
        this.this$0 = workspace;
        this.val$pendingInfo = pendingAddItemInfo;
        this.val$item = itemInfo;
        this.val$container = container;
        this.val$screenId = screenId;
    }

    @Override
    public final void run() {
        // Item type 1 is a shortcut, 4 an app widget and 5 a launcher-side widget; any other type
        // throws.
        switch (this.val$pendingInfo.itemType) {
            case 1:
                this.this$0.mLauncher.processShortcutFromDrop(this.val$pendingInfo.componentName, this.val$container, this.val$screenId, this.this$0.mTargetCell);
                return;
            case 4:
                this.this$0.mLauncher.addAppWidgetFromDrop((PendingAddWidgetInfo) this.val$pendingInfo, this.val$container, this.val$screenId, this.this$0.mTargetCell, new int[]{this.val$item.spanX, this.val$item.spanY});
                return;
            case 5:
                // An already-built launcher widget info is added directly; otherwise a new one is
                // built below from the app widget info.
                if (this.val$pendingInfo instanceof PendingAddKKWidgetInfo) {
                    this.this$0.mLauncher.addKKWidgetFromDrop((PendingAddKKWidgetInfo) this.val$pendingInfo, this.val$container, this.val$screenId, this.this$0.mTargetCell, new int[]{this.val$item.spanX, this.val$item.spanY});
                    return;
                }
                int appWidgetId;
                boolean canMakeSure;
                // The copy takes the dragged item's span and minimum span so the placement checks
                // use the size the user chose.
                PendingAddKKWidgetInfo newInfo = new PendingAddKKWidgetInfo(((PendingAddWidgetInfo) this.val$pendingInfo).widgetInfo);
                newInfo.itemType = 5;
                newInfo.spanX = this.val$item.spanX;
                newInfo.spanY = this.val$item.spanY;
                newInfo.minSpanX = this.val$item.minSpanX;
                newInfo.minSpanY = this.val$item.minSpanY;
                try {
                    LauncherAppWidgetInfo provider = ((PendingAddWidgetInfo) this.val$pendingInfo).widgetInfo;
                    appWidgetId = provider.appWidgetId;
                    // Negative ids open a picker or action chooser instead of adding anything now.
                    if (appWidgetId == -1000) {
                        this.this$0.mLauncher.pickWidgetInLowSdk();
                        return;
                    } else if (appWidgetId == -1001) {
                        this.this$0.mLauncher.pickActionInLowSdk();
                        return;
                    } else if (appWidgetId == -1002) {
                        GestureActionUtil.showKKAction(this.this$0.mLauncher, this.this$0.mLauncher.mWorkspace);
                        return;
                    } else if (appWidgetId == 8087) {
                        this.this$0.mPendingAddKKWidgetInfo = newInfo;
                        canMakeSure = this.this$0.canMakeSureToDrop(this.val$item.spanX, this.val$item.spanY, this.val$item.minSpanX, this.val$item.minSpanY);
                        if (canMakeSure) {
                            SelectRahmenActivity.start(this.this$0.mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId(), true, true);
                            return;
                        }
                        return;
                    } else if (appWidgetId == 8089) {
                        this.this$0.addKingKangWidget(provider, newInfo, this.this$0.mTargetCell);
                        return;
                    } else if (appWidgetId == 8091) {
                        this.this$0.mPendingAddKKWidgetInfo = newInfo;
                        canMakeSure = this.this$0.canMakeSureToDrop(this.val$item.spanX, this.val$item.spanY, this.val$item.minSpanX, this.val$item.minSpanY);
                        if (canMakeSure) {
                            FreeStyleSelectStyleActivity.startForDrop(this.this$0.mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                            return;
                        }
                        return;
                    } else if (appWidgetId == 8090) {
                        this.this$0.mPendingAddKKWidgetInfo = newInfo;
                        canMakeSure = this.this$0.canMakeSureToDrop(this.val$item.spanX, this.val$item.spanY, this.val$item.minSpanX, this.val$item.minSpanY);
                        if (canMakeSure) {
                            ClockSettingActivity.start(this.this$0.mLauncher, 101, true, true);
                            return;
                        }
                        return;
                    } else if (appWidgetId == 8081) {
                        this.this$0.mPendingAddKKWidgetInfo = newInfo;
                        canMakeSure = this.this$0.canMakeSureToDrop(this.val$item.spanX, this.val$item.spanY, this.val$item.minSpanX, this.val$item.minSpanY);
                        if (canMakeSure) {
                            Intent intent = new Intent("action_create_search_widget_view");
                            // The next provider item id is reserved as the widget id, so the
                            // receiver can tie the created view to this drop.
                            intent.putExtra("appWidgetId", (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                            intent.putExtra("is_drop_widget", true);
                            intent.setPackage("com.model.creative.launcher");
                            this.this$0.mLauncher.sendBroadcast(intent);
                            return;
                        }
                        return;
                    } else {
                        this.this$0.addKingKangWidget(provider, newInfo, this.this$0.mTargetCell);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                throw new IllegalStateException("Unknown item type: " + this.val$pendingInfo.itemType);
        }
    }
}
