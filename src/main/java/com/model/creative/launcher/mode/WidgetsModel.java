/*
 * updateAndClone rebuilds two views of the same packages: a map from each package to its widgets
 * and a list of the packages, which it sorts by title before returning a copy. The position
 * getters read that sorted list and use the package found there as the key into the map, so both
 * structures must always hold the same package objects. filterSpanXY prunes both in place. Only
 * updateAndClone is synchronized; the getters, clone and filterSpanXY take no lock.
 */
package com.model.creative.launcher.mode;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The widgets that can be placed, grouped by the package that offers them. */
public class WidgetsModel implements Cloneable {
    /**
     * Keyed by the same PackageItemInfo instances that mPackageItemInfos holds; lookups go through
     * those instances.
     */
    public HashMap<PackageItemInfo, ArrayList<WidgetItem>> mWidgetsList = new HashMap<>();
    private ArrayList<PackageItemInfo> mPackageItemInfos = new ArrayList<>();

    public boolean isEmpty() {
        return mPackageItemInfos.isEmpty();
    }

    public int getPackageSize() {
        return mPackageItemInfos.size();
    }

    public PackageItemInfo getPackageItemInfo(int pos) {
        return pos >= 0 && pos < mPackageItemInfos.size() ? mPackageItemInfos.get(pos) : null;
    }

    public ArrayList<WidgetItem> getSortedWidgets(int pos) {
        // An out-of-range pos yields a null key; no null key is ever stored, so the result is then
        // null.
        return mWidgetsList.get(getPackageItemInfo(pos));
    }

    @Override
    public WidgetsModel clone() {
        WidgetsModel copy = new WidgetsModel();
        for (Map.Entry<PackageItemInfo, ArrayList<WidgetItem>> entry : mWidgetsList.entrySet()) {
            // Each widget list is copied, so filtering the copy leaves this model's lists intact,
            // but the PackageItemInfo and WidgetItem objects are shared.
            copy.mWidgetsList.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        copy.mPackageItemInfos = new ArrayList<>(mPackageItemInfos);
        return copy;
    }

    /** Reads the installed widget providers again and returns a copy of the result. */
    public synchronized WidgetsModel updateAndClone(Context context) {
        PackageManager pm = context.getPackageManager();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Local to one refresh, so several providers from one package end up under a single entry.
        HashMap<String, PackageItemInfo> packages = new HashMap<>();
        mWidgetsList.clear();
        mPackageItemInfos.clear();
        int cellWidth = LauncherAppState.getInstance(context).getDynamicGrid().getDeviceProfile().cellWidthPx;
        int cellHeight = LauncherAppState.getInstance(context).getDynamicGrid().getDeviceProfile().cellHeightPx;
        for (AppWidgetProviderInfo info : appWidgetManager.getInstalledProviders()) {
            String packageName = info.provider.getPackageName();
            PackageItemInfo packageItem = packages.get(packageName);
            if (packageItem == null) {
                packageItem = new PackageItemInfo(packageName);
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                    packageItem.title = appInfo.loadLabel(pm);
                } catch (PackageManager.NameNotFoundException e) {
                    packageItem.title = packageName;
                }
                // The upper-cased first character of the title, e.g. "gmail" gives "G"; an empty
                // title gives "".
                packageItem.titleSectionName = TextUtils.isEmpty(packageItem.title) ? ""
                        : packageItem.title.toString().substring(0, 1).toUpperCase();
                packages.put(packageName, packageItem);
                mPackageItemInfos.add(packageItem);
                mWidgetsList.put(packageItem, new ArrayList<WidgetItem>());
            }
            // Rounds up to whole cells, e.g. minWidth 250 with cellWidth 100 gives (250 + 99) /
            // 100 = 3. The result is at least 1, and a zero cell size yields 1 instead of dividing
            // by zero.
            int spanX = cellWidth > 0 ? Math.max(1, (info.minWidth + cellWidth - 1) / cellWidth) : 1;
            int spanY = cellHeight > 0 ? Math.max(1, (info.minHeight + cellHeight - 1) / cellHeight) : 1;
            mWidgetsList.get(packageItem).add(new WidgetItem(info, info.loadLabel(pm), spanX, spanY));
        }
        // The launcher's own widgets, under the launcher's package; each carries its kind as its widget id.
        String[] names = context.getResources().getStringArray(R.array.own_widget_names);
        // If the launcher's own package already offers a system provider, its own widgets join
        // that entry instead of a second one.
        PackageItemInfo own = packages.get(context.getPackageName());
        if (own == null) {
            own = new PackageItemInfo(context.getPackageName());
            own.title = context.getApplicationInfo().loadLabel(pm);
            own.titleSectionName = TextUtils.isEmpty(own.title) ? "" : own.title.toString().substring(0, 1).toUpperCase();
            mPackageItemInfos.add(own);
            mWidgetsList.put(own, new ArrayList<WidgetItem>());
        }
        // Each PANEL_KINDS row holds the kind, spanX and spanY. names is read with the same index,
        // so it needs at least as many entries as PANEL_KINDS has rows.
        for (int i = 0; i < LauncherKKWidgetHost.PANEL_KINDS.length; i++) {
            LauncherAppWidgetInfo kind = new LauncherAppWidgetInfo(LauncherKKWidgetHost.PANEL_KINDS[i][0], 5);
            kind.spanX = kind.minSpanX = LauncherKKWidgetHost.PANEL_KINDS[i][1];
            kind.spanY = kind.minSpanY = LauncherKKWidgetHost.PANEL_KINDS[i][2];
            mWidgetsList.get(own).add(new WidgetItem(kind, names[i]));
        }
        // Only the list is ordered, case-insensitively by title. A null title compares as the text
        // "null".
        Collections.sort(mPackageItemInfos, new Comparator<PackageItemInfo>() {
            @Override
            public int compare(PackageItemInfo a, PackageItemInfo b) {
                return String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title));
            }
        });
        // The caller gets a copy, so it can filter without changing this model.
        return clone();
    }

    /** Keeps only the widgets that fit in spanX by spanY cells; packages left empty go. */
    public void filterSpanXY(int spanX, int spanY) {
        Iterator<Map.Entry<PackageItemInfo, ArrayList<WidgetItem>>> it = mWidgetsList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PackageItemInfo, ArrayList<WidgetItem>> entry = it.next();
            Iterator<WidgetItem> items = entry.getValue().iterator();
            while (items.hasNext()) {
                WidgetItem item = items.next();
                // An item is dropped when either span exceeds the limit, e.g. filterSpanXY(2, 2)
                // removes a 3×1 widget.
                if (item.spanX > spanX || item.spanY > spanY) {
                    items.remove();
                }
            }
            if (entry.getValue().isEmpty()) {
                // The package leaves both the list and the map, so the two stay in step.
                mPackageItemInfos.remove(entry.getKey());
                it.remove();
            }
        }
    }
}
