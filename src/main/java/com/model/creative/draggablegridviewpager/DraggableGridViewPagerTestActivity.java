/*
 * Screen for rearranging the app drawer order by dragging in a DraggableGridViewPager. onCreate
 * copies and filters the launcher's all-apps list, then loadSortedApps orders it by positions
 * stored in DrawerResortManager, or by name when none are stored. applySortOrder then records
 * entries for apps that lack one. Each drag runs moveApp, which reorders appList and reassigns the
 * held indices. SaveClickListener later writes newApps and updatedApps through the package-visible
 * fields.
 */
package com.model.creative.draggablegridviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.model.creative.launcher.R;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.BaseAppCompatActivity;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.data.DrawerResortManager;
import com.model.creative.launcher.data.DrawerResortManager.SortApps;
import com.model.creative.launcher.setting.data.SettingData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DraggableGridViewPagerTestActivity extends BaseAppCompatActivity {
    private DraggableGridViewPager gridPager;

    /**
     * The two maxima start at zero and are raised only by loadSortedApps, from stored entries.
     */
    public DraggableGridViewPagerTestActivity() {
        maxSortId = 0;
        maxSortIndex = 0;
        nightMode = false;
        useDefaultOrder = false;
    }

    /**
     * Adapter backed by the activity's appList rather than ArrayAdapter's own storage. insert,
     * remove, getCount and getItem are overridden to read and change appList.
     */
    final class GridAdapter extends ArrayAdapter {
        /**
         * Changes appList without notifying observers. Callers must call notifyDataSetChanged
         * afterwards, as moveApp does.
         */
        public void insert(Object item, int index) {
            AppInfo appinfo = (AppInfo) item;
            appList.add(index, appinfo);
        }

        public void remove(Object item) {
            AppInfo appinfo = (AppInfo) item;
            // Removes the first element equal to the item.
            appList.remove(appinfo);
        }

        public int getCount() {
            if (appList != null)
                return appList.size();
            else
                return 0;
        }

        public Object getItem(int position) {
            return appList.get(position);
        }

        /**
         * Reuses convertView when one is given, fills in the icon and title, and tags the view
         * with its AppInfo. Each call also paints the cell's grandparent view with the night or
         * light background.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (itemView == null)
                itemView = getLayoutInflater().inflate(layoutResId, parent, false);
            AppInfo appinfo;
            ImageView imageview;
            TextView textview;
            if (appList == null)
                return itemView;
            appinfo = appList.get(position);
            imageview = (ImageView) itemView
                    .findViewById(2131362396);
            textview = (TextView) itemView.findViewById(2131362399);
            textview.setText(appinfo.title);
            if (nightMode) {
                textview.setTextColor(getResources().getColor(2131099769));
                ((View) parent.getParent()).setBackgroundColor(itemView
                        .getResources().getColor(2131099766));
            } else {
                textview.setTextColor(Color.BLACK);
                ((View) parent.getParent())
                        .setBackgroundColor(0xfffafafa);
            }
            // A null or recycled bitmap falls back to the default activity icon, because drawing a
            // recycled bitmap throws.
            if (appinfo.iconBitmap != null && !appinfo.iconBitmap.isRecycled())
                imageview.setImageBitmap(appinfo.iconBitmap);
            else
                imageview.setImageDrawable(defaultIcon);
            itemView.setTag(appinfo);
            return itemView;
        }

        /**
         * The same resource id the constructor passes to the superclass; getView inflates it for
         * new cells.
         */
        private int layoutResId = 2131558590;

        public GridAdapter(Context context) {
            // The superclass gets no list; the overridden methods above work on appList instead.
            super(context, 2131558590, (List) null);
        }
    }

    /**
     * Sorts appList. With no stored entries it uses the launcher's name comparator. Otherwise it
     * maps stored entries by flattened component name, tracks the largest sIndex and sId, and
     * sorts by sIndex. Both paths then call applySortOrder.
     */
    private void loadSortedApps() {
        ArrayList storedSortApps = resortManager.getSortApps();
        Comparator comparator;
        if (storedSortApps.size() == 0) {
            useDefaultOrder = true;
            comparator = LauncherModel.getAppNameComparator();
        } else {
            useDefaultOrder = false;
            sortAppsByComponent.clear();
            Iterator iterator = storedSortApps.iterator();
            // For example, stored entries (index 4, id 7) and (index 9, id 2) give maxSortIndex 9
            // and maxSortId 7, so new apps are placed after index 9.
            do {
                if (!iterator.hasNext())
                    break;
                SortApps sortapps = (SortApps) iterator
                        .next();
                sortAppsByComponent
                        .put(sortapps.sComponentName, sortapps);
                int largerIndex;
                int largerId;
                if (sortapps.sIndex > maxSortIndex)
                    largerIndex = sortapps.sIndex;
                else
                    largerIndex = maxSortIndex;
                maxSortIndex = largerIndex;
                if (sortapps.sId > maxSortId)
                    largerId = sortapps.sId;
                else
                    largerId = maxSortId;
                maxSortId = largerId;
            } while (true);
            // Stored apps compare by sIndex; an app with no stored entry is queued in newApps and
            // compares by the index it is given there.
            comparator = new Comparator() {
                public final int compare(Object lhs, Object rhs) {
                    AppInfo lhsApp = (AppInfo) lhs;
                    AppInfo rhsApp = (AppInfo) rhs;
                    try {
                        SortApps lhsSort = sortAppsByComponent
                                .get(lhsApp.componentName
                                        .flattenToString());
                        SortApps rhsSort = sortAppsByComponent
                                .get(rhsApp.componentName
                                        .flattenToString());
                        // Apps without a stored position are queued once for insertion
                        if (lhsSort == null) {
                            SortApps newEntry = new SortApps();
                            newEntry.sAppName = lhsApp.title
                                    .toString();
                            newEntry.sComponentName = lhsApp.componentName
                                    .flattenToString();
                            // The first unseen app gets maxSortIndex + 1, the next gets + 2, and
                            // so on. New apps therefore sort after all stored ones, in the order
                            // the sort first meets them.
                            newEntry.sIndex = 1
                                    + (maxSortIndex + newApps
                                    .size());
                            // The queue is searched first, so an app compared many times is queued
                            // only once and keeps the index it first received. The loop leaves
                            // queuedEntry on the match or on the newly added entry.
                            Iterator iterator = newApps.iterator();
                            SortApps queuedEntry;
                            do {
                                if (!iterator.hasNext()) {
                                    queuedEntry = newEntry;
                                    newApps.add(newEntry);
                                    break;
                                }
                                queuedEntry = (SortApps) iterator
                                        .next();
                            } while (!queuedEntry.sComponentName
                                    .equals(newEntry.sComponentName));
                            lhsSort = queuedEntry;
                        }
                        if (rhsSort == null) {
                            SortApps newEntry = new SortApps();
                            newEntry.sAppName = rhsApp.title
                                    .toString();
                            newEntry.sComponentName = rhsApp.componentName
                                    .flattenToString();
                            newEntry.sIndex = 1
                                    + (maxSortIndex + newApps
                                    .size());
                            Iterator iterator = newApps.iterator();
                            SortApps queuedEntry;
                            do {
                                if (!iterator.hasNext()) {
                                    queuedEntry = newEntry;
                                    newApps.add(newEntry);
                                    break;
                                }
                                queuedEntry = (SortApps) iterator
                                        .next();
                            } while (!queuedEntry.sComponentName
                                    .equals(newEntry.sComponentName));
                            rhsSort = queuedEntry;
                        }
                        if (lhsSort.sIndex > rhsSort.sIndex)
                            return 1;
                        else if (lhsSort.sIndex < rhsSort.sIndex)
                            return -1;
                    } catch (Exception exception) {
                        return 0;
                    }
                    return 0;
                }
            };
        }
        Collections.sort(appList, comparator);
        // Runs on both paths. With the default order it creates entries for all apps; otherwise it
        // stores the queued new apps.
        applySortOrder(storedSortApps);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar takes the same colour as the toolbar set below.
            window.setStatusBarColor(Color.parseColor("#6A63FF"));
        }
        setContentView(2131558591);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(2131887845);
        toolbar.setBackgroundColor(0xff6a63ff);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LauncherAppState launcherappstate = LauncherAppState
                .getInstance(this);
        nightMode = SettingData
                .getNightModeEnable(getApplicationContext());
        // Sorting and dragging change this clone rather than the model's own list.
        appList = (ArrayList) launcherappstate.getModel().mBgAllAppsList.data
                .clone();
        Launcher.hideAndPfolderAppIfNeeds(this, appList);
        Launcher.folderAppIfNeeds(appList);
        newApps = new ArrayList();
        cachedApps = new ArrayList();
        updatedApps = new ArrayList();
        sortAppsByComponent = new HashMap();
        defaultIcon = launcherappstate.getIconCache()
                .getFullResDefaultActivityIcon();
        resortManager = DrawerResortManager.getInstance(this);
        // Exceptions from loading are swallowed, so the grid still opens with appList in whatever
        // order it had reached.
        try {
            loadSortedApps();
        } catch (Exception exception) {
        }
        gridPager = (DraggableGridViewPager) findViewById(2131362401);
        adapter = new GridAdapter(this);
        gridPager.setAdapter(adapter);
        gridPager.setPageListener(new EmptyPagerListener());
        gridPager.setOnItemClickListener(new ItemClickListener());
        gridPager.setOnItemLongClickListener(new ItemLongClickListener());
        gridPager.setGridListener(new DraggableGridViewPager.GridListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                moveApp(oldIndex, newIndex);
            }
        });
        TextView closeButton = (TextView) findViewById(2131362081);
        TextView saveButton = (TextView) findViewById(2131362384);
        closeButton.setOnClickListener(new CloseClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * Moves the dragged app in the list and hands the indices held by the apps between the two
     * places back out in their new order; those entries are queued in updatedApps for Save.
     */
    void moveApp(int oldIndex, int newIndex) {
        // Collects the indices held by the apps from the old to the new position, inclusive. Apps
        // with no entry are skipped.
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = Math.min(oldIndex, newIndex); i <= Math.max(oldIndex, newIndex); i++) {
            SortApps sortApps = sortAppsByComponent.get(appList.get(i).componentName.flattenToString());
            if (sortApps != null)
                indices.add(sortApps.sIndex);
        }
        // For example, move the app at 1 to 3 when positions 1..3 hold indices 5, 6 and 7.
        // Afterwards those three apps take 5, 6 and 7 in their new order, so the dragged app gets
        // 7 and the other two each drop by one.
        Collections.sort(indices);
        int k = 0;
        AppInfo app = appList.get(oldIndex);
        // The dragged app is removed before it is inserted, so newIndex refers to the list without
        // it. The inclusive range still covers the same set of apps.
        adapter.remove(app);
        adapter.insert(app, newIndex);
        for (int i = Math.min(oldIndex, newIndex); i <= Math.max(oldIndex, newIndex); i++) {
            SortApps sortApps = sortAppsByComponent.get(appList.get(i).componentName.flattenToString());
            if (sortApps != null) {
                sortApps.sIndex = indices.get(k++);
                // The equals-based membership check keeps each entry queued once, however many
                // drags touch it.
                if (!updatedApps.contains(sortApps)) {
                    updatedApps.add(sortApps);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * With the default order, it creates an entry for each app, with sIndex equal to its sorted
     * position, and queues it in newApps unwritten; SaveClickListener inserts these later. With a
     * stored order, it inserts each queued new app at once and keeps the returned row id.
     */
    private void applySortOrder(ArrayList storedSortApps) {
        int appCount = appList.size();
        if (useDefaultOrder) {
            for (int position = 0; position < appCount; position++) {
                AppInfo appinfo = appList
                        .get(position);
                SortApps sortapps = new SortApps();
                sortapps.sAppName = appinfo.title.toString();
                String componentName = appinfo.componentName.flattenToString();
                sortapps.sComponentName = componentName;
                sortapps.sIndex = position;
                sortAppsByComponent.put(componentName, sortapps);
                newApps.add(sortapps);
            }

        } else {
            storedSortApps.size();
            if (!newApps.isEmpty()) {
                int newCount;
                if (resortManager == null)
                    resortManager = DrawerResortManager.getInstance(this);
                newCount = newApps.size();
                if (newCount > 0) {
                    for (int i = 0; i < newCount; i++) {
                        SortApps sortapps = (SortApps) newApps.get(i);
                        // For example, with maxSortId 7, the first two new apps are inserted with
                        // ids 8 and 9.
                        long rowId = resortManager
                                .insert(sortapps, maxSortId + 1 + i);
                        // A result of -1 keeps the entry out of the map, so moveApp skips that
                        // app.
                        if (rowId != -1L) {
                            sortapps.sId = (int) rowId;
                            sortAppsByComponent.put(sortapps.sComponentName, sortapps);
                        }
                    }

                    // Cleared so that Save does not insert these entries a second time.
                    newApps.clear();
                }
            }
        }
    }

    protected void onDestroy() {
        sortAppsByComponent.clear();
        newApps.clear();
        updatedApps.clear();
        cachedApps.clear();
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow acts like Back.
     */
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        if (menuitem.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(menuitem);
    }

    /**
     * Reports pause and resume to the analytics agent.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    DrawerResortManager resortManager;
    /**
     * Stored and newly created entries, keyed by flattened component name. Read by the comparator
     * and by moveApp.
     */
    HashMap<String, SortApps> sortAppsByComponent;
    /**
     * Entries waiting to be inserted. Filled by the comparator or by the default-order path, and
     * emptied by applySortOrder or Save.
     */
    ArrayList newApps;
    ArrayList cachedApps;
    /**
     * Entries whose sIndex moveApp changed. Save writes them through update.
     */
    ArrayList updatedApps;
    /**
     * True when no stored order existed; selects applySortOrder's path.
     */
    boolean useDefaultOrder;
    /**
     * Largest sId and sIndex among stored entries. New ids and indices are numbered after them.
     */
    private int maxSortId;
    private int maxSortIndex;
    ArrayList<AppInfo> appList;
    private boolean nightMode;
    Drawable defaultIcon;
    GridAdapter adapter;

}
