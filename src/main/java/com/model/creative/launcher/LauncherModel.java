/*
 * Loads the launcher's items from the item database and the launchable apps of every profile on
 * one shared worker thread into static in-memory structures, then passes copies to the Callbacks
 * on the main thread. As a BroadcastReceiver it turns package installs, changes and removals into
 * PackageUpdatedTask runs on the worker, and it reloads everything on a change of locale, external
 * apps or theme. The static database helpers set item fields on the caller's thread and run the
 * content-resolver write, plus the matching sBgDataModel change, on the worker, so writes happen
 * in the order they were made. sBgDataModel and mBgAllAppsList are guarded by synchronizing on
 * each object itself.
 */
package com.model.creative.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.model.creative.launcher.compat.LauncherActivityInfoCompat;
import com.model.creative.launcher.compat.LauncherAppsCompat;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.compat.UserManagerCompat;
import com.model.creative.launcher.hideapps.App;
import com.model.creative.launcher.mode.WidgetsModel;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.LongArrayMap;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the launcher's data: loads the items of the item database and the launchable apps on the
 * worker thread, binds them to the home screen, writes the home screen's changes back and follows
 * the installs, updates and removals of packages.
 */
public class LauncherModel extends BroadcastReceiver {
    static final String TAG = "Launcher.Model";
    /** After the package name: the theme store applied a theme. */
    static final String ACTION_APPLY_THEME = ".ACTION_APPLY_THEME";

    /**
     * This one thread runs every load, package task and database write, so they never overlap one
     * another.
     */
    public static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        sWorkerThread.start();
    }
    /**
     * It must come after the static block that starts the thread, because HandlerThread.getLooper
     * returns null for a thread that is not yet alive, and static initializers run in text order.
     */
    static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    /** The loaded items; read and written on the worker thread. */
    public static final BgDataModel sBgDataModel = new BgDataModel();
    /** The drawer's folders by id. */
    public static final HashMap<Long, FolderInfo> sAppsFolders = new HashMap<>();
    /** The folders of the App Library page by id. */
    public static final HashMap<Long, FolderInfo> sAppLibraryFolders = new HashMap<>();

    private final LauncherAppState mApp;
    private final IconCache mIconCache;
    /**
     * Posts to the main thread. The Callbacks are always invoked through it, or inline when the
     * caller is already on the main thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so the model does not keep a finished home screen alive; getCallback can then return
     * null, and every binding step checks for that first.
     */
    private WeakReference<Callbacks> mCallbacks;

    /** The launchable apps. */
    public final AllAppsList mBgAllAppsList;
    /**
     * Set at the end of loadAllApps, once the app list is full.
     */
    public boolean mAllAppsLoaded;
    /** The widgets that can be placed. */
    private final WidgetsModel mBgWidgetsModel = new WidgetsModel();
    /**
     * Set at the end of loadWorkspace while it still holds the sBgDataModel lock.
     */
    boolean mWorkspaceLoaded;

    /** What the home screen is told when the model has loaded or changed. */
    public interface Callbacks {
        /**
         * bindAll calls these in a fixed order: startBinding, bindScreens, bindItems, bindFolders,
         * bindAppWidget once per widget, finishBindingItems, then bindAllApplications. The
         * bindApps… and bindComponentsRemoved methods come only from PackageUpdatedTask.
         */
        void startBinding();

        void bindScreens(ArrayList<Long> orderedScreenIds);

        void bindItems(ArrayList<ItemInfo> items);

        void bindFolders(LongArrayMap<FolderInfo> folders);

        void bindAppWidget(LauncherAppWidgetInfo info);

        void finishBindingItems();

        void bindAllApplications(ArrayList<AppInfo> apps);

        void bindAppsAdded(ArrayList<AppInfo> apps);

        void bindAppsUpdated(ArrayList<AppInfo> apps);

        void bindComponentsRemoved(ArrayList<String> packageNames, ArrayList<AppInfo> appInfos);
    }

    /** Picks items by their component, for removing or updating the items of a package. */
    public interface ItemInfoFilter {
        /**
         * parent is null for top-level items and is the folder for a folder's contents.
         * filterItemInfos never calls this with a null cn.
         */
        boolean filterItem(FolderInfo parent, ItemInfo info, ComponentName cn);
    }

    LauncherModel(LauncherAppState app, IconCache iconCache) {
        mApp = app;
        mIconCache = iconCache;
        mBgAllAppsList = new AllAppsList(iconCache);
    }

    /** Sets the home screen that is told of the loaded data and of changes. */
    public void initialize(Callbacks callbacks) {
        // Replaces any earlier callbacks, so only the last home screen to call this is told of
        // later loads and changes.
        synchronized (this) {
            mCallbacks = new WeakReference<>(callbacks);
        }
    }

    /**
     * Null before initialize is called, or once the home screen has been collected.
     */
    Callbacks getCallback() {
        return mCallbacks != null ? mCallbacks.get() : null;
    }

    static void runOnWorkerThread(Runnable r) {
        // On the worker the runnable runs inline rather than being queued. Worker code that calls
        // the static write helpers therefore sees their database and model changes done before it
        // goes on, as PackageUpdatedTask and loadWorkspace rely on.
        if (sWorkerThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            sWorker.post(r);
        }
    }

    void runOnMainThread(Runnable r) {
        // Same rule for the main thread: inline on it, posted from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    /**
     * Because of GET_UNINSTALLED_PACKAGES, a package uninstalled but with its data kept still
     * counts as known. loadWorkspace uses this to tell an app that is gone from one that simply
     * failed to resolve.
     */
    private static boolean isPackageKnown(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- loading

    /** Loads the items and the apps on the worker thread, then binds them to the callbacks. */
    public void startLoader() {
        // Runs in this order on the worker: items, then apps, then the bind is posted to the main
        // thread, then the widget lists are refreshed. The widget refresh does not wait for the
        // bind, which only queued its work.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                loadWorkspace();
                loadAllApps();
                bindAll();
                mBgWidgetsModel.updateAndClone(mApp.getContext());
            }
        });
    }

    /** Reads the item database (filled with the default layout on the first start). */
    void loadWorkspace() {
        Context context = mApp.getContext();
        ContentResolver cr = context.getContentResolver();
        // The provider registers itself when it is created, so it may still be null if nothing has
        // touched its authority yet.
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        if (provider == null) {
            // Touching the authority creates the provider, which registers itself.
            Cursor c = cr.query(LauncherSettings.WorkspaceScreens.CONTENT_URI, null, null, null, null);
            if (c != null) {
                c.close();
            }
            // Read again after the query, which creates the provider. If it is still null, the
            // default layout is not loaded and only the rows already present are read.
            provider = LauncherAppState.getLauncherProvider();
        }
        if (provider != null) {
            provider.loadDefaultFavoritesIfNecessary(0, mIconCache);
        }

        // The whole reload runs under the sBgDataModel lock, so code that also locks it never sees
        // the model cleared but not yet refilled.
        synchronized (sBgDataModel) {
            sBgDataModel.clear();
            // The drawer's folders are only cleared here, not filled again.
            sAppsFolders.clear();
            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
            UserManagerCompat userManager = UserManagerCompat.getInstance(context);
            // Ids of rows to drop, deleted only after the cursor is closed: rows of unknown
            // profiles, unparsable intents, apps that are gone, and contents of folders that no
            // longer exist.
            ArrayList<Long> itemsToRemove = new ArrayList<>();
            // Shortcuts grouped by container id. The folder rows are not yet all read when a
            // shortcut is met, so contents are attached after the loop.
            HashMap<Long, ArrayList<ShortcutInfo>> folderContents = new HashMap<>();

            Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI, null, null, null, null);
            if (c != null) {
                try {
                    int idIndex = c.getColumnIndexOrThrow("_id");
                    int intentIndex = c.getColumnIndexOrThrow("intent");
                    int titleIndex = c.getColumnIndexOrThrow("title");
                    int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
                    int iconIndex = c.getColumnIndexOrThrow("icon");
                    int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
                    int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
                    int containerIndex = c.getColumnIndexOrThrow("container");
                    int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                    int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
                    int providerIndex = c.getColumnIndexOrThrow("appWidgetProvider");
                    int screenIndex = c.getColumnIndexOrThrow("screen");
                    int cellXIndex = c.getColumnIndexOrThrow("cellX");
                    int cellYIndex = c.getColumnIndexOrThrow("cellY");
                    int spanXIndex = c.getColumnIndexOrThrow("spanX");
                    int spanYIndex = c.getColumnIndexOrThrow("spanY");
                    // Looked up with getColumnIndex, so a table without profileId gives -1 and
                    // every row belongs to the current user.
                    int profileIdIndex = c.getColumnIndex("profileId");
                    while (c.moveToNext()) {
                        long id = c.getLong(idIndex);
                        int itemType = c.getInt(itemTypeIndex);
                        long container = c.getLong(containerIndex);
                        // getUserForSerialNumber gives null for a serial number that matches no
                        // profile, and such rows are deleted.
                        UserHandleCompat user = profileIdIndex >= 0 && !c.isNull(profileIdIndex)
                                ? userManager.getUserForSerialNumber(c.getLong(profileIdIndex))
                                : UserHandleCompat.myUserHandle();
                        if (user == null) {
                            itemsToRemove.add(id);
                            continue;
                        }
                        ItemInfo item;
                        // Types 0 and 1 become shortcuts, 2, -2 and -4 folders, 4 and 5 widgets.
                        // Any other type is skipped but not added to itemsToRemove, so its row
                        // stays in the database.
                        switch (itemType) {
                            case 0:
                            case 1: {
                                String intentDescription = c.getString(intentIndex);
                                Intent intent;
                                try {
                                    // A null intent string ends as a NullPointerException and an
                                    // unparsable one as a URISyntaxException. Either way the row
                                    // is deleted.
                                    intent = Intent.parseUri(intentDescription, 0);
                                } catch (URISyntaxException | NullPointerException e) {
                                    Log.e(TAG, "Error parsing the intent of item " + id);
                                    itemsToRemove.add(id);
                                    continue;
                                }
                                ShortcutInfo info = new ShortcutInfo();
                                info.itemType = itemType;
                                info.intent = intent;
                                info.user = user;
                                info.title = c.getString(titleIndex);
                                ComponentName cn = intent.getComponent();
                                // A custom icon needs iconType 1 and a non-null blob. If the blob
                                // fails to decode, the resource or cache icon is used instead.
                                boolean customIcon = c.getInt(iconTypeIndex) == 1 && !c.isNull(iconIndex);
                                if (itemType == 0 && cn != null) {
                                    LauncherActivityInfoCompat lai = launcherApps.resolveActivity(intent, user);
                                    // A row is dropped only when its activity does not resolve, it
                                    // belongs to the current user and the package is unknown. An
                                    // unresolved item of another profile, or of a package still
                                    // installed, is kept with lai null.
                                    if (lai == null && user.equals(UserHandleCompat.myUserHandle())
                                            && !isPackageKnown(context, cn.getPackageName())) {
                                        // The app is gone: its item goes with it.
                                        itemsToRemove.add(id);
                                        continue;
                                    }
                                    if (lai != null) {
                                        info.firstInstallTime = lai.getFirstInstallTime();
                                    }
                                    // The saved title wins over the one the icon cache writes,
                                    // unless it is null or empty. For example, a row titled "Work
                                    // mail" keeps that title, while an empty one takes the app's
                                    // label.
                                    CharSequence title = info.title;
                                    mIconCache.getTitleAndIcon(info, cn, lai, user, false);
                                    if (title != null && title.length() > 0) {
                                        info.title = title;
                                    }
                                } else if (itemType == 1 && (cn == null || intent.getData() != null)) {
                                    info.isUriShortcut = true;
                                }
                                // Resource icons are read only for type 1 without a custom icon.
                                // getIdentifier with null type and package needs a fully qualified
                                // name like pkg:drawable/name. A missing package or name leaves
                                // mIcon null for the fallback below.
                                if (!customIcon && itemType == 1) {
                                    // A shortcut of the layout names its icon as a resource.
                                    String iconPackage = c.getString(iconPackageIndex);
                                    String iconResource = c.getString(iconResourceIndex);
                                    if (iconPackage != null && iconResource != null) {
                                        try {
                                            android.content.res.Resources res = context.getPackageManager().getResourcesForApplication(iconPackage);
                                            int resId = res.getIdentifier(iconResource, null, null);
                                            if (resId != 0) {
                                                info.mIcon = mIconCache.createIconBitmap(mIconCache.getFullResIcon(resId, iconPackage), context);
                                            }
                                        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                                        }
                                    }
                                }
                                // A decoded custom icon replaces any resource icon set just above.
                                if (customIcon) {
                                    byte[] data = c.getBlob(iconIndex);
                                    Bitmap icon = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                                    if (icon != null) {
                                        info.mIcon = icon;
                                        info.customIcon = true;
                                    }
                                }
                                // Any icon still missing here comes from the icon cache.
                                if (info.mIcon == null) {
                                    info.updateIcon(mIconCache);
                                }
                                item = info;
                                // Any container other than the desktop or the dock is taken to be
                                // a folder's id.
                                if (container != LauncherSettings.Favorites.CONTAINER_DESKTOP
                                        && container != LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                                    ArrayList<ShortcutInfo> list = folderContents.get(container);
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        folderContents.put(container, list);
                                    }
                                    list.add(info);
                                }
                                break;
                            }
                            case -4:
                            case -2:
                            case 2: {
                                FolderInfo folderInfo = new FolderInfo();
                                folderInfo.itemType = itemType;
                                folderInfo.title = c.getString(titleIndex);
                                folderInfo.isMostusefolder = FolderInfo.getIsMostUseFolderId(context, id);
                                folderInfo.isToolboxfolder = FolderInfo.getIsToolboxFolderId(context, id);
                                // An expanded folder is saved by its spans: 2×2 (style 0) or 3×1 (style 1)
                                folderInfo.expandFolder = c.getInt(spanXIndex) > 1 || c.getInt(spanYIndex) > 1;
                                folderInfo.expandStyle = c.getInt(spanXIndex) == 3 ? 1 : 0;
                                if (c.getInt(iconTypeIndex) == 1 && !c.isNull(iconIndex)) {
                                    byte[] data = c.getBlob(iconIndex);
                                    // A blob that does not decode leaves bitmapIcon null and
                                    // customIcon false.
                                    folderInfo.bitmapIcon = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    folderInfo.customIcon = folderInfo.bitmapIcon != null;
                                }
                                item = folderInfo;
                                break;
                            }
                            case 4:
                            case 5: {
                                String providerName = c.getString(providerIndex);
                                ComponentName component = providerName == null ? null
                                        : ComponentName.unflattenFromString(providerName);
                                // A null or malformed provider string gives a null component;
                                // filterItemInfos then skips that widget, so package changes never
                                // match it.
                                LauncherAppWidgetInfo appWidgetInfo = new LauncherAppWidgetInfo(c.getInt(appWidgetIdIndex), component);
                                appWidgetInfo.itemType = itemType;
                                item = appWidgetInfo;
                                break;
                            }
                            default:
                                continue;
                        }
                        item.id = id;
                        item.container = container;
                        // Read as an int and widened into the long screenId.
                        item.screenId = c.getInt(screenIndex);
                        item.cellX = c.getInt(cellXIndex);
                        item.cellY = c.getInt(cellYIndex);
                        // A shortcut takes one cell: the dock's placeholders keep the number of
                        // their function in spanX and 0 in spanY (LauncherProvider).
                        if (!(item instanceof ShortcutInfo)) {
                            // Only folders and widgets take their spans from the row; shortcuts
                            // keep their own defaults.
                            item.spanX = c.getInt(spanXIndex);
                            item.spanY = c.getInt(spanYIndex);
                        }
                        // The user is filled in only if the item does not already have one.
                        if (item.user == null) {
                            item.user = user;
                        }
                        sBgDataModel.addItem(item);
                    }
                } finally {
                    c.close();
                }
            }
            // Folder contents in reading order.
            for (FolderInfo folder : sBgDataModel.folders) {
                // Removing each match leaves in folderContents only the groups whose folder was
                // never read.
                ArrayList<ShortcutInfo> contents = folderContents.remove(folder.id);
                if (contents != null) {
                    // Orders contents row by row, then left to right. For example, (x 2, y 0)
                    // comes before (x 0, y 1), and (x 0, y 1) before (x 1, y 1).
                    java.util.Collections.sort(contents, new Comparator<ShortcutInfo>() {
                        @Override
                        public int compare(ShortcutInfo a, ShortcutInfo b) {
                            if (a.cellY != b.cellY) {
                                return a.cellY - b.cellY;
                            }
                            return a.cellX - b.cellX;
                        }
                    });
                    for (ShortcutInfo info : contents) {
                        folder.add(info);
                    }
                }
            }
            // Items of folders that no longer stand are removed as well.
            for (ArrayList<ShortcutInfo> orphans : folderContents.values()) {
                for (ShortcutInfo info : orphans) {
                    itemsToRemove.add(info.id);
                    // Orphans are also taken out of itemsIdMap, so later writes do not find them
                    // by id.
                    sBgDataModel.itemsIdMap.remove(info.id);
                }
            }
            // These deletes run directly, since this method runs on the worker.
            for (long id : itemsToRemove) {
                cr.delete(LauncherSettings.Favorites.getContentUri(id), null, null);
            }

            // The pages come back sorted by screenRank, the order updateWorkspaceScreenOrder
            // saves.
            Cursor sc = cr.query(LauncherSettings.WorkspaceScreens.CONTENT_URI, null, null, null, "screenRank");
            if (sc != null) {
                try {
                    int idIndex = sc.getColumnIndexOrThrow("_id");
                    while (sc.moveToNext()) {
                        sBgDataModel.workspaceScreens.add(sc.getLong(idIndex));
                    }
                } finally {
                    sc.close();
                }
            }
            if (sBgDataModel.workspaceScreens.isEmpty()) {
                // A layout just loaded from the defaults has no pages yet: they are the screens its
                // desktop items stand on, in order.
                java.util.TreeSet<Long> screens = new java.util.TreeSet<>();
                for (ItemInfo item : sBgDataModel.workspaceItems) {
                    if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                        screens.add(item.screenId);
                    }
                }
                for (LauncherAppWidgetInfo item : sBgDataModel.appWidgets) {
                    if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                        screens.add(item.screenId);
                    }
                }
                if (!screens.isEmpty()) {
                    sBgDataModel.workspaceScreens.addAll(screens);
                    // Called from the worker, this runs inline: it rewrites the screens table and
                    // refills workspaceScreens with the same ids. The lock it takes is the one
                    // already held here, which Java allows.
                    updateWorkspaceScreenOrder(context, sBgDataModel.workspaceScreens);
                    // The provider's highest screen id is raised to the last page, so a page added
                    // later gets an id no item already uses.
                    if (provider != null && provider.getMaxScreenId() < screens.last()) {
                        provider.updateMaxScreenId(screens.last());
                    }
                }
            }
            mWorkspaceLoaded = true;
        }
    }

    /** Lists the launchable apps of every user with their titles and icons. */
    void loadAllApps() {
        Context context = mApp.getContext();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
        List<UserHandleCompat> profiles = UserManagerCompat.getInstance(context).getUserProfiles();
        // The app list is rebuilt under its own lock, so PackageUpdatedTask and
        // getAppLibraryShortcuts never see it half-filled.
        synchronized (mBgAllAppsList) {
            mBgAllAppsList.clear();
            for (UserHandleCompat user : profiles) {
                List<LauncherActivityInfoCompat> apps = launcherApps.getActivityList(null, user);
                for (LauncherActivityInfoCompat app : apps) {
                    mBgAllAppsList.add(new AppInfo(context, app, user, mIconCache));
                }
            }
            // PackageUpdatedTask reports whatever it finds in added, so anything this full load
            // left there is cleared so it is not announced later as an install.
            mBgAllAppsList.added.clear();
            mAllAppsLoaded = true;
        }
    }

    void bindAll() {
        // The lists are copied on the calling thread, so the main thread binds this snapshot even
        // if the worker changes the model meanwhile. The folder map is a clone, but the items in
        // it are shared.
        final ArrayList<Long> screens = new ArrayList<>(sBgDataModel.workspaceScreens);
        final ArrayList<ItemInfo> items = new ArrayList<>(sBgDataModel.workspaceItems);
        final LongArrayMap<FolderInfo> folders = sBgDataModel.folders.clone();
        final ArrayList<LauncherAppWidgetInfo> widgets = new ArrayList<>(sBgDataModel.appWidgets);
        final ArrayList<AppInfo> apps = new ArrayList<>(mBgAllAppsList.data);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Callbacks callbacks = getCallback();
                // With no home screen attached, the data stays loaded but nothing is bound.
                if (callbacks == null) {
                    return;
                }
                // The order matters: pages must exist before items and widgets land on them, and
                // the apps come only after finishBindingItems.
                callbacks.startBinding();
                callbacks.bindScreens(screens);
                callbacks.bindItems(items);
                callbacks.bindFolders(folders);
                for (LauncherAppWidgetInfo widget : widgets) {
                    callbacks.bindAppWidget(widget);
                }
                callbacks.finishBindingItems();
                callbacks.bindAllApplications(apps);
            }
        });
    }

    // ---------------------------------------------------------------- package changes

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            Uri data = intent.getData();
            String packageName = data == null ? null : data.getSchemeSpecificPart();
            // A broadcast without a package name is ignored.
            if (packageName == null || packageName.length() == 0) {
                return;
            }
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            int op;
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                op = PackageUpdatedTask.OP_UPDATE;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // A removal with EXTRA_REPLACING is the first half of an update; the added
                // broadcast that follows, also marked replacing, becomes OP_UPDATE.
                if (replacing) {
                    return;
                }
                op = PackageUpdatedTask.OP_REMOVE;
            } else {
                // An added broadcast becomes OP_UPDATE if it replaces an existing package,
                // otherwise OP_ADD.
                op = replacing ? PackageUpdatedTask.OP_UPDATE : PackageUpdatedTask.OP_ADD;
            }
            // Package changes are always applied for the current user.
            runOnWorkerThread(new PackageUpdatedTask(op, packageName, UserHandleCompat.myUserHandle()));
            // The icon theme in use was uninstalled: the icons are read again, as the apps draw them.
            if (op == PackageUpdatedTask.OP_REMOVE && packageName.equals(SettingData.getThemePackageName(context))) {
                // The removed package was the icon theme in use, so the saved theme is reset to
                // the default before the icons are read again.
                prefs.ThemePrefs.saveCurrentThemePackage(context, IconCache.DEFAULT_THEME);
                prefs.ThemePrefs.saveCurrentThemeName(context, context.getString(R.string.launcher_default_theme));
                mIconCache.clear();
                // The reload is queued on the worker after the PackageUpdatedTask posted just
                // above, so it runs second and sees its changes.
                startLoader();
            } else if (packageName.equals(SettingData.getThemePackageName(context))) {
                // The icon theme in use was installed, updated or changed: its icons are read again.
                mIconCache.clear();
                startLoader();
            }
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)
                || Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)
                || (context.getPackageName() + ACTION_APPLY_THEME).equals(action)) {
            // These changes can alter every title or icon, so the whole cache is dropped and
            // everything is reloaded.
            mIconCache.clear();
            startLoader();
        } else if (ShowBadgeListenerService.ACTION_BADGE_CHANGED.equals(action)) {
            // Only the apps chosen for badges (DefaultBadgeAppsActivity) show their count; the
            // runnable takes "package;…" and finds the package's icons.
            String packageName = intent.getStringExtra(ShowBadgeListenerService.EXTRA_PACKAGE);
            Callbacks callbacks = getCallback();
            // Putting ";" in front lets the first package match as well. A package matches only
            // when a ";" follows it in the setting; for example, "a.b;c.d;" becomes ";a.b;c.d;",
            // which contains ";c.d;". Only a Launcher callback is served.
            if (callbacks instanceof Launcher && (";" + SettingData.getShowBadgeApps(context)).contains(";" + packageName + ";")) {
                int count = intent.getIntExtra(ShowBadgeListenerService.EXTRA_COUNT, 0);
                // The runnable runs on the main thread and gets the package and the count joined
                // as "package;count".
                mHandler.post(new FilterItemsRunnable((Launcher) callbacks, packageName + ";" + count, count));
            }
        }
    }

    /** Brings the app list and the items in line with a package that was installed, changed or removed. */
    class PackageUpdatedTask implements Runnable {
        static final int OP_ADD = 1;
        static final int OP_UPDATE = 2;
        static final int OP_REMOVE = 3;

        final int mOp;
        final String mPackageName;
        final UserHandleCompat mUser;

        PackageUpdatedTask(int op, String packageName, UserHandleCompat user) {
            mOp = op;
            mPackageName = packageName;
            mUser = user;
        }

        @Override
        public void run() {
            Context context = mApp.getContext();
            final ArrayList<AppInfo> added;
            final ArrayList<AppInfo> modified;
            final ArrayList<AppInfo> removedApps;
            // The list change and the copying and clearing of its three delta lists happen under
            // one lock, so each change is reported once and never mixed with another task's.
            synchronized (mBgAllAppsList) {
                switch (mOp) {
                    case OP_ADD:
                        // The package's cached icons are dropped first, so adding or updating
                        // reads them fresh.
                        mIconCache.removeIconsForPkg(mPackageName, mUser);
                        mBgAllAppsList.addPackage(context, mPackageName, mUser);
                        break;
                    case OP_UPDATE:
                        mIconCache.removeIconsForPkg(mPackageName, mUser);
                        mBgAllAppsList.updatePackage(context, mPackageName, mUser);
                        break;
                    case OP_REMOVE:
                        mBgAllAppsList.removePackage(mPackageName, mUser);
                        break;
                }
                added = new ArrayList<>(mBgAllAppsList.added);
                modified = new ArrayList<>(mBgAllAppsList.modified);
                removedApps = new ArrayList<>(mBgAllAppsList.removed);
                mBgAllAppsList.added.clear();
                mBgAllAppsList.modified.clear();
                mBgAllAppsList.removed.clear();
            }

            final ArrayList<String> removedPackages = new ArrayList<>();
            if (mOp == OP_REMOVE) {
                removedPackages.add(mPackageName);
                // The package's shortcuts go from the desktop, the dock and the folders.
                for (ItemInfo info : getItemInfoForPackage(mPackageName, mUser)) {
                    deleteItemFromDatabase(context, info);
                }
                // Its launch counts go too, so the most-used folder is not refilled with it.
                com.model.creative.launcher.data.DrawerSortByFavoriteManager.getInstance(context).deleteItemFromDB(mPackageName);
            } else if (mOp == OP_UPDATE) {
                // Its shortcuts show the new title and icon.
                for (ItemInfo info : getItemInfoForPackage(mPackageName, mUser)) {
                    // Custom icons are kept. Other icons are cleared so updateIcon fetches them
                    // again from the cache, whose entries for this package were removed above.
                    if (info instanceof ShortcutInfo && !((ShortcutInfo) info).customIcon) {
                        ShortcutInfo si = (ShortcutInfo) info;
                        si.mIcon = null;
                        si.updateIcon(mIconCache);
                    }
                }
            }
            // The widget lists follow the package's widgets.
            mBgWidgetsModel.updateAndClone(context);

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Callbacks callbacks = getCallback();
                    if (callbacks == null) {
                        return;
                    }
                    // The apps are bound to the drawer first; their icons go onto the desktop only
                    // for a fresh install, only in a Launcher, and only when the setting is on.
                    if (!added.isEmpty()) {
                        callbacks.bindAppsAdded(added);
                        // A newly installed app's icon also goes to the home screen, as Settings' "add new apps" row says.
                        if (mOp == OP_ADD && callbacks instanceof Launcher && SettingData.getAddNewAppIconToDesktop(context)) {
                            ((Launcher) callbacks).addAppsToDesktop(added);
                        }
                    }
                    if (!modified.isEmpty()) {
                        callbacks.bindAppsUpdated(modified);
                    }
                    // For OP_REMOVE, removedPackages always holds the package, so a removal is
                    // always bound, even when the app list had nothing of it.
                    if (!removedPackages.isEmpty() || !removedApps.isEmpty()) {
                        callbacks.bindComponentsRemoved(removedPackages, removedApps);
                    }
                }
            });
        }
    }

    /** The loaded items, folder contents included, whose component the filter picks. */
    static ArrayList<ItemInfo> filterItemInfos(Iterable<ItemInfo> infos, ItemInfoFilter f) {
        // Top-level shortcuts and widgets are tested on their own, and folders only through their
        // contents, never the folder itself. Entries without a component are skipped, so the
        // filter never gets a null cn.
        ArrayList<ItemInfo> filtered = new ArrayList<>();
        for (ItemInfo i : infos) {
            if (i instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) i;
                ComponentName cn = info.intent == null ? null : info.intent.getComponent();
                if (cn != null && f.filterItem(null, info, cn)) {
                    filtered.add(info);
                }
            } else if (i instanceof FolderInfo) {
                FolderInfo info = (FolderInfo) i;
                for (ShortcutInfo s : info.contents) {
                    ComponentName cn = s.intent == null ? null : s.intent.getComponent();
                    if (cn != null && f.filterItem(info, s, cn)) {
                        filtered.add(s);
                    }
                }
            } else if (i instanceof LauncherAppWidgetInfo) {
                LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) i;
                ComponentName cn = info.componentName;
                if (cn != null && f.filterItem(null, info, cn)) {
                    filtered.add(info);
                }
            }
        }
        return new ArrayList<>(filtered);
    }

    ArrayList<ItemInfo> getItemInfoForPackage(final String packageName, final UserHandleCompat user) {
        ItemInfoFilter filter = new ItemInfoFilter() {
            @Override
            public boolean filterItem(FolderInfo parent, ItemInfo info, ComponentName cn) {
                // An item with no user matches any user.
                return cn.getPackageName().equals(packageName) && (info.user == null || info.user.equals(user));
            }
        };
        ArrayList<ItemInfo> items = new ArrayList<>();
        // The lists are copied under the lock and filtered outside it; the copy holds the same
        // objects as the model.
        synchronized (sBgDataModel) {
            items.addAll(sBgDataModel.workspaceItems);
            items.addAll(sBgDataModel.appWidgets);
        }
        return filterItemInfos(items, filter);
    }

    // ---------------------------------------------------------------- database

    /** Adds an item to the database at the given place; it gets a new id. */
    public static void addItemToDatabase(Context context, final ItemInfo item, long container,
                                         long screenId, int cellX, int cellY) {
        // The position is set before onAddToDatabase, so the values carry the new place.
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.screenId = screenId;
        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();
        item.onAddToDatabase(values);
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        // The id is taken on the caller's thread, so the caller can use item.id at once, before
        // the insert runs.
        item.id = provider.generateNewItemId();
        values.put("_id", item.id);
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The row is inserted before the item enters the model, both on the worker.
                cr.insert(LauncherSettings.Favorites.CONTENT_URI, values);
                synchronized (sBgDataModel) {
                    sBgDataModel.addItem(item);
                }
            }
        });
    }

    /** Moves an item that has a row, or adds one that has none yet (id -1). */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container,
                                               long screenId, int cellX, int cellY) {
        // An item counts as new when its container or its id is still -1; every other item is only
        // moved.
        if (item.container == -1 || item.id == -1) {
            addItemToDatabase(context, item, container, screenId, cellX, cellY);
        } else {
            moveItemInDatabase(context, item, container, screenId, cellX, cellY);
        }
    }

    /** Writes an item's new place. */
    public static void moveItemInDatabase(Context context, ItemInfo item, long container,
                                          long screenId, int cellX, int cellY) {
        // The fields change on the caller's thread at once, while the database and the model
        // follow later on the worker.
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.screenId = screenId;
        ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("screen", item.screenId);
        updateItemInDatabaseHelper(context, values, item);
    }

    /** Writes the places of several items of one container at once, each keeping its cell. */
    public static void moveItemsInDatabase(Context context, final ArrayList<ItemInfo> items, long container) {
        // The values are built now from each item's current cell and screen; later changes to the
        // items do not reach these rows.
        final ContentResolver cr = context.getContentResolver();
        final ArrayList<ContentValues> valuesList = new ArrayList<>();
        for (ItemInfo item : items) {
            item.container = container;
            ContentValues values = new ContentValues();
            values.put("container", item.container);
            values.put("cellX", item.cellX);
            values.put("cellY", item.cellY);
            values.put("screen", item.screenId);
            valuesList.add(values);
        }
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // valuesList is filled in the same order as items, so index i pairs each item with
                // its values.
                for (int i = 0; i < items.size(); i++) {
                    ItemInfo item = items.get(i);
                    cr.update(LauncherSettings.Favorites.getContentUri(item.id), valuesList.get(i), null, null);
                    updateItemArrays(item);
                }
            }
        });
    }

    /** Writes all the fields of an item. */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        updateItemInDatabaseHelper(context, values, item);
    }

    /** Writes the given values to the item's row. */
    public static void updateItemInDatabaseHelper(Context context, final ContentValues values, final ItemInfo item) {
        // The uri is fixed from the id at call time.
        final Uri uri = LauncherSettings.Favorites.getContentUri(item.id);
        final ContentResolver cr = context.getContentResolver();
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                cr.update(uri, values, null, null);
                updateItemArrays(item);
            }
        });
    }

    /**
     * Keeps itemsIdMap and workspaceItems in step with an item whose row was just written.
     */
    static void updateItemArrays(ItemInfo item) {
        synchronized (sBgDataModel) {
            ItemInfo modelItem = sBgDataModel.itemsIdMap.get(item.id);
            // When another object is registered for this id, the new place and spans are copied
            // onto it, and it is that object that is filed below.
            if (modelItem != null && modelItem != item) {
                // Another object stands for the row: it takes the new place.
                modelItem.container = item.container;
                modelItem.screenId = item.screenId;
                modelItem.cellX = item.cellX;
                modelItem.cellY = item.cellY;
                modelItem.spanX = item.spanX;
                modelItem.spanY = item.spanY;
                item = modelItem;
            }
            // An id not yet in the map is registered with the given object.
            if (modelItem == null) {
                sBgDataModel.itemsIdMap.put(item.id, item);
            }
            // Desktop and dock items belong in workspaceItems, added once; an item moved into a
            // folder is taken out, and the folder's own contents list is not touched.
            if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                    || item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                if (!sBgDataModel.workspaceItems.contains(item)) {
                    sBgDataModel.workspaceItems.add(item);
                }
            } else {
                sBgDataModel.workspaceItems.remove(item);
            }
        }
    }

    /** Deletes an item's row; a folder's contents are not touched. */
    public static void deleteItemFromDatabase(Context context, final ItemInfo item) {
        // The row is deleted first, then the item leaves the model, both on the worker.
        final ContentResolver cr = context.getContentResolver();
        final Uri uri = LauncherSettings.Favorites.getContentUri(item.id);
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                cr.delete(uri, null, null);
                synchronized (sBgDataModel) {
                    sBgDataModel.removeItem(item);
                }
            }
        });
    }

    /** Deletes a folder's row and the rows of its contents. */
    public static void deleteFolderContentsFromDatabase(Context context, final FolderInfo info) {
        final ContentResolver cr = context.getContentResolver();
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Deletes the folder's row, then every row whose container is the folder's id. For
                // example, folder 12 removes row 12 and all rows with container "12".
                cr.delete(LauncherSettings.Favorites.getContentUri(info.id), null, null);
                cr.delete(LauncherSettings.Favorites.CONTENT_URI, "container=?",
                        new String[]{String.valueOf(info.id)});
                synchronized (sBgDataModel) {
                    sBgDataModel.removeItem(info);
                    for (ShortcutInfo childInfo : info.contents) {
                        // The children leave only itemsIdMap; they were never in workspaceItems.
                        sBgDataModel.itemsIdMap.remove(childInfo.id);
                    }
                }
            }
        });
    }

    /** Saves the desktop's pages in the given order. */
    public static void updateWorkspaceScreenOrder(Context context, final ArrayList<Long> screens) {
        // Copied now, so later changes to the caller's list are not saved.
        final ArrayList<Long> screensCopy = new ArrayList<>(screens);
        final ContentResolver cr = context.getContentResolver();
        final Uri uri = LauncherSettings.WorkspaceScreens.CONTENT_URI;
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The table is emptied and refilled with each page's rank equal to its index. For
                // example, [5, 2, 9] gives 5 rank 0, 2 rank 1 and 9 rank 2.
                cr.delete(uri, null, null);
                ContentValues[] values = new ContentValues[screensCopy.size()];
                for (int i = 0; i < screensCopy.size(); i++) {
                    ContentValues v = new ContentValues();
                    v.put("_id", screensCopy.get(i));
                    v.put("screenRank", i);
                    values[i] = v;
                }
                cr.bulkInsert(uri, values);
                // The in-memory order is replaced only after the write.
                synchronized (sBgDataModel) {
                    sBgDataModel.workspaceScreens.clear();
                    sBgDataModel.workspaceScreens.addAll(screensCopy);
                }
            }
        });
    }

    /** Deletes the desktop and dock shortcuts of the apps that are hidden system-wide. */
    public static void removeShortcutByHideSystemWide(Context context, ArrayList<App> apps) {
        // A null or empty list does nothing.
        if (apps == null || apps.isEmpty()) {
            return;
        }
        ArrayList<ItemInfo> items;
        synchronized (sBgDataModel) {
            // The loop runs over a copy, so the model may change while items are deleted.
            items = new ArrayList<>(sBgDataModel.workspaceItems);
        }
        for (ItemInfo item : items) {
            if (item instanceof ShortcutInfo) {
                for (App app : apps) {
                    // Once one app matches, the item is queued for deletion and no other app is
                    // tested for it.
                    if (app.equal(item)) {
                        deleteItemFromDatabase(context, item);
                        // The running home screen takes its icon off too, as the row alone left it shown
                        final LauncherModel model = LauncherAppState.getInstance(context).getModel();
                        // The view is removed on the main thread, and only when the callbacks are
                        // a Launcher.
                        model.runOnMainThread(() -> {
                            if (model.getCallback() instanceof Launcher) {
                                Workspace workspace = ((Launcher) model.getCallback()).getWorkspace();
                                workspace.removeWorkspaceItem(workspace.getViewForTag(item));
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    /**
     * Takes the given apps out of the desktop's folders: the apps being hidden (isHide) or the
     * apps being moved into the private folder.
     */
    public static void removeFoldersByHideOrPfolderSave(Context context, ArrayList<App> apps, boolean isHide) {
        if (apps == null || apps.isEmpty()) {
            return;
        }
        ArrayList<FolderInfo> folders = new ArrayList<>();
        synchronized (sBgDataModel) {
            // The folders are copied under the lock and worked on outside it.
            for (FolderInfo folder : sBgDataModel.folders) {
                folders.add(folder);
            }
        }
        for (FolderInfo folder : folders) {
            // The loop runs over a copy, so the folder's own list may change while it runs.
            for (ShortcutInfo item : new ArrayList<>(folder.contents)) {
                for (App app : apps) {
                    if (app.equal(item)) {
                        folder.remove(item, false);
                        deleteItemFromDatabase(context, item);
                        break;
                    }
                }
            }
        }
    }

    /** Orders items by title as the user's language sorts, then by component. */
    public static Comparator<ItemInfo> getAppNameComparator() {
        // The Collator follows the default locale at the moment the comparator is made.
        final Collator collator = Collator.getInstance();
        return new Comparator<ItemInfo>() {
            @Override
            public final int compare(ItemInfo a, ItemInfo b) {
                // A null title compares as an empty string, and surrounding spaces are ignored, so
                // " Maps" and "Maps" tie.
                String titleA = a.title == null ? "" : a.title.toString().trim();
                String titleB = b.title == null ? "" : b.title.toString().trim();
                int result = collator.compare(titleA, titleB);
                // A tie in title is broken by component only when both items have one; otherwise
                // they compare equal.
                if (result == 0 && a.componentName != null && b.componentName != null) {
                    result = a.componentName.compareTo(b.componentName);
                }
                return result;
            }
        };
    }

    public WidgetsModel getWidgetModel() {
        return mBgWidgetsModel;
    }

    /** Every launchable app but the hidden ones as a shortcut, for the App Library page. */
    public ArrayList<ShortcutInfo> getAppLibraryShortcuts(Context context) {
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        // The hidden list is read once per call.
        ArrayList<App> hideApps = SettingData.getHideApps(context);
        synchronized (mBgAllAppsList) {
            for (AppInfo app : mBgAllAppsList.data) {
                boolean hidden = false;
                for (App hideApp : hideApps) {
                    // An app is hidden if any entry matches it; the loop does not stop at the
                    // first match.
                    hidden |= hideApp.equal(app);
                }
                if (!hidden) {
                    // A new shortcut is built for every visible app on each call, while the lock
                    // on the app list is held.
                    shortcuts.add(new ShortcutInfo(app));
                }
            }
        }
        return shortcuts;
    }
}
