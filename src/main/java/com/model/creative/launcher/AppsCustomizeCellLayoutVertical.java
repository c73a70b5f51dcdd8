/*
 * Shows every app and app folder in one vertically scrolling GridView that fills the page. The
 * constructor sizes the grid from the device profile. It attaches a scroll listener that lights
 * the tab host's ruler with the section names of the first and last visible cells, reports the
 * scroll offset to the elevation controller, and can dismiss the search keyboard view.
 * syncPageItems rebuilds the content: it clears the grid, places the title-sorted folders before
 * the apps in a new adapter, then turns on a hardware layer or drawing caches.
 * removeAllViewsOnPage turns that caching off again before the children go, and
 * updateSuggestAppInfos reaches the adapter only after a sync has created it.
 */
package com.model.creative.launcher;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.model.creative.launcher.allapps.HeaderElevationController;
import com.model.creative.launcher.util.AlphabeticIndexCompat;
import com.model.creative.launcher.util.WordLocaleUtils;
import com.model.creative.launcher.widget.RulerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public final class AppsCustomizeCellLayoutVertical extends AppsCustomizeCellLayout {

    /**
     * The grid that holds every cell. It is built once in the constructor and repopulated on each
     * syncPageItems.
     */
    AppsCustomizeVerticalContainer mShortcutsAndWidgets;
    /**
     * Null until the first syncPageItems, and replaced by a new adapter on every sync.
     */
    private AppsCustomizeVerticalAdapter mAdapter;
    public Launcher mLauncher;
    /**
     * Taken from the tab host in the constructor and null when there is none, so each use checks
     * it first.
     */
    RulerView rulerView;
    /**
     * Assigned only at the end of the constructor. While it is null, section names fall back to
     * WordLocaleUtils' first letter.
     */
    AlphabeticIndexCompat mIndex;
    HeaderElevationController mElevationController;

    public AppsCustomizeCellLayoutVertical(Launcher launcher, AppsCustomizePagedView parent) {
        super(launcher, parent, "APPS");
        mLauncher = launcher;
        // Clears whatever the superclass constructor added, so the grid added below is the page's
        // single child, as getPageChildCount reports.
        removeAllViews();

        LauncherAppState app = LauncherAppState.getInstanceNoCreate();
        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
        int numCols = grid.allAppsNumCols;

        mElevationController = ((AppsCustomizePagedView) mParent).getElevationController();

        int width = grid.cellWidthPx;
        int height = grid.cellHeightPx;
        mShortcutsAndWidgets = new AppsCustomizeVerticalContainer(mLauncher);
        mShortcutsAndWidgets.setGravity(Gravity.CENTER);
        // The column is as wide as the larger cell side. For example, an 80 x 96 px cell gets 96
        // px columns.
        mShortcutsAndWidgets.setColumnWidth(Math.max(width, height));
        mShortcutsAndWidgets.setNumColumns(numCols);
        mShortcutsAndWidgets.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
                // getChildAt indexes attached child views, not adapter positions, so child 0 is
                // the first visible cell and child visibleItemCount - 1 the last. With nothing
                // visible the index is -1, the lookup gives null, and both titles stay empty.
                View v = mShortcutsAndWidgets.getChildAt(0);
                View lastView = mShortcutsAndWidgets.getChildAt(visibleItemCount - 1);
                String title = "";
                String nextTitle = "";
                if (v != null && v.getTag() instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) v.getTag();
                    if (mIndex != null) {
                        title = mIndex.computeSectionName(info.title);
                    } else {
                        title = WordLocaleUtils.getIntance().getFirstLetter((String) info.title);
                    }
                }
                if (lastView != null && lastView.getTag() instanceof ItemInfo) {
                    ItemInfo nexInfo = (ItemInfo) lastView.getTag();
                    if (mIndex != null) {
                        nextTitle = mIndex.computeSectionName(nexInfo.title);
                    } else {
                        nextTitle = WordLocaleUtils.getIntance().getFirstLetter((String) nexInfo.title);
                    }
                }
                if (rulerView != null)
                    rulerView.lightRuler(title, nextTitle, false);
                // Sent on every scroll callback, using the pixel offset that the container exposes
                // publicly.
                mElevationController.onScrolled(mShortcutsAndWidgets
                        .computeVerticalScrollOffset());

                if (Utilities.IS_CREATIVE_LAUNCHER) {
                    if (mParent != null) {
                        AppsCustomizeTabHost tabHost = ((AppsCustomizePagedView) mParent).getTabHost();
                        // The keyboard view is only dismissed once the first visible item has
                        // moved past position 0.
                        if (tabHost != null && firstVisibleItem != 0) {
                            tabHost.tryRemoveSearchKBView();
                        }
                    }
                }
            }
        });
        addView(mShortcutsAndWidgets);
        AppsCustomizeTabHost tabHost = ((AppsCustomizePagedView) mParent).getTabHost();
        if (tabHost != null) {
            rulerView = tabHost.mRulerView;
            // The last column's names lie clear of the ruler drawn over the grid's right edge
            mShortcutsAndWidgets.setPadding(0, 0, rulerView.getLayoutParams().width, 0);
        }
        mIndex = mLauncher.getAlphabeticIndexCompat();


    }

    @Override
    public void removeAllViewsOnPage() {
        // Undoes the caching that syncPageItems sets up, matching its branch: drop the hardware
        // layer when accelerated, otherwise stop drawing children from cache.
        if (mShortcutsAndWidgets.isHardwareAccelerated()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mShortcutsAndWidgets.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        } else {
            setChildrenDrawnWithCacheEnabled(false);
        }

        // removeAllViewsInLayout detaches the children without requesting a new layout pass.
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

        AppsCustomizePagedView parent = ((AppsCustomizePagedView) mParent);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
        // Only the "APPS" tag collects content. With any other tag both lists stay empty and the
        // adapter gets no items.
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
                    // Titles are compared trimmed with the default locale's Collator, so " Tools"
                    // sorts as if it were "Tools".
                    Collator collator = Collator.getInstance();
                    return collator.compare(folderInfo.title.toString().trim(), folderInfo2.title
                            .toString().trim());
                }
            });
        }

        // Folders come first, so adapter positions 0 to folders.size() - 1 are folders and the
        // apps follow.
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();
        infos.addAll(folders);
        infos.addAll(apps);
        mAdapter = new AppsCustomizeVerticalAdapter(infos, mLauncher,
                (AppsCustomizePagedView) mParent, mShortcutsAndWidgets);
        // The parent's current suggestions go to the fresh adapter with the flag false;
        // updateSuggestAppInfos passes true.
        mAdapter.updateSuggestInfos(parent.mSuggestApps, false);
        mShortcutsAndWidgets.setAdapter(mAdapter);
        mAdapter.setGridView(mShortcutsAndWidgets);
        // The caching choice pairs with removeAllViewsOnPage: a hardware layer with
        // acceleration, drawing caches without it.
        if (mShortcutsAndWidgets.isHardwareAccelerated()) {
            mShortcutsAndWidgets.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
        }
    }

    public GridView getAppsCustomizeVerticalContainer() {
        return mShortcutsAndWidgets;
    }

    /**
     * Overriding these three protected scroll measures as public lets the enclosing class call
     * them; the scroll listener uses computeVerticalScrollOffset.
     */
    final class AppsCustomizeVerticalContainer extends GridView {

        public AppsCustomizeVerticalContainer(Launcher launcher) {
            super(launcher);
        }

        @Override
        public int computeVerticalScrollExtent() {
            return super.computeVerticalScrollExtent();
        }

        @Override
        public int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

        @Override
        public int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }
    }

    @Override
    public int getPageChildCount() {
        return 1;
    }

    @Override
    public void jumpToPosition(int position) {
        // position is an adapter index in the folders-then-apps order, so it counts the folders
        // before any app.
        mShortcutsAndWidgets.setSelection(position);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        // Only the children attached at this moment have their caches changed or built.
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
    public void setGridSize(int x, int y) {
        super.setGridSize(x, y);
    }


    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Only a nine-patch background supplies padding here. The grid takes its top and bottom
        // from it and fixed 5 px left and 15 px right insets.
        if (background instanceof NinePatchDrawable) {
            Rect bgPadding = new Rect();
            background.getPadding(bgPadding);
            // The field is assigned only after the superclass constructor returns, so a background
            // set during that constructor finds it null.
            if (mShortcutsAndWidgets != null) {
                mShortcutsAndWidgets.setPadding(5, bgPadding.top, 15,
                        bgPadding.bottom);
            }
        }
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (background instanceof NinePatchDrawable) {
            Rect bgPadding = new Rect();
            background.getPadding(bgPadding);
            if (mShortcutsAndWidgets != null) {
                mShortcutsAndWidgets.setPadding(5, bgPadding.top, 15,
                        bgPadding.bottom);
                // Unlike setBackground, this path also passes the background padding to the
                // elevation controller.
                mElevationController.updateBackgroundPadding(bgPadding);
            }
        }
    }

    /**
     * Does nothing before the first syncPageItems, because mAdapter is still null then.
     */
    public void updateSuggestAppInfos() {
        AppsCustomizePagedView parent = ((AppsCustomizePagedView) mParent);
        if (mAdapter != null && parent != null) {
            mAdapter.updateSuggestInfos(parent.mSuggestApps, true);
        }
    }


}
