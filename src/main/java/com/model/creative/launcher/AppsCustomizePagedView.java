package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.allapps.HeaderElevationController;
import com.model.creative.launcher.data.DrawerResortManager;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import launcher.suggest.RecentAppsProvider;

/**
 * The pages of the app drawer. In the horizontal style the apps fill grids page after page; the
 * vertical, list and category styles show one page that scrolls (AppsCustomizeCellLayoutVertical,
 * -List and -VerticalCategory). Tapping an app starts it; a long press drags it to the home screen.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements
        View.OnClickListener, View.OnKeyListener, DragSource, PagedViewIcon.PressedCallback {

    /** The number of rows of a drawer page. */
    public static int ALLAPPS_PAGE_COUNTY = 5;

    static final String STYLE_HORIZONTAL = "Horizontal";
    static final String STYLE_VERTICAL = "Vertical";
    static final String STYLE_LIST = "List";
    static final String STYLE_CATEGORY = "Category";

    protected Launcher mLauncher;
    private final LayoutInflater mLayoutInflater;

    /** The apps the drawer shows, in the chosen sort. */
    public ArrayList<AppInfo> mApps = new ArrayList<AppInfo>();
    /** The apps suggested at the top of the vertical style. */
    public ArrayList<AppInfo> mSuggestApps = new ArrayList<AppInfo>();
    /** The drawer's folders. */
    final ArrayList<FolderInfo> mFolders = new ArrayList<FolderInfo>();

    private boolean mIsEditMode = false;
    private boolean mInSearch = false;
    private PagedViewIcon mPressedIcon;
    private HeaderElevationController mElevationController;
    private int mNumAppsPages;
    /** The settings the pages were last built for (settingsKey). */
    private String mBuiltFor;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        mContentIsRefreshable = true;
        mIsDataReady = false;
    }

    @Override
    protected void init() {
        super.init();
        mCenterPagesVertically = false;
    }

    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
    }

    private String getStyle() {
        return SettingData.getDrawerOrientation(getContext());
    }

    private boolean isPagedStyle() {
        return STYLE_HORIZONTAL.equals(getStyle());
    }

    /** The tab host the pages sit in, or null. */
    public AppsCustomizeTabHost getTabHost() {
        View v = this;
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
            if (v instanceof AppsCustomizeTabHost) {
                return (AppsCustomizeTabHost) v;
            }
        }
        return null;
    }

    /** The controller of the header's shadow, made for the tab host's header (a view not shown when it has none). */
    public HeaderElevationController getElevationController() {
        if (mElevationController == null) {
            AppsCustomizeTabHost host = getTabHost();
            View header = host != null ? host.findViewById(R.id.apps_customize_header) : null;
            mElevationController = new HeaderElevationController(header != null ? header : new View(getContext()));
        }
        return mElevationController;
    }

    public boolean ismIsEditMode() {
        return mIsEditMode;
    }

    // ------------------------------------------------------------------ data

    /**
     * Shows these apps (hidden ones are left out) in the sort the user chose: by name, newest or
     * oldest installed first, or the manual order saved in sort.db (apps not in it follow by name).
     */
    public void setApps(ArrayList<AppInfo> list) {
        mApps.clear();
        mApps.addAll(list);
        Launcher.hideAndPfolderAppIfNeeds(getContext(), mApps);
        Collections.sort(mApps, LauncherModel.getAppNameComparator());
        mBuiltFor = settingsKey();
        int sort = SettingData.getAppsSort(getContext());
        if (sort == 1 || sort == 2) {
            final int sign = sort == 1 ? -1 : 1;
            Collections.sort(mApps, (a, b) -> sign * Long.compare(a.firstInstallTime, b.firstInstallTime));
        } else if (sort == 3) {
            final HashMap<String, Integer> order = new HashMap<String, Integer>();
            for (Object o : DrawerResortManager.getInstance(getContext()).getSortApps()) {
                DrawerResortManager.SortApps sortApps = (DrawerResortManager.SortApps) o;
                order.put(sortApps.sComponentName, sortApps.sIndex);
            }
            Collections.sort(mApps, (a, b) -> Integer.compare(
                    order.getOrDefault(a.componentName.flattenToString(), Integer.MAX_VALUE),
                    order.getOrDefault(b.componentName.flattenToString(), Integer.MAX_VALUE)));
        }
        ALLAPPS_PAGE_COUNTY = SettingData.getDrawerGridRow(getContext());
        mIsDataReady = true;
        mSuggestApps = RecentAppsProvider.loadSuggestApps(mLauncher);
        updatePageCounts();
        invalidatePageData();
    }

    /** The drawer settings the pages follow: grid, sort (with the manual order), style, the hidden apps and two-line labels. */
    private String settingsKey() {
        Context context = getContext();
        // The manual order saved again keeps the sort value 3: its places are part of the key
        StringBuilder manualOrder = new StringBuilder();
        if (SettingData.getAppsSort(context) == 3) {
            for (Object o : DrawerResortManager.getInstance(context).getSortApps()) {
                manualOrder.append(((DrawerResortManager.SortApps) o).sIndex).append(',');
            }
        }
        return SettingData.getDrawerGridRow(context) + "x" + SettingData.getDrawerGridColumn(context) + " "
                + SettingData.getAppsSort(context) + " " + getStyle() + " " + SettingData.getHideAppsJson(context)
                + " " + SettingData.getPrivateFolderAppsJson(context) + " " + SettingData.getDrawerDisplayLabelAsTwoLines(context)
                + " " + manualOrder;
    }

    /** As the drawer opens: settings changed since the pages were built bind all apps again. */
    public void rebindIfSettingsChanged() {
        if (mIsDataReady && !settingsKey().equals(mBuiltFor)) {
            LauncherModel model = mLauncher.getModel();
            synchronized (model.mBgAllAppsList) {
                setApps(new ArrayList<AppInfo>(model.mBgAllAppsList.data));
            }
        }
    }

    /** Rebuilds the pages from the apps (after an icon or name changed). */
    public void refreshAppsView() {
        updatePageCounts();
        invalidatePageData(mCurrentPage, false);
    }

    /** Gives the app of the component a new icon and title. */
    public void resetComponentNameAppInfo(ComponentName cn, Bitmap icon, String title) {
        for (AppInfo info : mApps) {
            if (cn.equals(info.componentName)) {
                if (icon != null) {
                    info.iconBitmap = icon;
                }
                if (title != null) {
                    info.title = title;
                }
            }
        }
    }

    /** Takes the folder out of the drawer. */
    public void removeFolder(FolderInfo info) {
        mFolders.remove(info);
        LauncherModel.sAppsFolders.remove(info.id);
        refreshAppsView();
    }

    private void updatePageCounts() {
        mCellCountX = SettingData.getDrawerGridColumn(getContext());
        mCellCountY = SettingData.getDrawerGridRow(getContext());
        if (isPagedStyle()) {
            mNumAppsPages = Math.max(1, (int) Math.ceil((float) mApps.size() / (mCellCountX * mCellCountY)));
        } else {
            mNumAppsPages = 1;
        }
    }

    // ------------------------------------------------------------------ pages

    @Override
    public void syncPages() {
        disablePagedViewAnimations();
        removeAllViews();
        String style = getStyle();
        for (int i = 0; i < mNumAppsPages; ++i) {
            AppsCustomizeCellLayout layout;
            if (STYLE_LIST.equals(style)) {
                layout = new AppsCustomizeCellLayoutList(mLauncher, this);
            } else if (STYLE_VERTICAL.equals(style)) {
                layout = new AppsCustomizeCellLayoutVertical(mLauncher, this);
            } else if (STYLE_CATEGORY.equals(style)) {
                layout = new AppsCustomizeCellLayoutVerticalCategory(mLauncher, this);
            } else {
                layout = new AppsCustomizeCellLayout(getContext(), this, "APPS");
                layout.setGridSize(mCellCountX, mCellCountY);
            }
            addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        enablePagedViewAnimations();
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) getPageAt(page);
        if (!isPagedStyle()) {
            layout.syncPageItems();
            return;
        }
        boolean rtl = isLayoutRtl();
        int numItemsPerPage = mCellCountX * mCellCountY;
        int offset = page * numItemsPerPage;
        int endIndex = Math.min(offset + numItemsPerPage, mApps.size());
        layout.removeAllViewsOnPage();
        for (int i = offset; i < endIndex; ++i) {
            AppInfo info = mApps.get(i);
            PagedViewIcon icon = (PagedViewIcon) mLayoutInflater.inflate(R.layout.layout_005d, layout, false);
            icon.applyFromApplicationInfo(info, true, this);
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(this);
            icon.setOnTouchListener(this);
            icon.setOnKeyListener(this);

            int index = i - offset;
            int x = index % mCellCountX;
            int y = index / mCellCountX;
            if (rtl) {
                x = mCellCountX - x - 1;
            }
            layout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(x, y, 1, 1), false);
        }
    }

    /** Each page is made with its apps as the pages are built: nothing makes a page later, as it is scrolled to. */
    @Override
    protected int getAssociatedLowerPageBound(int page) {
        return 0;
    }

    @Override
    protected int getAssociatedUpperPageBound(int page) {
        return getChildCount() - 1;
    }

    /** Calls the operator for every app icon of the drawer. */
    public void mapOverItems(boolean recurse, Workspace.ItemOperator op) {
        for (int page = 0; page < getChildCount(); page++) {
            AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) getPageAt(page);
            // The vertical and list styles hold their icons in the list added last to the page, over its empty cells.
            View list = layout.getChildAt(layout.getChildCount() - 1);
            ViewGroup container = list instanceof android.widget.AbsListView ? (ViewGroup) list : layout.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                if (v.getTag() instanceof ItemInfo) {
                    op.evaluate(v, (ItemInfo) v.getTag());
                }
            }
        }
    }

    /** Shows or hides the backgrounds of the pages (hidden while the drawer reveals). */
    public void setPageBackgroundsVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (page.getBackground() != null) {
                page.getBackground().setAlpha(visible ? 255 : 0);
            }
        }
    }

    /** The search keyboard has text: the pages show the matching apps. */
    public void enterSearch() {
        mInSearch = true;
    }

    /** The search was cleared: the pages show all apps again. */
    public void removeSearch() {
        if (mInSearch) {
            mInSearch = false;
            refreshAppsView();
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public void onClick(View v) {
        if (!mLauncher.isAllAppsVisible()) {
            return;
        }
        if (v instanceof PagedViewIcon) {
            final AppInfo appInfo = (AppInfo) v.getTag();
            if (appInfo instanceof SuggestAppInfo) {
                // A suggested app is not installed: its store page opens
                AppUtil.gotoGooglePlayByUrl(mLauncher, ((SuggestAppInfo) appInfo).mMarketUrl);
                return;
            }
            if (mPressedIcon != null) {
                mPressedIcon.lockDrawableState();
            }
            if (mLauncher.startActivitySafely(v, appInfo.intent, appInfo)) {
                mLauncher.getStats().recordLaunch(appInfo.intent, appInfo);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FocusHelper.handleAppsCustomizeKeyEvent(v, keyCode, event);
    }

    @Override
    public void iconPressed(PagedViewIcon icon) {
        // Reset the previously pressed icon and store a reference to the pressed icon so that
        // we can reset it on return to Launcher (in Launcher.onResume()); the same icon is not
        // reset, since its reset refreshes its state and so comes back here
        if (mPressedIcon != null && mPressedIcon != icon) {
            mPressedIcon.resetDrawableState();
        }
        mPressedIcon = icon;
    }

    /** Back in the launcher: the icon held pressed while its app started shows as before. */
    public void resetDrawableState() {
        if (mPressedIcon != null) {
            mPressedIcon.resetDrawableState();
            mPressedIcon = null;
        }
    }

    /** Only the paged style picks an app up by an up or down move; the other styles scroll with it. */
    @Override
    protected void determineDraggingStart(MotionEvent ev) {
        if (isPagedStyle()) super.determineDraggingStart(ev);
    }

    @Override
    protected boolean beginDragging(final View v) {
        // A suggested app is not installed: there is nothing to put on the home screen
        if (v.getTag() instanceof SuggestAppInfo || !super.beginDragging(v)) return false;
        if (v instanceof PagedViewIcon) {
            mLauncher.getWorkspace().onDragStartedWithItem(v);
            Drawable left = ((PagedViewIcon) v).getCompoundDrawables()[0];
            if (left != null) {
                // A list row (its icon on the left) drags its icon held under the finger, not the
                // whole row, so the app lands in the cell under the finger
                v.setPressed(false);
                Bitmap b = Bitmap.createBitmap(left.getBounds().width(), left.getBounds().height(),
                        Bitmap.Config.ARGB_8888);
                left.draw(new Canvas(b));
                int[] down = mLauncher.getDragController().getMotionDown();
                mLauncher.getDragController().startDrag(b, down[0] - b.getWidth() / 2,
                        down[1] - b.getHeight() / 2, this, v.getTag(), null, 1f);
            } else {
                mLauncher.getWorkspace().beginDragShared(v, this, null);
            }
            mLauncher.enterSpringLoadedDragMode();
        }
        return true;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete,
            boolean success) {
        // Return early and wait for onFlingToDeleteCompleted if this was the result of a fling
        if (isFlingToDelete) return;
        mLauncher.exitSpringLoadedDragModeDelayed(true, !success);
        cancelDragging();
    }
}
