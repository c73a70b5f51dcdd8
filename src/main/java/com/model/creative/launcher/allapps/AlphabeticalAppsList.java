package com.model.creative.launcher.allapps;

import android.content.Context;
import android.text.TextUtils;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.util.AlphabeticIndexCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The apps of the all-apps grid (AllAppsRecyclerView), sorted by name and laid out as adapter
 * items: a section break (view type 0) where the first letter changes, then the app icons (view
 * type 1), numAppsPerRow to a row. The fast scroller jumps to the first item of each section.
 */
public class AlphabeticalAppsList {

    /** One item of the grid: its adapter position, view type, row and section. */
    public static class AdapterItem {
        public int position;
        public int viewType;
        public String sectionName;
        public int rowIndex;
        public int rowAppIndex;
        public AppInfo appInfo;
    }

    /** A section of the fast scroller: its name, the item it scrolls to and where it sits on the bar (0-1). */
    public static class FastScrollSectionInfo {
        public String sectionName;
        public AdapterItem fastScrollToItem;
        public float touchFraction;

        public FastScrollSectionInfo(String sectionName) {
            this.sectionName = sectionName;
        }
    }

    private final AlphabeticIndexCompat mIndexer;
    private final ArrayList<AppInfo> mApps = new ArrayList<>();
    private final ArrayList<AdapterItem> mAdapterItems = new ArrayList<>();
    private final ArrayList<FastScrollSectionInfo> mFastScrollerSections = new ArrayList<>();
    private int mNumAppsPerRow = 1;
    private int mNumAppRowsInAdapter;

    public AlphabeticalAppsList(Context context) {
        mIndexer = new AlphabeticIndexCompat(context);
    }

    public void setNumAppsPerRow(int numAppsPerRow) {
        mNumAppsPerRow = Math.max(1, numAppsPerRow);
        updateAdapterItems();
    }

    public void setApps(List<AppInfo> apps) {
        mApps.clear();
        if (apps != null) {
            mApps.addAll(apps);
        }
        Collections.sort(mApps, LauncherModel.getAppNameComparator());
        updateAdapterItems();
    }

    public List<AppInfo> getApps() {
        return mApps;
    }

    public ArrayList<AdapterItem> getAdapterItems() {
        return mAdapterItems;
    }

    public List<FastScrollSectionInfo> getFastScrollerSections() {
        return mFastScrollerSections;
    }

    public int getNumAppRows() {
        return mNumAppRowsInAdapter;
    }

    private void updateAdapterItems() {
        mAdapterItems.clear();
        mFastScrollerSections.clear();
        String lastSectionName = null;
        FastScrollSectionInfo lastSection = null;
        int position = 0;
        int appIndex = 0;
        int numRows = 0;
        for (AppInfo info : mApps) {
            String sectionName = mIndexer.computeSectionName(info.title);
            if (lastSectionName == null || !TextUtils.equals(sectionName, lastSectionName)) {
                lastSectionName = sectionName;
                lastSection = new FastScrollSectionInfo(sectionName);
                mFastScrollerSections.add(lastSection);
                AdapterItem sectionItem = new AdapterItem();
                sectionItem.position = position++;
                sectionItem.viewType = 0;
                sectionItem.sectionName = sectionName;
                sectionItem.rowIndex = numRows;
                appIndex = 0;
                mAdapterItems.add(sectionItem);
            }
            AdapterItem appItem = new AdapterItem();
            appItem.position = position++;
            appItem.viewType = 1;
            appItem.sectionName = sectionName;
            appItem.appInfo = info;
            if (appIndex % mNumAppsPerRow == 0) {
                numRows++;
            }
            appItem.rowIndex = numRows - 1;
            appItem.rowAppIndex = appIndex % mNumAppsPerRow;
            appIndex++;
            mAdapterItems.add(appItem);
            if (lastSection.fastScrollToItem == null) {
                lastSection.fastScrollToItem = appItem;
            }
        }
        mNumAppRowsInAdapter = numRows;
        // Each section sits on the scroll bar where its first row sits in the list.
        for (FastScrollSectionInfo info : mFastScrollerSections) {
            info.touchFraction = mNumAppRowsInAdapter == 0 ? 0f
                    : (float) info.fastScrollToItem.rowIndex / mNumAppRowsInAdapter;
        }
    }
}
