/*
 * Shows the app drawer's "APPS" page as one vertically scrolling list instead of a grid of cells.
 * The constructor clears the superclass children and installs a single ListView. Its scroll
 * listener turns the titles of the first and last visible rows into index letters and lights that
 * range on the tab host's ruler. syncPageItems rebuilds the whole list: it puts the apps matched
 * from drawer folders ahead of the parent paged view's apps and sets a fresh adapter. The adapter
 * creates or reuses application rows, builds folder rows, and wires the parent paged view in as
 * their input listener.
 */
package com.model.creative.launcher;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AlphabeticIndexCompat;
import com.model.creative.launcher.util.WordLocaleUtils;
import com.model.creative.launcher.widget.RulerView;

import java.util.ArrayList;

/**
 * The page has just one child, the list, so getPageChildCount reports one.
 */
public final class AppsCustomizeCellLayoutList extends AppsCustomizeCellLayout {
    private LayoutInflater mLayoutInflater;
    ListView mShortcutsAndWidgets;
    /**
     * Stays null when the parent has no tab host; onScroll checks it before lighting the ruler.
     */
    RulerView mRulerView;
    /**
     * Assigned at the end of the constructor; while it is null, onScroll falls back to
     * WordLocaleUtils for the first letter.
     */
    AlphabeticIndexCompat mIndex;

    AppsCustomizePagedView mParent;
    private Launcher mLauncher;

    public AppsCustomizeCellLayoutList(Launcher launcher, AppsCustomizePagedView par) {
        super(launcher, par, "APPS");
        mLauncher = launcher;
        mParent = par;
        AppsCustomizeTabHost tabHost = par.getTabHost();
        if (null != tabHost){
            mRulerView = tabHost.mRulerView;
        }
        mLayoutInflater = launcher.getInflater();

        // Removes whatever the superclass constructor added, so the list added below is the only
        // child.
        removeAllViews();
        mShortcutsAndWidgets = new MyListView(mLauncher);
        Resources res = getResources();
        mShortcutsAndWidgets.setDivider(res.getDrawable(R.drawable.list_divider_line));

        mShortcutsAndWidgets.setOnScrollListener(new AbsListView.OnScrollListener() {
            public final void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Empty strings reach the ruler when a row is missing or its tag is not an
                // ItemInfo.
                String leftLetter = "";
                String rightLetter = "";
                // getChildAt indexes on-screen children rather than adapter positions, so child 0
                // is the top visible row.
                View leftItem = mShortcutsAndWidgets.getChildAt(0);
                if (leftItem != null) {
                    Object leftObj = leftItem.getTag();
                    if (leftObj instanceof ItemInfo) {
                        ItemInfo info = (ItemInfo) leftObj;
                        if (mIndex != null) {
                            leftLetter = mIndex.computeSectionName(info.title);
                        } else {
                            leftLetter = WordLocaleUtils.getIntance().getFirstLetter((String) info.title);
                        }
                    }
                }
                // The last on-screen row; with visibleItemCount 0 the index is -1, and
                // ViewGroup.getChildAt returns null for it.
                View rightItem = mShortcutsAndWidgets.getChildAt(visibleItemCount - 1);
                if (rightItem != null) {
                    Object rightObj = rightItem.getTag();
                    if (rightObj instanceof ItemInfo) {
                        ItemInfo info = (ItemInfo) rightObj;
                        if (mIndex != null) {
                            rightLetter = mIndex.computeSectionName(info.title);
                        } else {
                            rightLetter = WordLocaleUtils.getIntance().getFirstLetter((String) info.title);
                        }
                    }
                }
                if (mRulerView != null) {
                    mRulerView.lightRuler(leftLetter, rightLetter, false);
                }
                if (Utilities.IS_CREATIVE_LAUNCHER && mParent != null){
                    AppsCustomizeTabHost tabHost = mParent.getTabHost();
                    if (tabHost != null){
                        // Once the list scrolls past its first row, the search keyboard view is
                        // removed; this only happens in creative launcher builds.
                        if (firstVisibleItem != 0){
                            tabHost.tryRemoveSearchKBView();
                        }
                    }
                }
            }
        });
        addView(mShortcutsAndWidgets);

        mIndex = mLauncher.getAlphabeticIndexCompat();
    }

    /**
     * Re-declares the three protected scroll measurements as public while returning the ListView's
     * own values, so code outside the view can read the scroll extent, offset and range.
     */
    final class MyListView extends ListView {
        public MyListView(Launcher launcher) {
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

    /**
     * Clears all the widgets from the cell layout.
     */
    @Override
    public final void removeAllViewsOnPage() {
        // Drops the row views without requesting a layout; syncPageItems sets a new adapter right
        // afterwards.
        mShortcutsAndWidgets.removeAllViewsInLayout();
        // Resets the page to no layer; this is skipped below API 16.
        if (Build.VERSION.SDK_INT>=16) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void jumpToPosition(int index) {
        // index is an adapter position, and folder apps come first. With 3 folder apps, index 3 is
        // the first entry of par.mApps.
        mShortcutsAndWidgets.setSelection(index);
    }

    @Override
    public final void syncPageItems() {
        if (mShortcutsAndWidgets == null) return;
        removeAllViewsOnPage();

        AppsCustomizePagedView par = mParent;
        ArrayList<ItemInfo> folders = new ArrayList<ItemInfo>();
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        // Under any other tag both lists stay empty, and the adapter gets zero rows.
        if (TextUtils.equals(mTabtag, "APPS")) {
            apps.addAll(par.mApps);

            // apps contained in drawer folders are listed first
            folders =new ArrayList<ItemInfo>();
            // Each shortcut in each drawer folder is matched by component against the full app
            // list. The break adds at most one app per shortcut.
            for (FolderInfo fi : LauncherModel.sAppsFolders.values()) {
                for (ShortcutInfo si : fi.contents) {
                    for (AppInfo ai: mLauncher.getModel().mBgAllAppsList.data){
                        if (si.intent.getComponent().compareTo(ai.componentName)==0){
                            folders.add(ai);
                            break;
                        }
                    }
                }
            }
        }
        
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        items.addAll(folders);
        items.addAll(apps);

        // A new adapter on every sync replaces the old one and its data.
        AppAdapter adp = new AppAdapter(items);
        mShortcutsAndWidgets.setAdapter(adp);
    }

    private final class AppAdapter extends BaseAdapter {
        private ArrayList<ItemInfo> mData;

        /**
         * Padding, margin and text size are read once per adapter and applied only to newly
         * inflated rows.
         */
        int left;
        int top;
        int margin;
        float textSize = 0.0f;

        public AppAdapter(ArrayList<ItemInfo> data) {
            mData = data;
            
            Resources res = mLauncher.getResources();
            left = res.getDimensionPixelOffset(R.dimen.apps_list_item_padding_left);
            top = res.getDimensionPixelOffset(R.dimen.apps_list_item_padding_top);
            margin = res.getDimensionPixelOffset(R.dimen.apps_list_icon_text_margin);
            // The integer resource goes to TextView.setTextSize(float), which treats it as scaled
            // pixels.
            textSize = res.getInteger(R.integer.apps_list_text_size);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mData.get(position).id;
        }

        // item type 0 is an application, 2 a folder
        @Override
        public int getItemViewType(int position) {
            // Maps itemType 0 to 0, itemType 2 to 1, and anything else to 2, keeping every type
            // within the three that getViewTypeCount declares. For example, a folder with itemType
            // 2 gets view type 1.
            int type = mData.get(position).itemType;
            return type == 0
                    ? 0 : type == 2 ? 1 : 2;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public boolean hasStableIds() {
            // Relies on each ItemInfo id staying the same for the adapter's life.
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemInfo item = mData.get(position);
            View view = null;
            if (item.itemType == 0) {
                PagedViewIcon icon;
                // A recycled view is reused only if it is already a PagedViewIcon; otherwise a new
                // row is inflated.
                if (convertView != null && convertView instanceof PagedViewIcon) {
                    view = icon = (PagedViewIcon) convertView;
                } else {
                    // Inflated without attaching, because the ListView adds the row itself. Layout
                    // and listeners are set only here, since recycled rows keep them.
                    view = icon = (PagedViewIcon) mLayoutInflater.inflate(R.layout.list_item_icon,
                            mShortcutsAndWidgets, false);
                    icon.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    icon.setPadding(left, top, left, top);
                    icon.setCompoundDrawablePadding(margin);
                    icon.setTextSize(textSize);
                    icon.setOnClickListener(mParent);
                    icon.setOnLongClickListener(mParent);
                    icon.setOnTouchListener(mParent);
                    icon.setOnKeyListener(mParent);
                }
                // Binding runs for new and recycled rows alike, so a reused row shows the current
                // app.
                icon.applyFromApplicationInfoByList((AppInfo) item, mParent);
            } else if (item.itemType == 2) {
                FolderIcon icon;
                // Folder rows ignore convertView and are built anew on every call.
                view = icon = FolderIcon.fromXml(R.layout.folder_icon, mLauncher, mShortcutsAndWidgets,
                        (FolderInfo) item);
                int labelColor = SettingData.getDrawerIconLabelColor(mLauncher);
                if (null != icon.mFolderName){
                    icon.mFolderName.setTextColor(labelColor);
                }
                // The label color is applied first, then the folder's text is hidden.
                icon.setTextVisible(false);
                icon.setOnLongClickListener(mParent);
                icon.setOnTouchListener(mParent);
                icon.setOnKeyListener(mParent);
            }
            return view;
        }
    }

    @Override
    public final int getPageChildCount() {
        // Only the list counts as a child of the page.
        return 1;
    }

    public ListView getAppsListView() {
        return mShortcutsAndWidgets;
    }
}
