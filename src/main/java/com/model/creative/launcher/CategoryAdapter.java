/*
 * Arranges launcher items into list rows of at most defaultNumColumn (4) entries, grouped by
 * category. mData holds the rows, categories holds the category names, and indexList holds the row
 * at which each category starts. Callers fill it through addCategory, then call makeSections to
 * copy names and start rows into arrays and register the adapter as its own section indexer.
 * setCellDimensions must run before rows are bound, because getView reads grid. getView fills each
 * row view with four slot children whose ids are 1000 + column, swapping between app icons and
 * folder icons and blanking unused slots.
 */
package com.model.creative.launcher;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.R;

import com.android.billingclient.api.z_2;
import com.model.creative.launcher.list.IndexedPinnedHeaderListViewAdapter;
import com.model.creative.launcher.list.PinnedHeaderListView;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class CategoryAdapter extends IndexedPinnedHeaderListViewAdapter {
    /**
     * Set only by setCellDimensions. getView reads cellHeightPx and folderBackgroundOffset from
     * it, so it must be assigned before any row is shown.
     */
    DeviceProfile grid;
    /**
     * Snapshot of indexList made by makeSections. It is null until then, so every section lookup
     * needs makeSections first.
     */
    private Integer[] indexs;
    private Launcher mLauncher;
    private AppsCustomizePagedView mParent;
    private ViewGroup mShortcutsAndWidgets;
    // 数据
    private ArrayList<ArrayList<ItemInfo>> mData = new ArrayList<>();
    // listitem的宽高
    private int mChildWidth;
    private int mChildheight;
    // 列表类型数组，每一种类型代表不同一类东西
    private ArrayList categories = new ArrayList();
    // 列表类型下标起始坐标数组
    private ArrayList indexList = new ArrayList();
    // 头部字符数组
    private String[] mSections;

    // 右外边距
    private int rightMargin = 0;
    // 每一行多少图标数量
    private int defaultNumColumn = 4;
    // item里面两个小标尺的宽度
    private int rulerViewWidth = 0;

    public CategoryAdapter(Launcher launcher, PinnedHeaderListView listview) {
        new HashMap<>();
        mLauncher = launcher;
        mShortcutsAndWidgets = listview;
        mParent = launcher.mAppsCustomizeContent;
        SettingData.getDrawerDisplayLabelAsTwoLines(mLauncher);
        // This width is used for the row title and is subtracted twice from the screen width when
        // sizing the slots.
        rulerViewWidth = mLauncher.getResources().getDimensionPixelSize(2131165311);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row view gets one PagedViewIcon per column with ids 1000..1003, so the binding
        // loop can find each slot by column on reuse.
        if (convertView == null) {
            convertView = mLauncher.getLayoutInflater().inflate(2131558519, null);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    mChildWidth, mChildheight);
            layoutparams.rightMargin = rightMargin;// 右外边距
            View view;
            for (int i = 0; i < defaultNumColumn; i++) {
                view = (PagedViewIcon) mLauncher.getLayoutInflater().inflate(
                        2131558493, null);
                view.setId(1000 + i);
                ((ViewGroup) convertView).addView(view, layoutparams);
            }
        }

        View childView = null;
        ArrayList<ItemInfo> elements = mData.get(position);
        int j = 0;
        // Each slot shows the row's item for that column. Past the end of the row, it shows an
        // empty AppInfo with all listeners cleared, so blank cells react to nothing.
        for (int i = 0; i < defaultNumColumn; i++) {
            j = 1000 + i;
            childView = convertView.findViewById(j);
            if (i < elements.size()) {
                ItemInfo info = elements.get(i);
                if (info instanceof AppInfo) {
                    // item为app
                    if (!(childView instanceof PagedViewIcon)) {
                        ((ViewGroup) convertView).removeView(childView);
                        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                                mChildWidth, mChildheight);
                        layoutparams.rightMargin = rightMargin;
                        childView = mLauncher.getLayoutInflater().inflate(2131558493,
                                null);
                        childView.setId(j);
                        ((ViewGroup) convertView).addView(childView, i + 1,
                                layoutparams);
                    }
                    ((PagedViewIcon) childView).applyFromApplicationInfo((AppInfo) info,
                            true, mParent);
                    childView.setOnClickListener(mParent);

                } else {
                    // item为文件夹
                    ((ViewGroup) convertView).removeView(childView);
                    FolderIcon fi = FolderIcon.fromXml(2131558635, mLauncher,
                            null, (FolderInfo) info);
                    fi.setTextVisible(true);
                    // Preview style 6 is lifted by the grid's folder background offset, applied as
                    // a negative top padding.
                    if (6 == fi.mPreViewStyle) {
                        fi.setPadding(0, 0 - grid.folderBackgroundOffset, 0, 0);
                    }
                    // folder icon里的title句柄存在，改变title颜色
                    int index = SettingData.getDrawerIconLabelColor(mLauncher);
                    if (null != fi.mFolderName) {
                        fi.mFolderName.setTextColor(index);
                    }

                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                            mChildWidth, mChildheight);
                    layoutparams.rightMargin = rightMargin;
                    childView = fi;
                    childView.setId(j);
                    ((ViewGroup) convertView).addView(childView, i + 1,
                            layoutparams);
                    FolderInfo folderInfo = ((FolderInfo) info);
                    for (ShortcutInfo shortcutInfo : folderInfo.contents) {
                        fi.addShortcutBadgeInfo(shortcutInfo);
                    }
                }
                // Apps and folders both send long-click, touch and key events to the parent paged
                // view. Only app slots also get the parent as click listener.
                childView.setOnLongClickListener(mParent);
                childView.setOnTouchListener(mParent);
                childView.setOnKeyListener(mParent);
            }
            else {
                if (!(childView instanceof PagedViewIcon)) {
                    ((ViewGroup) convertView).removeView(childView);
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                            mChildWidth, mChildheight);
                    layoutparams.rightMargin = rightMargin;
                    childView = mLauncher.getLayoutInflater().inflate(2131558493,
                            null);
                    childView.setId(j);
                    ((ViewGroup) convertView).addView(childView, i + 1,
                            layoutparams);
                }
                ((PagedViewIcon) childView).applyFromApplicationInfo(new AppInfo(),
                        true, mParent);
                childView.setOnClickListener(null);
                childView.setOnLongClickListener(null);
                childView.setOnTouchListener(null);
                childView.setOnKeyListener(null);
            }
        }
        // The title is sized to the ruler width and to one grid cell height, which is another
        // place that needs grid to be set.
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setWidth(rulerViewWidth);
        title.setHeight(grid.cellHeightPx);

        // 标题颜色
        if (Launcher.DRAWER_NIGHT_MODE){
            title.setTextColor(Color.BLACK);
        }else if (!TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(parent.getContext()))) {
            title.setTextColor(Color.WHITE);
        }
        bindSectionHeader(title, position);
        return convertView;
    }

    /**
     * Appends one app. An unseen category opens a new row and records that row as its start. A
     * seen category goes into the last row, or into a new row if the last one is full. Items of
     * one category must arrive consecutively, because only the last row is ever extended. For
     * example, five apps of one category give rows [a,b,c,d] and [e].
     */
    public final void addCategory(AppInfo appInfo, String categoryName) {
        int index;
        if (mData.size() == 0 || !categories.contains(categoryName)) {
            categories.add(categoryName);
            ArrayList<ItemInfo> elements = new ArrayList<ItemInfo>();
            elements.add(appInfo);
            mData.add(elements);
            index = mData.size() - 1;
            indexList.add(index);
        } else {
            ArrayList<ItemInfo> elements = mData.get(mData.size() - 1);
            if (elements.size() < defaultNumColumn) {
                elements.add(appInfo);
            } else {
                elements = new ArrayList<ItemInfo>();
                elements.add(appInfo);
                mData.add(elements);
            }
        }
    }

    /**
     * Bulk form of the single-app version. For a known category, items are appended one at a time
     * to the last row, which is extended until full and then a new row is opened.
     */
    public final void addCategory(String category, ArrayList<ItemInfo> elements) {
        if (z_2.c(elements)) {
            return;
        }
        ItemInfo info;
        if (mData.size() != 0 && categories.contains(category)) {
            for (int i = 0; i < elements.size(); i++) {
                info = elements.get(i);
                ArrayList<ItemInfo> list1 = mData.get(mData.size() - 1);
                if (list1.size() < defaultNumColumn) {
                    list1.add(info);
                } else {
                    ArrayList<ItemInfo> list2 = new ArrayList<ItemInfo>();
                    list2.add(info);
                    mData.add(list2);
                }
            }

        } else {
            categories.add(category);
            // The new category starts at the current row count. Row counts only grow, so the start
            // rows stay in ascending order, which the binary search in getSectionForPosition
            // relies on.
            indexList.add(mData.size());
            ArrayList<ItemInfo> elements2;
            // This makes size / 4 + 1 passes. For 9 items that is 3 passes, giving rows of 4, 4
            // and 1. For 8 items the third pass collects nothing and is dropped by the size check.
            for (int i = 0, count = 0; count < elements.size() / defaultNumColumn + 1; count++) {
                elements2 = new ArrayList<ItemInfo>();
                for (i = 0; i < defaultNumColumn; i++) {
                    if (count * defaultNumColumn + i < elements.size()) {
                        info = elements.get(count * defaultNumColumn + i);
                        elements2.add(info);
                    }
                }
                if (elements2.size() > 0) {
                    mData.add(elements2);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Counts rows, not items.
        return mData.size();
    }

    @Override
    protected Drawable getIconByTitle(String title) {
        Resources res = mLauncher.getResources();
        if (TextUtils.equals(title, res.getString(2131886272))) {
            return res.getDrawable(2131232840);
        } else if (TextUtils.equals(title, res.getString(2131886271))) {
            return res.getDrawable(2131232839);
        } else if (TextUtils.equals(title, res.getString(2131886270))) {
            return res.getDrawable(2131232838);
        } else if (TextUtils.equals(title,
                res.getString(2131886269))) {
            return res.getDrawable(2131232836);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A section index outside the built range maps to row 1.
        if (sectionIndex < 0 || sectionIndex >= indexs.length) {
            return 1;
        }
        return indexs[sectionIndex];
    }

    /**
     * Walks the items in row order while counting them, and returns the row that holds the
     * position-th item. With rows [4],[4],[1], position 5 falls in row 1. An empty adapter gives
     * 0. A position beyond the last item returns the total item count.
     */
    public final int getSectionForChild(int position) {
        if (mData.size() <= 0) {
            return 0;
        }
        int check = 0;
        for (int i = 0; i < mData.size(); i++) {
            ArrayList<ItemInfo> elements = mData.get(i);
            for (int j = 0; j < elements.size(); j++) {
                if (position == check) {
                    return i;
                }
                check++;
            }
        }
        return check;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Rows outside the list have no section, so -1 is returned.
        if (position < 0 || position >= mData.size()) {
            return -1;
        }

        int index = Arrays.binarySearch(indexs, position);

		/*
         * Consider this example: section positions are 0, 3, 5; the supplied
		 * position is 4. The section corresponding to position 4 starts at
		 * position 3, so the expected return value is 1. Binary search will not
		 * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
		 * To get from that number to the expected value of 1 we need to negate
		 * and subtract 2.
		 */
        return index >= 0 ? index : -index - 2;
    }

    /**
     * Finds the category's index by name and returns its first row. An unknown title gives indexOf
     * -1, so the result is -1.
     */
    public final int getSectionForString(String title) {
        int index = 0;
        if (categories != null) {
            index = categories.indexOf(title);
        }
        if (index >= 0 && index < indexs.length) {
            return indexs[index];
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    /**
     * Copies the names and start rows into the arrays that the section methods read. It must be
     * called again after further addCategory calls, or lookups will use stale data.
     */
    public final void makeSections() {
        mSections = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            mSections[i] = (String) categories.get(i);
        }
        indexs = new Integer[indexList.size()];
        for (int i = 0; i < indexList.size(); i++) {
            indexs[i] = (Integer) indexList.get(i);
        }
        setSectionIndexer(this);
    }

    public final void setCellDimensions(DeviceProfile grid) {
        this.grid = grid;
        mChildWidth = Math.max(grid.cellHeightPx, grid.cellWidthPx);
        // 图标底边距调整
        int heightAdjust = mLauncher.getResources().getInteger(2131427406);
        // Slot height is the resource adjustment plus 1.3 cell heights. For example, cell 100 px
        // and adjust 10 give 10 + 130 = 140.
        mChildheight = (int) (heightAdjust + (grid.cellHeightPx * 1.3));
        int iWidth = Utilities.createIconDrawable(mLauncher, null, 2).getBounds().right;
        rightMargin = Math.abs(iWidth - mChildWidth);

        int adjust = mLauncher.getResources().getInteger(2131427356);
        // Slot width is the screen width minus two ruler widths, split across the columns. For
        // example, 1080 px with a 60 px ruler gives (1080 - 120) / 4 = 240. This replaces the
        // max-of-cell width used above for the margin.
        mChildWidth = (grid.widthPx - (rulerViewWidth * 2)) / defaultNumColumn;
        if (adjust == 4) {
            rightMargin /= 2;
        }
        // The margin ends at 0 whatever the earlier steps produced, so slots sit edge to edge.
        rightMargin = 0;

    }

}
