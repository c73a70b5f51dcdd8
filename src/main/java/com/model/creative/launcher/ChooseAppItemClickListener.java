package com.model.creative.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.dialog.ChooseAppsLayout;

import java.util.ArrayList;

/**
 * Handles a pick from the app chooser: optionally rebinds the tapped icon to the chosen app,
 * launches it, then closes the chooser.
 */
final class ChooseAppItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final Launcher launcher;
    final ArrayList subList;
    final ChooseAppsLayout dialog;
    final View v;

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position indexes subList, so the adapter must show subList in the same order.
        AppInfo appinfo1 = (AppInfo)subList.get(i);
        ChooseAppsLayout chooseapplayout = dialog;
        // When set as default, the tapped icon is replaced in place, keeping its cell, screen,
        // container and database id.
        if(chooseapplayout.isSetDefault())
        {
            ShortcutInfo shortcutinfo = (ShortcutInfo)v.getTag();
            ShortcutInfo shortcutinfo1 = new ShortcutInfo(appinfo1);
            shortcutinfo1.cellX = shortcutinfo.cellX;
            shortcutinfo1.cellY = shortcutinfo.cellY;
            shortcutinfo1.screenId = shortcutinfo.screenId;
            // Reusing the old id makes the database write update the existing row rather than add
            // one.
            shortcutinfo1.id = shortcutinfo.id;
            shortcutinfo1.container = shortcutinfo.container;
            BubbleTextView bubbletextview = (BubbleTextView)v;
            IconCache iconcache = launcher.mIconCache;
            // Dropping the cached icon first forces the rebound view to load a fresh icon for the
            // new component.
            iconcache.remove(shortcutinfo1.intent.getComponent(), UserHandleCompat.myUserHandle());
            bubbletextview.applyFromShortcutInfo(shortcutinfo1, iconcache);
            LauncherModel.updateItemInDatabase(launcher, shortcutinfo1);
        }
        Context context = LauncherApplication.getContext();
        String pkgName = appinfo1.componentName.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        // Apps without a launch activity are not started, but the chooser is still closed below.
        if(null != launchIntent)
        {
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            // Combines FLAG_ACTIVITY_NEW_TASK, needed when starting from an application context,
            // with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.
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
