/*
 * Handles a tap in the app-chooser dialog by taking the app at the tapped position. If the dialog
 * is set to make it the default, the shortcut behind the source icon is replaced by one for that
 * app, which keeps the old slot and database id. It then launches the picked app's package and
 * removes the dialog from the drag layer.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.dialog.ChooseAppsLayout;

import java.util.ArrayList;

final class ChooseAppItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final Launcher launcher;
    final ArrayList subList;
    final ChooseAppsLayout dialog;
    /**
     * The view that opened the chooser; when the dialog is set to default it must be a
     * BubbleTextView tagged with a ShortcutInfo.
     */
    final View v;

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // position indexes straight into subList, so this must be the same list, in the same
        // order, that the dialog shows.
        AppInfo pickedApp = (AppInfo)subList.get(position);
        ChooseAppsLayout chooseapplayout = dialog;
        if(chooseapplayout.isSetDefault())
        {
            ShortcutInfo oldInfo = (ShortcutInfo)v.getTag();
            ShortcutInfo newInfo = new ShortcutInfo(pickedApp);
            // Copying the old cell, screen, id and container keeps the new shortcut in the old
            // one's slot for the database update below.
            newInfo.cellX = oldInfo.cellX;
            newInfo.cellY = oldInfo.cellY;
            newInfo.screenId = oldInfo.screenId;
            newInfo.id = oldInfo.id;
            newInfo.container = oldInfo.container;
            BubbleTextView bubbletextview = (BubbleTextView)v;
            IconCache iconcache = launcher.mIconCache;
            // Drops any cached icon for the picked component before the view is refilled from the
            // new shortcut.
            iconcache.remove(newInfo.intent.getComponent(), UserHandleCompat.myUserHandle());
            bubbletextview.applyFromShortcutInfo(newInfo, iconcache);
            LauncherModel.updateItemInDatabase(launcher, newInfo);
        }
        Context context = LauncherApplication.getContext();
        String pkgName = pickedApp.componentName.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        // getLaunchIntentForPackage returns null for a package with no launchable activity; then
        // nothing is started, but the dialog is still removed.
        if(null != launchIntent)
        {
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            launchIntent.setFlags(0x10200000);
            context.startActivity(launchIntent);
        }
        launcher.mDragLayer.removeView(chooseapplayout);
    }

    ChooseAppItemClickListener(Launcher launcher, ArrayList subList, ChooseAppsLayout chooseapplayout, View view)
    {
        this.launcher = launcher;
        this.subList = subList;
        dialog = chooseapplayout;
        v = view;
    }
}
