package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.model.creative.launcher.compat.LauncherActivityInfoCompat;
import com.model.creative.launcher.compat.LauncherAppsCompat;
import com.model.creative.launcher.compat.UserHandleCompat;

/** An app or a shortcut on the desktop, in the dock or in a folder. */
public class ShortcutInfo extends ItemInfo {
    /** The intent started when the icon is tapped. */
    public Intent intent;
    /** The icon, when it is not the one the icon cache gives for the intent's activity. */
    public Bitmap mIcon;
    /** A shortcut whose intent names no app of its own (a uri or an action of the launcher). */
    public boolean isUriShortcut;
    public boolean customIcon;
    public boolean usingFallbackIcon;
    public boolean usingLowResIcon;

    public ShortcutInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    public ShortcutInfo(Context context, ShortcutInfo info) {
        super(info);
        title = info.title == null ? null : info.title.toString();
        intent = info.intent == null ? null : new Intent(info.intent);
        mIcon = info.mIcon;
        customIcon = info.customIcon;
        isUriShortcut = info.isUriShortcut;
        firstInstallTime = info.firstInstallTime;
    }

    /** A shortcut that starts the given app, as a drop from the drawer makes it. */
    public ShortcutInfo(AppInfo info) {
        super(info);
        title = info.title == null ? null : info.title.toString();
        intent = new Intent(info.intent);
        mIcon = info.iconBitmap;
        customIcon = false;
        usingLowResIcon = info.usingLowResIcon;
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        firstInstallTime = info.firstInstallTime;
    }

    /** A shortcut to the launcher activity of the component, with its title and icon from the cache. */
    public ShortcutInfo(ComponentName componentName, IconCache iconCache) {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        this.componentName = componentName;
        intent = AppInfo.makeLaunchIntent(componentName);
        Context context = LauncherApplication.getContext();
        LauncherActivityInfoCompat info = LauncherAppsCompat.getInstance(context).resolveActivity(intent, user);
        if (info != null) {
            firstInstallTime = info.getFirstInstallTime();
        }
        iconCache.getTitleAndIcon(this, componentName, info, user, false);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public void setIcon(Bitmap b) {
        mIcon = b;
    }

    /** The icon: the one set on the item, else the cache's for the intent's activity. */
    public Bitmap getIcon(IconCache iconCache) {
        if (mIcon == null) {
            updateIcon(iconCache);
        }
        return mIcon;
    }

    public void updateIcon(IconCache iconCache) {
        if (intent != null && intent.getComponent() != null) {
            iconCache.getTitleAndIcon(this, intent.getComponent(),
                    LauncherAppsCompat.getInstance(LauncherApplication.getContext()).resolveActivity(intent, user),
                    user, false);
        } else if (mIcon == null) {
            mIcon = iconCache.getDefaultIcon(user);
            usingFallbackIcon = true;
        }
    }

    public String getPackageName() {
        if (intent == null) {
            return null;
        }
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName();
        }
        return intent.getPackage();
    }

    public String getClassName() {
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return intent.getComponent().getClassName();
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("title", title != null ? title.toString() : null);
        values.put("intent", intent != null ? intent.toUri(0) : null);
        if (customIcon || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
            values.put("iconType", 1);
            writeBitmap(values, mIcon);
        } else {
            values.put("iconType", 0);
        }
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + " intent=" + intent + " id=" + this.id
                + " type=" + this.itemType + " container=" + this.container + " screen=" + screenId
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY
                + " user=" + user + ")";
    }
}
