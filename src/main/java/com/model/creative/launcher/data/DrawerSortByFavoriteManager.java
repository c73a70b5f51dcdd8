/*
 * Records which app components the user opens and turns that record into orderings for the app
 * drawer: a most-used list, a recent list and a comparator. Launches from
 * insertOrUpdate(ComponentName) wait in a shared pending list. They are written in batches, on a
 * background thread, to a small SQLite table, and each write raises a row's count and stamps its
 * last access time. Reads go through two caches, the recent list and the most-used list. The batch
 * flush and deleteItemFromDB clear these caches, so the next read reloads them from the table.
 * getSortFavorite(AllAppsList) prefers system usage statistics and falls back to the table plus
 * pending launches.
 */
package com.model.creative.launcher.data;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.view.accessibility.UsageStatsQuery;
import androidx.core.view.accessibility.UsageStatsTime;

import app.util2.BackgroundExecutor;

import com.android.billingclient.api.TimeProvider;
import com.model.creative.launcher.AllAppsList;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.util.AppUtil;

import flags.SdkFlags;

import usage.UsageStatsReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class DrawerSortByFavoriteManager {
    /**
     * Set to true by each batch flush after the caches are rebuilt; nothing in this class resets
     * it.
     */
    public boolean isInsertOrUpdate = false;
    /**
     * Created lazily by getInstance, which is the only writer; every later caller gets the same
     * object.
     */
    private static DrawerSortByFavoriteManager sInstance = null;
    /**
     * Launches not yet written to the table, held as ComponentName values that may be null; the
     * list is also the lock that guards itself.
     */
    private final ArrayList mShouldInsertItemList = new ArrayList();
    /**
     * Cache of stored component names, most recent access first; getRecentsFavoriteList fills it
     * lazily, and it is emptied whenever rows change.
     */
    private final ArrayList<String> mRecentAppsStr = new ArrayList<String>();
    /**
     * Cache of stored component names in ascending count order, so the most used are last;
     * getSortFavoriteList fills it.
     */
    private final ArrayList<String> mMoreUseApps = new ArrayList<String>();

    /**
     * One favorite entry: either a table row, or a usage-stats record in which only the package
     * and last access are set.
     */
    public static final class SortFavorite {
        public String mComponentName;
        public String mPackage;
        public int mCount;
        public int _id;
        public long mLastAccess;

        /**
         * Matches on component name when both sides have one, otherwise on package when this side
         * has one, else on identity. addAppUsageFrequentApps relies on the package case to keep
         * one entry per package, because its entries have no component name.
         */
        @Override
        public final boolean equals(@Nullable Object object) {
            if (!(object instanceof SortFavorite)) {
                return false;
            }
            if (!TextUtils.isEmpty(mComponentName) && !TextUtils.isEmpty(((SortFavorite) object).mComponentName)) {
                return TextUtils.equals(mComponentName, ((SortFavorite) object).mComponentName);
            }
            if (!TextUtils.isEmpty(mPackage)) {
                return TextUtils.equals(mPackage, ((SortFavorite) object).mPackage);
            }
            return super.equals(object);
        }
    }

    /**
     * Opens sort_favorite.db at version 1, which holds the single favorite table.
     */
    static final class FavoriteSortDBHelper
            extends SQLiteOpenHelper {
        public FavoriteSortDBHelper(Context context) {
            super(context, "sort_favorite.db", null, 1);
        }

        /**
         * Adds an index on componentname, the column that getSortFavorite(String) looks rows up
         * by.
         */
        private static void createVersionThreeIndices(SQLiteDatabase d) {
            d.execSQL(String.format("CREATE INDEX IF NOT EXISTS index_component_name on %s (%s);", new Object[]{"favorite", "componentname"}));
        }

        @Override
        public final void onCreate(SQLiteDatabase d) {
            d.execSQL("create table if not exists favorite (_id integer not null primary key autoincrement, componentname text not null, package text not null, installed int not null, count int not null, lastAccess int not null );");
            createVersionThreeIndices(d);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            // Any version change discards all stored counts and rebuilds the table empty.
            d.execSQL("DROP TABLE IF EXISTS favorite");
            d.execSQL("create table if not exists favorite (_id integer not null primary key autoincrement, componentname text not null, package text not null, installed int not null, count int not null, lastAccess int not null );");
            FavoriteSortDBHelper.createVersionThreeIndices(d);
            FavoriteSortDBHelper.createVersionThreeIndices(d);
        }
    }

    private FavoriteSortDBHelper mHelper;

    /**
     * Returns entries from one of two sources. If usage stats yield anything, only those are
     * returned; otherwise the result is table rows followed by pending launches. Usage-stats
     * entries and pending launches carry only a package, while table rows also carry a component
     * name, id and count.
     */
    public final ArrayList getSortFavorite(AllAppsList allAppsList) {
        int index;
        Cursor cursor;
        SortFavorite sortFavorite;
        ArrayList<SortFavorite> arrayList = new ArrayList<SortFavorite>();
        // Usage stats are tried only when the platform flag allows them and usage access is
        // granted; any exception there is swallowed and the code falls through to the table.
        if (SdkFlags.usageStatsSupported && AppUtil.checkAppUsagePermission(LauncherApplication.getContext())) {
            try {
                DrawerSortByFavoriteManager.addAppUsageFrequentApps(LauncherApplication.getContext(), arrayList, allAppsList);
            } catch (Exception exception) {
            }
        }
        // A non-empty usage-stats result is returned as is, and the table is not read.
        if (arrayList.size() > 0) {
            return arrayList;
        }
        cursor = null;
        try {
            cursor = this.mHelper.getReadableDatabase().query("favorite", null, null, null, null, null, "lastAccess DESC");
            while (cursor != null && cursor.moveToNext()) {
                sortFavorite = new SortFavorite();
                sortFavorite._id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                sortFavorite.mComponentName = cursor.getString(cursor.getColumnIndexOrThrow("componentname"));
                sortFavorite.mPackage = cursor.getString(cursor.getColumnIndexOrThrow("package"));
                cursor.getInt(cursor.getColumnIndexOrThrow("installed"));
                sortFavorite.mCount = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                sortFavorite.mLastAccess = cursor.getLong(cursor.getColumnIndexOrThrow("lastAccess"));
                // only keep entries used within the last five days
                if ((TimeProvider.now() - sortFavorite.mLastAccess) / 1000L / 60L / 60L / 24L > 5L) continue;
                // Because of integer division, a row 5.9 days old counts as 5 and is kept, while
                // one 6 days old counts as 6 and is skipped.
                arrayList.add(sortFavorite);
            }
            // Packages of the kept rows; pending launches whose package is already listed are
            // skipped.
            ArrayList<String> packages = new ArrayList<String>();
            if (arrayList.size() > 0) {
                for (index = 0; index < arrayList.size(); ++index) {
                    sortFavorite = (SortFavorite) arrayList.get(index);
                    packages.add(sortFavorite.mPackage);
                }
            }
            if (this.mShouldInsertItemList.size() > 0) {
                for (index = 0; index < this.mShouldInsertItemList.size(); ++index) {
                    ComponentName componentName = (ComponentName) this.mShouldInsertItemList.get(index);
                    // When no recent packages were loaded, every non-null pending component is
                    // added, whether or not it is already stored. It is written only by the batch
                    // flush in insertOrUpdate(ComponentName).
                    if (componentName == null || (packages.size() > 0 && packages.contains(componentName.getPackageName()))) continue;
                    SortFavorite pendingFavorite = new SortFavorite();
                    pendingFavorite.mPackage = componentName.getPackageName();
                    arrayList.add(pendingFavorite);
                }
            }
        } catch (Exception exception) {
            // On a query or read failure the entries gathered so far are returned; the finally
            // block still closes the cursor.
            return arrayList;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns a copy of the most-used cache and loads it from the table first when it is empty.
     * Holding the cache's lock makes the load and the copy one step against concurrent clears.
     */
    public final ArrayList getSortFavoriteList() {
        ArrayList arrayList;
        synchronized (this.mMoreUseApps) {
            arrayList = new ArrayList();
            if (this.mMoreUseApps.size() <= 0) {
                Cursor cursor = null;
                try {
                    // Ascending count puts the most launched components at the end, and
                    // getComparator turns that position into first place.
                    cursor = this.mHelper.getWritableDatabase().query("favorite", new String[]{"componentname", "count"}, null, null, null, null, "count ASC");
                    int columnIndex = cursor.getColumnIndex("componentname");
                    if (cursor.moveToFirst()) {
                        do {
                            this.mMoreUseApps.add(cursor.getString(columnIndex));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception exception) {
                        }
                    }
                }
            }
            arrayList.addAll(this.mMoreUseApps);
        }
        return arrayList;
    }

    private DrawerSortByFavoriteManager(Context context) {
        // The singleton keeps the application context, not the caller's context.
        context = context.getApplicationContext();
        this.mContext = context;
        this.mHelper = new FavoriteSortDBHelper(this.mContext);
    }

    /**
     * Writes one launch. A new component gets a row with count 1 and the current time; an existing
     * one has its count raised by one and its time refreshed. Returns false when the insert fails
     * or any exception is thrown.
     */
    private boolean insertOrUpdate(String componentName, String packageName) {
        boolean result;
        done:
        {
            try {
                boolean success;
                SortFavorite sortFavorite;
                insert:
                {
                    sortFavorite = this.getSortFavorite(componentName);
                    ContentValues contentValues = new ContentValues();
                    // An existing row skips the insert block and goes to the update below it.
                    if (sortFavorite != null) break insert;
                    contentValues.put("componentname", componentName);
                    contentValues.put("package", packageName);
                    contentValues.put("installed", 1);
                    contentValues.put("count", 1);
                    contentValues.put("lastAccess", System.currentTimeMillis());
                    // insert returns -1 when the row could not be added.
                    success = this.mHelper.getWritableDatabase().insert("favorite", null, contentValues) != -1L;
                    result = success;
                    break done;
                }
                ContentValues contentValues = new ContentValues();
                // Example: a row with count 4 is written back with count 5.
                contentValues.put("count", sortFavorite.mCount + 1);
                contentValues.put("lastAccess", System.currentTimeMillis());
                success = this.mHelper.getWritableDatabase().update("favorite", contentValues, "_id=?", new String[]{"" + sortFavorite._id}) >= 0;
                result = success;
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }
        }
        return result;
    }

    /**
     * Reads the first row whose component name matches, or returns null when there is none; the
     * cursor is closed in both cases.
     */
    private SortFavorite getSortFavorite(String componentName) {
        Cursor cursor = this.mHelper.getWritableDatabase().query("favorite", null, "componentname=?", new String[]{componentName}, null, null, null);
        SortFavorite sortFavorite = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int componentIndex = cursor.getColumnIndex("componentname");
                int packageIndex = cursor.getColumnIndex("package");
                int installedIndex = cursor.getColumnIndex("installed");
                int countIndex = cursor.getColumnIndex("count");
                int lastAccessIndex = cursor.getColumnIndex("lastAccess");
                sortFavorite = new SortFavorite();
                sortFavorite._id = cursor.getInt(idIndex);
                sortFavorite.mComponentName = cursor.getString(componentIndex);
                sortFavorite.mPackage = cursor.getString(packageIndex);
                sortFavorite.mCount = cursor.getInt(countIndex);
                cursor.getInt(installedIndex);
                sortFavorite.mLastAccess = cursor.getInt(lastAccessIndex);
            }
            cursor.close();
        }
        return sortFavorite;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static DrawerSortByFavoriteManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DrawerSortByFavoriteManager(context);
        }
        return sInstance;
    }

    /**
     * Queues one launch and marks the component as clicked for NewInstallAppHelper. The table is
     * written only once more than three launches are waiting, so the fourth queued launch starts a
     * flush of all pending ones.
     */
    public final void insertOrUpdate(ComponentName componentName) {
        boolean shouldFlush;
        synchronized (this.mShouldInsertItemList) {
            this.mShouldInsertItemList.add(componentName);
            // The size is read under the same lock as the add, so the flush decision matches the
            // list as this call left it.
            shouldFlush = this.mShouldInsertItemList.size() > 3;
        }
        if (componentName != null) {
            NewInstallAppHelper.getInstance().insertComponent(componentName.flattenToString());
        }
        // write pending clicks to the database in batches
        if (shouldFlush) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public final void run() {
                    ArrayList<ComponentName> arrayList;
                    synchronized (mShouldInsertItemList) {
                        // Copying and clearing under the lock means launches queued while the
                        // writes run wait for the next batch; they are neither lost nor written
                        // twice.
                        arrayList = new ArrayList<ComponentName>(mShouldInsertItemList);
                        mShouldInsertItemList.clear();
                    }
                    for (ComponentName component : arrayList) {
                        if (component == null) continue;
                        DrawerSortByFavoriteManager.this.insertOrUpdate(component.flattenToString(), component.getPackageName());
                    }
                    // Passing -1 clears the recent cache and reloads it, so it includes the rows
                    // just written.
                    DrawerSortByFavoriteManager.this.getRecentsFavoriteList(-1);
                    synchronized (DrawerSortByFavoriteManager.this.mMoreUseApps) {
                        // The cache is cleared first so that getSortFavoriteList reloads counts
                        // from the table.
                        DrawerSortByFavoriteManager.this.mMoreUseApps.clear();
                    }
                    DrawerSortByFavoriteManager.this.getSortFavoriteList();
                    DrawerSortByFavoriteManager.this.isInsertOrUpdate = true;
                    // The refresh broadcast is sent only in this launcher mode, and only to this
                    // app's own package.
                    if (Utilities.IS_OS14_LAUNCHER) {
                        Intent intent = new Intent("action_refresh_library");
                        intent.setPackage(DrawerSortByFavoriteManager.this.mContext.getPackageName());
                        DrawerSortByFavoriteManager.this.mContext.sendBroadcast(intent);
                    }
                }
            });
        }
    }

    private Context mContext;

    /**
     * Removes a package's data on the background executor: its pending launches, its stored rows
     * and both caches.
     */
    public final void deleteItemFromDB(final String packageName) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public final void run() {
                // Its waiting launches are dropped first, so no later batch writes its row back.
                synchronized (mShouldInsertItemList) {
                    for (Iterator iterator = mShouldInsertItemList.iterator(); iterator.hasNext(); ) {
                        ComponentName component = (ComponentName) iterator.next();
                        if (component != null && packageName.equals(component.getPackageName())) iterator.remove();
                    }
                }
                try {
                    // Deletes by package, so all components of that package go at once. A failed
                    // delete is ignored, and the caches are still cleared.
                    DrawerSortByFavoriteManager.this.mHelper.getWritableDatabase().delete("favorite", "package=?", new String[]{packageName});
                } catch (Exception exception) {
                }
                // The cached list is read again from the rows, so the most-used folder is rebuilt without it.
                synchronized (mMoreUseApps) {
                    mMoreUseApps.clear();
                }
                synchronized (mRecentAppsStr) {
                    mRecentAppsStr.clear();
                }
            }
        });
    }

    public final Comparator<ItemInfo> getComparator() {
        // The most-used list is read once here, and the comparator orders by position in that
        // list, so launches made later do not change its order.
        final ArrayList arrayList = this.getSortFavoriteList();
        return new Comparator<ItemInfo>() {

            @Override
            public final int compare(ItemInfo itemInfo, ItemInfo itemInfo2) {
                String component = itemInfo.componentName.flattenToString();
                String otherComponent = itemInfo2.componentName.flattenToString();
                // indexOf gives -1 for components with no row, so they fall after every stored
                // one; among stored ones, a higher index (a higher count) sorts first. Example:
                // with the list [a, b], b sorts before a, and both sort before an unstored c.
                int index = arrayList.indexOf(component);
                int otherIndex = arrayList.indexOf(otherComponent);
                if (index > otherIndex) {
                    return -1;
                }
                if (index < otherIndex) {
                    return 1;
                }
                // Equal positions, including any two unstored apps, fall back to ordering by app
                // name.
                return LauncherModel.getAppNameComparator().compare(itemInfo, itemInfo2);
            }
        };
    }

    @TargetApi(22)
    private static void addAppUsageFrequentApps(final LauncherApplication launcherApplication, final ArrayList<SortFavorite> list, final AllAppsList allAppsList) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < allAppsList.data.size(); ++i) {
            if (((ItemInfo) allAppsList.data.get(i)).componentName != null) {
                sb.append(((ItemInfo) allAppsList.data.get(i)).componentName.getPackageName());
                sb.append(";;");
            }
        }
        // Packages are joined with ";;" and matched as whole entries between separators.
        final String installedPackages = new String(sb);
        // usagestats is the name of the system usage statistics service.
        final UsageStatsManager usageStatsManager = (UsageStatsManager) launcherApplication.getSystemService("usagestats");
        final Calendar instance = Calendar.getInstance();
        final long endTime = instance.getTimeInMillis();
        // Field 7 is Calendar.DAY_OF_WEEK, and adding to it moves the date by whole days, so the
        // window starts 15 days before now.
        instance.add(7, -15);
        final long beginTime = instance.getTimeInMillis();
        final List<UsageStats> usageStatsList = UsageStatsQuery.query(usageStatsManager, beginTime, endTime);
        if (usageStatsList != null) {
            if (usageStatsList.size() > 0) {
                for (final UsageStats usageStats : usageStatsList) {
                    final SortFavorite sortFavorite = new SortFavorite();
                    sortFavorite.mPackage = usageStats.getPackageName();
                    // Example: installed text a.b;;c.d;; becomes ;;a.b;;c.d;;, in which ;;c.d;;
                    // matches, while a package named c would not match the inside of c.d.
                    if (!(";;" + installedPackages).contains(";;" + sortFavorite.mPackage + ";;") || TextUtils.isEmpty(sortFavorite.mPackage) || TextUtils.equals(sortFavorite.mPackage, "android")) {
                        continue;
                    }
                    UsageStatsTime.getTime(usageStats);
                    UsageStatsReader.readStats(usageStats);
                    com.model.creative.launcher.compat.Api21Helper.readLastTimeStamp(usageStats);
                    sortFavorite.mLastAccess = usageStats.getLastTimeStamp();
                    // Both the last timestamp and the last-used time must fall after the window
                    // start. contains() uses SortFavorite.equals to drop a second record for the
                    // same package.
                    if (sortFavorite.mLastAccess > beginTime && usageStats.getLastTimeUsed() > beginTime && !list.contains(sortFavorite)) {
                        list.add(sortFavorite);
                    }
                }
            }
        }
    }

    /**
     * Returns stored component names, most recent first, after the pending launches (newest
     * first), with duplicates removed. maxCount caps the size; -1 means no cap and also forces the
     * cache to reload from the table.
     */
    public final ArrayList<String> getRecentsFavoriteList(final int maxCount) {
        final ArrayList<String> loaded = new ArrayList<String>();
        synchronized (this.mRecentAppsStr) {
            if (maxCount == -1) {
                this.mRecentAppsStr.clear();
            }
            // When the cache is already filled, the table is not read.
            if (this.mRecentAppsStr.size() <= 0) {
                Cursor cursor = null;
                try {
                    cursor = this.mHelper.getReadableDatabase().query("favorite", new String[] { "componentname" }, null, null, null, null, "lastAccess DESC");
                    final int columnIndex = cursor.getColumnIndex("componentname");
                    if (cursor.moveToFirst()) {
                        do {
                            loaded.add(cursor.getString(columnIndex));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                // After a failed query the cache stays empty, so the next call reads the table
                // again.
                this.mRecentAppsStr.addAll(loaded);
            }
        }
        final ArrayList<String> combined = new ArrayList<String>();
        synchronized (this.mShouldInsertItemList) {
            try {
                if (this.mShouldInsertItemList.size() > 0) {
                    final ArrayList<ComponentName> pending = new ArrayList<ComponentName>(this.mShouldInsertItemList);
                    // Walking the pending list backwards puts the latest launch first, ahead of
                    // all stored entries.
                    for (int i = pending.size() - 1; i >= 0; --i) {
                        if (pending.get(i) != null) combined.add(pending.get(i).flattenToString());
                    }
                }
            } catch (Exception ignored) {
            }
        }
        combined.addAll(this.mRecentAppsStr);
        final ArrayList<String> result = new ArrayList<String>();
        final Iterator<String> iterator = combined.iterator();
        while (iterator.hasNext()) {
            final String component = iterator.next();
            if (!result.contains(component)) {
                // With maxCount = 3 and entries a, b, a, c, d the result is a, b, c; duplicates don't use
                // up the limit.
                if (result.size() >= maxCount && maxCount != -1) {
                    break;
                }
                result.add(component);
            }
        }
        return result;
    }
}
