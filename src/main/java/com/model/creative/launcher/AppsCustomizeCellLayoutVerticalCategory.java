/*
 * Shows the apps as a list with pinned section headers, grouped either by how long ago each app
 * was installed or by the first letter of its index key. The constructor builds the
 * PinnedHeaderListView and a scroll listener that maps the first and last visible rows to
 * CategoryAdapter sections. It uses those sections to light the ruler, and it also reports the
 * scroll offset and can dismiss the search keyboard view. syncPageItems rebuilds everything: it
 * clears the list and gathers apps and title-sorted folders. The tab host's mSortStyle then picks
 * the grouping, and the method calls makeSections, installs the pinned header and the adapter, and
 * turns on caching. The two jumpToPosition overloads turn a ruler letter or a child position into
 * a list row.
 */
package com.model.creative.launcher;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.model.creative.launcher.allapps.HeaderElevationController;
import com.model.creative.launcher.list.PinnedHeaderListView;
import com.model.creative.launcher.util.AlphabeticIndexCompat;
import com.model.creative.launcher.util.WordLocaleUtils;
import com.model.creative.launcher.widget.RulerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public final class AppsCustomizeCellLayoutVerticalCategory extends AppsCustomizeCellLayout {

    private Launcher mLauncher;
    PinnedHeaderListView mShortcutsAndWidgets;
    /**
     * Null until the first syncPageItems, so the scroll listener and jumpToPosition(String) check
     * it before use.
     */
    CategoryAdapter mCategoryAdapter;
    RulerView rulerView;
    /**
     * The device profile captured in the constructor. It supplies the adapter's cell dimensions
     * and the pinned header's size.
     */
    private DeviceProfile grid;
    HeaderElevationController mElevationController;

    public AppsCustomizeCellLayoutVerticalCategory(Launcher launcher, AppsCustomizePagedView
            parent) {

        super(launcher, parent, "APPS");
        mLauncher = launcher;
        AppsCustomizeTabHost tabHost = ((AppsCustomizePagedView) mParent).getTabHost();
        if (tabHost != null) {
            rulerView = tabHost.mRulerView;
        }
        mLauncher.getAlphabeticIndexCompat();
        removeAllViews();
        grid = LauncherAppState.getInstanceNoCreate().getDynamicGrid()
                .getDeviceProfile();

        mShortcutsAndWidgets = new PinnedHeaderListView(mLauncher);
        // A null divider leaves no lines drawn between rows.
        mShortcutsAndWidgets.setDivider(null);
        mElevationController = ((AppsCustomizePagedView) mParent).getElevationController();
        mShortcutsAndWidgets.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
                mElevationController.onScrolled(mShortcutsAndWidgets
                        .computeVerticalScrollOffset());

                // Positions here are adapter rows. Nothing is lit until an adapter exists and the
                // first visible row lies inside it.
                if (mCategoryAdapter != null && firstVisibleItem < mCategoryAdapter
                        .getCount()) {
                    // For example, with first row 4 and 6 rows visible the last row is 9, and the
                    // section lookup runs only if 9 is below getCount().
                    int endVisiblePosition = firstVisibleItem + visibleItemCount - 1;
                    String firstLetter = "";
                    String endLetter = "";
                    if (endVisiblePosition < mCategoryAdapter.getCount()) {
                        int categoryFirst = mCategoryAdapter.getSectionForPosition
                                (firstVisibleItem);
                        int categoryEnd = mCategoryAdapter.getSectionForPosition
                                (endVisiblePosition);

                        // If either section index falls outside the sections array, the ruler
                        // keeps its current letters.
                        if (categoryFirst >= 0 && categoryFirst < mCategoryAdapter
                                .getSections().length && categoryEnd >= 0 && categoryEnd <
                                mCategoryAdapter.getSections().length) {
                            firstLetter = mCategoryAdapter.getSections()[categoryFirst].toString();
                            endLetter = mCategoryAdapter.getSections()[categoryEnd].toString();
                            if (rulerView != null)
                                rulerView.lightRuler(firstLetter, endLetter, false);
                        }
                        // This sits inside the last-row check, so the keyboard view is dismissed
                        // only when that row is within the adapter and the first visible row is
                        // past 0.
                        if (Utilities.IS_CREATIVE_LAUNCHER) {
                            if (mParent != null) {
                                AppsCustomizeTabHost tabHost = ((AppsCustomizePagedView)
                                        mParent).getTabHost();
                                if (tabHost != null && firstVisibleItem != 0) {
                                    tabHost.tryRemoveSearchKBView();
                                }
                            }
                        }
                    }
                }
            }
        });

        addView(mShortcutsAndWidgets);
        // Fast scrolling is off and the scrollbar is drawn over the content at the right edge.
        mShortcutsAndWidgets.setFastScrollEnabled(false);
        mShortcutsAndWidgets.setFastScrollAlwaysVisible(false);
        mShortcutsAndWidgets.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mShortcutsAndWidgets.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);

    }

    @Override
    public void removeAllViewsOnPage() {
        // Mirrors the caching branch at the end of syncPageItems, removing the layer or cache
        // before the rows are detached.
        if (mShortcutsAndWidgets.isHardwareAccelerated()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mShortcutsAndWidgets.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        } else {
            setChildrenDrawnWithCacheEnabled(false);
        }

        mShortcutsAndWidgets.removeAllViewsInLayout();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void syncPageItems() {
        if (mShortcutsAndWidgets == null) {
            return;
        }
        removeAllViewsOnPage();
        System.gc();

        AppsCustomizePagedView parent = ((AppsCustomizePagedView) mParent);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
        if (TextUtils.equals(mTabtag, "APPS")) {
            // add all apps
            apps.addAll(parent.mApps);
            // add all folders
            folders = new ArrayList<FolderInfo>();
            Collection<FolderInfo> values = LauncherModel.sAppsFolders.values();
            for (FolderInfo folderInfo : values) {
                folders.add(folderInfo);
            }

            Collections.sort(folders, new Comparator<FolderInfo>() {
                @Override
                public int compare(FolderInfo folderInfo, FolderInfo folderInfo2) {
                    Collator collator = Collator.getInstance();
                    return collator.compare(folderInfo.title.toString().trim(), folderInfo2.title
                            .toString().trim());
                }
            });
        }
        // A new adapter is built on every sync, so categories from an earlier sync never carry
        // over.
        mCategoryAdapter = new CategoryAdapter(mLauncher, mShortcutsAndWidgets);
        // mSortStyle 1 groups by install age newest first and 2 oldest first. Any other value
        // groups by index letter.
        int sortStyle = parent.getTabHost().mSortStyle;

        // The cell dimensions are given to the adapter before any category is added.
        mCategoryAdapter.setCellDimensions(grid);
        if (sortStyle == 1) {
            bindAdapterbyTime(mCategoryAdapter, apps, folders, 1);
        } else if (sortStyle == 2) {
            bindAdapterbyTime(mCategoryAdapter, apps, folders, 2);
        } else {
            // In letter mode all folders share the "#" category, which is added first and even
            // when there are no folders.
            ArrayList<ItemInfo> indexFolders = new ArrayList<ItemInfo>(folders);
            mCategoryAdapter.addCategory("#", indexFolders);
            // add index info
            WordLocaleUtils wordLocaleUtils = WordLocaleUtils.getIntance();
            AlphabeticIndexCompat mIndex = mLauncher.getAlphabeticIndexCompat();

            for (AppInfo info : apps) {
                // Null entries are skipped, and an app with an empty title is filed under "#".
                if (info == null) continue;
                String indexStr;
                if (TextUtils.isEmpty(info.title)) {
                    indexStr = "#".toUpperCase();
                } else {
                    String tittle = info.title.toString();
                    String pinyin;
                    if (mIndex != null) {
                        // The section name comes from the alphabetic index when the launcher
                        // provides one, otherwise from WordLocaleUtils' sort key.
                        pinyin = mIndex.computeSectionName(tittle);
                    } else {
                        pinyin = wordLocaleUtils.getSortKey(tittle);
                    }
                    // An app whose key comes out empty is left out of every category.
                    if (TextUtils.isEmpty(pinyin)) {
                        continue;
                    }
                    // Only the key's first character counts. For example, a key starting "m" files
                    // the app under "M", and one starting "7" under "#".
                    String nameIndex = pinyin.substring(0, 1);
                    int mChar = nameIndex.codePointAt(0);
                    // digits and the no-break space are grouped under "#"
                    boolean isAlphabet = false;
                    if (!TextUtils.isEmpty(nameIndex)) {
                        char index = nameIndex.charAt(0);
                        isAlphabet = '0' <= index && '9' >= index;
                    }
                    indexStr = isAlphabet || mChar == 0xa0 ? "#" : nameIndex.toUpperCase();

                }

                // Apps are appended in the parent's order under the category named by indexStr.
                mCategoryAdapter.addCategory(info, indexStr);
            }
        }

        // Sections are built once, after every category has been added, so the scroll listener and
        // jumps see the final grouping.
        mCategoryAdapter.makeSections();

        // The header is inflated against the list for its layout params but not attached, and the
        // list then takes it as its pinned header.
        TextView v = (TextView) (LayoutInflater.from(mLauncher).inflate(R.layout.section_header,
                mShortcutsAndWidgets, false));
        mShortcutsAndWidgets.setPinnedHeaderView(v);
        // The header spans one cell width and stands 40 px taller than a cell. For example, a 96
        // px cell gives a 136 px header.
        v.setWidth(grid.cellWidthPx);
        v.setHeight(grid.cellHeightPx + 40);
        mShortcutsAndWidgets.setAdapter(mCategoryAdapter);
        mShortcutsAndWidgets.setEnableHeaderTransparencyChanges();
        if (mShortcutsAndWidgets.isHardwareAccelerated()) {
            mShortcutsAndWidgets.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
        }
    }

    /**
     * Folders come first under the sort_folder label, but only when there are any. Apps are then
     * split into four age buckets, and each non-empty bucket becomes a category in the order
     * intType selects.
     */
    private void bindAdapterbyTime(CategoryAdapter adapter, ArrayList<AppInfo> list, ArrayList<FolderInfo> folderInfos, int intType) {
        Resources res = mLauncher.getResources();
        if (folderInfos.size() > 0) {
            adapter.addCategory(res.getString(R.string.sort_folder), new ArrayList<ItemInfo>(folderInfos));
        }

        final ArrayList<ItemInfo> todayList = new ArrayList<ItemInfo>();
        final ArrayList<ItemInfo> secondList = new ArrayList<ItemInfo>();
        final ArrayList<ItemInfo> thirdList = new ArrayList<ItemInfo>();
        final ArrayList<ItemInfo> fourthList = new ArrayList<ItemInfo>();

        // A day is 86,400,000 ms, a week is 7 days and a month is taken as 30 days.
        final long dayMill = 24 * 60 * 60 * 1000;
        final long week = dayMill * 7;
        final long month = dayMill * 30;

        for (ItemInfo itemInfo : list) {
            if (itemInfo == null) continue;

            final long installTime = itemInfo.firstInstallTime;
            // The clock is read again for each item, and offset is how long ago the app was
            // installed.
            final long systemTime = System.currentTimeMillis();
            final long offset = systemTime - installTime;

            // The limits are inclusive. An app installed exactly 24 h ago lands in todayList, 3
            // days ago in secondList, 10 days in thirdList and 45 days in fourthList. A negative
            // offset also lands in todayList.
            if (offset <= dayMill) {
                todayList.add(itemInfo);
            } else if (offset <= week) {
                secondList.add(itemInfo);
            } else if (offset <= month) {
                thirdList.add(itemInfo);
            } else {
                fourthList.add(itemInfo);
            }
        }

        // type 2 lists the oldest installs first, any other type the newest first
        if (intType == 2) {
            // Empty buckets add no category, so no header appears for them.
            if (fourthList.size() > 0) {
                adapter.addCategory(res.getString(R.string.sort_four), fourthList);
            }

            if (thirdList.size() > 0) {
                adapter.addCategory(res.getString(R.string.sort_three), thirdList);
            }

            if (secondList.size() > 0) {
                adapter.addCategory(res.getString(R.string.sort_second), secondList);
            }

            if (todayList.size() > 0) {
                adapter.addCategory(res.getString(R.string.sort_today), todayList);
            }
        } else {
            if (todayList.size() > 0) {
                adapter.addCategory(res.getString(R.string.sort_today), todayList);
            }

            if (secondList.size() > 0) {
                adapter.addCategory(res.getString(R.string.sort_second), secondList);
            }

            if (thirdList.size() > 0) {
                adapter.addCategory(res.getString(R.string.sort_three), thirdList);
            }

            if (fourthList.size() > 0) {
                adapter.addCategory(res.getString(R.string.sort_four), fourthList);
            }
        }

    }


    public PinnedHeaderListView getCategoryListView() {
        return mShortcutsAndWidgets;
    }

    @Override
    public int getPageChildCount() {
        return 1;
    }

    /** A ruler letter: the list's rows hold several apps, so the letter's category gives its first row. */
    @Override
    public void jumpToPosition(String location) {
        // A letter with no category gives a negative row, and the list stays where it is.
        int row = mCategoryAdapter == null ? -1 : mCategoryAdapter.getSectionForString(location);
        if (row >= 0) {
            mShortcutsAndWidgets.setSelection(row);
        }
    }

    @Override
    public void jumpToPosition(int position) {
        Adapter adapter = mShortcutsAndWidgets.getAdapter();
        // The child position is mapped to a list row through the adapter, and the list scrolls to
        // that row.
        int section = ((CategoryAdapter) adapter).getSectionForChild(position);

        mShortcutsAndWidgets.setSelection(section);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        // Only the rows attached at this moment have their caches changed or built.
        final int count = mShortcutsAndWidgets.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = mShortcutsAndWidgets.getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            if (enabled) {
                // Update the drawing caches
                view.buildDrawingCache(true);
            }
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Horizontal padding is always dropped. For example, setPadding(10, 20, 10, 30) applies
        // (0, 20, 0, 30).
        super.setPadding(0, top, 0, bottom);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // Only a nine-patch background's top and bottom padding reach the list and the elevation
        // controller. The null check covers a call made during the superclass constructor, before
        // the field is assigned.
        if (background instanceof NinePatchDrawable) {
            Rect bgPadding = new Rect();
            background.getPadding(bgPadding);
            if (mShortcutsAndWidgets != null) {
                mShortcutsAndWidgets.setPadding(0,
                        bgPadding.top, 0,
                        bgPadding.bottom);
                mElevationController.updateBackgroundPadding(bgPadding);
            }
        }
    }


}
