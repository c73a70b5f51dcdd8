package com.model.creative.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.model.creative.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * The pages of an open folder (iOS and S10 styles): the items fill grids of mGridCountX by
 * mGridCountY cells in the order of their rank, page after page.
 */
public class FolderPagedView extends PagedView {
    private static final int REORDER_ANIMATION_DURATION = 230;
    private static final int START_VIEW_REORDER_DELAY = 30;
    private static final float VIEW_REORDER_DELAY_FACTOR = 0.9f;

    public final boolean mIsRtl;

    private final LayoutInflater mInflater;
    private final IconCache mIconCache;

    public int mGridCountX;
    public int mGridCountY;
    private int mMaxItemsPerPage;

    /** The number of items the folder shows (the add-apps tile not counted). */
    public int mAllocatedContentSize;

    private int mFixedWidth = -1;
    private int mFixedHeight = -1;

    private Folder mFolder;

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsDataReady = true;
        mContentIsRefreshable = false;
        mCenterPagesVertically = false;
        mIsRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        mInflater = LayoutInflater.from(context);
        mIconCache = LauncherAppState.getInstance(context).getIconCache();
        mGridCountX = SettingData.getMaxFolderGridColumn(context);
        mGridCountY = SettingData.getMaxFolderGridRow(context);
        mMaxItemsPerPage = mGridCountX * mGridCountY;
    }

    public void setFolder(Folder folder) {
        mFolder = folder;
    }

    /** Sets the size the pages take, whatever the parent offers. */
    public void setFixedSize(int width, int height) {
        mFixedWidth = width;
        mFixedHeight = height;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            CellLayout page = getPageAt(i);
            page.mFixedWidth = width - getPaddingLeft() - getPaddingRight();
            page.mFixedHeight = height - getPaddingTop() - getPaddingBottom();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mFixedWidth > 0 && mFixedHeight > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mFixedWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mFixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Makes the view of a folder item, as the folder makes its own. */
    public View createNewView(ShortcutInfo item) {
        final BubbleTextView textView = (BubbleTextView) mInflater.inflate(R.layout.icon_app, null, false);
        textView.setCompoundDrawables(null,
                Utilities.createIconDrawable(getContext(), item.getIcon(mIconCache), 4), null, null);
        textView.setText(item.title);
        textView.setTag(item);
        textView.applyBadgeState(item, false);

        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        if (SettingData.getFolderIconScale(getContext()) >= 1.3f) {
            textView.setTextVisibility(false);
        } else {
            textView.setTextColor(SettingData.getFolderIconLabelColor(getContext()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.folderTextSize);
            if (grid.typeface != null) {
                textView.setTypeface(grid.typeface, grid.typefaceStyle);
            }
        }
        textView.setShadowsEnabled(false);
        textView.setOnClickListener(mFolder);
        textView.setOnLongClickListener(mFolder);
        textView.setOnKeyListener(new FolderKeyEventListener());
        textView.setLayoutParams(new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
        return textView;
    }

    @Override
    public CellLayout getPageAt(int index) {
        return (CellLayout) getChildAt(index);
    }

    public CellLayout getCurrentCellLayout() {
        return getPageAt(getNextPage());
    }

    private CellLayout createAndAddNewPage() {
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        CellLayout page = new CellLayout(getContext());
        page.setCellDimensions(grid.folderCellWidthPx, grid.folderCellHeightPx);
        page.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        page.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        page.setGridSize(mGridCountX, mGridCountY);
        if (mFixedWidth > 0 && mFixedHeight > 0) {
            page.mFixedWidth = mFixedWidth - getPaddingLeft() - getPaddingRight();
            page.mFixedHeight = mFixedHeight - getPaddingTop() - getPaddingBottom();
        }
        addView(page, -1, generateDefaultLayoutParams());
        return page;
    }

    /** The height the pages need. */
    public int getDesiredHeight() {
        return getPageCount() > 0 ?
                (getPageAt(0).getDesiredHeight() + getPaddingTop() + getPaddingBottom()) : 0;
    }

    public int getItemCount() {
        int lastPageIndex = getChildCount() - 1;
        if (lastPageIndex < 0) {
            // If there are no pages, nothing has yet been added to the folder.
            return 0;
        }
        return getPageAt(lastPageIndex).getShortcutsAndWidgets().getChildCount()
                + lastPageIndex * mMaxItemsPerPage;
    }

    /** The rank of the cell nearest to the point of the current page. */
    public int findNearestArea(int pixelX, int pixelY) {
        int pageIndex = getNextPage();
        CellLayout page = getPageAt(pageIndex);
        int[] sTempPosArray = new int[2];
        page.findNearestArea(pixelX, pixelY, 1, 1, null, false, sTempPosArray);
        if (mFolder.isLayoutRtl()) {
            sTempPosArray[0] = page.getCountX() - sTempPosArray[0] - 1;
        }
        return Math.min(mAllocatedContentSize - 1,
                pageIndex * mMaxItemsPerPage + sTempPosArray[1] * mGridCountX + sTempPosArray[0]);
    }

    /** Whether the rank is on the page now shown. */
    public boolean rankOnCurrentPage(int rank) {
        int p = rank / mMaxItemsPerPage;
        return p == getNextPage();
    }

    /** Makes room for a new item at the end and shows its page; returns its rank. */
    public int allocateRankForNewItem() {
        int rank = getItemCount();
        ArrayList<View> views = new ArrayList<View>(mFolder.getItemsInReadingOrder());
        views.add(rank, null);
        arrangeChildren(views, views.size(), false, false);
        setCurrentPage(rank / mMaxItemsPerPage);
        return rank;
    }

    /** Makes room for a new item at the end without moving to its page; returns its rank. */
    public int allocateRankForNewItemWithoutSetCurrent() {
        int rank = getItemCount();
        ArrayList<View> views = new ArrayList<View>(mFolder.getItemsInReadingOrder());
        views.add(rank, null);
        arrangeChildren(views, views.size(), false, false);
        return rank;
    }

    /** Puts the view of the item in the cell of the rank. */
    public void addViewForRank(View view, ShortcutInfo item, int rank) {
        int pagePos = rank % mMaxItemsPerPage;
        int pageNo = rank / mMaxItemsPerPage;

        item.rank = rank;
        item.cellX = pagePos % mGridCountX;
        item.cellY = pagePos / mGridCountX;

        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        lp.cellX = item.cellX;
        lp.cellY = item.cellY;
        while (getChildCount() <= pageNo) {
            createAndAddNewPage();
        }
        getPageAt(pageNo).addViewToCellLayout(view, -1, (int) item.id, lp, true);
    }

    public void removeItem(View v) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getPageAt(i).removeView(v);
        }
    }

    /**
     * Lays the views out in their order, page after page; null entries leave a free cell.
     *
     * @param itemCount the number of items, nulls included
     * @param saveChanges whether the new places are saved
     */
    public void arrangeChildren(ArrayList<View> list, int itemCount, boolean saveChanges, boolean animate) {
        ArrayList<CellLayout> pages = new ArrayList<CellLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            page.removeAllViews();
            pages.add(page);
        }

        CellLayout currentPage = null;
        int position = 0;
        int newX, newY, rank;

        rank = 0;
        for (int i = 0; i < itemCount; i++) {
            View v = list.size() > i ? list.get(i) : null;
            if (currentPage == null || position >= mMaxItemsPerPage) {
                // Next page
                if (!pages.isEmpty()) {
                    currentPage = pages.remove(0);
                } else {
                    currentPage = createAndAddNewPage();
                }
                position = 0;
            }

            if (v != null) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                newX = position % mGridCountX;
                newY = position / mGridCountX;
                ItemInfo info = (ItemInfo) v.getTag();
                if (info.cellX != newX || info.cellY != newY || info.rank != rank) {
                    info.cellX = newX;
                    info.cellY = newY;
                    info.rank = rank;
                    if (saveChanges) {
                        LauncherModel.addOrMoveItemInDatabase(getContext(), info,
                                mFolder.mInfo.id, 0, info.cellX, info.cellY);
                    }
                }
                lp.cellX = info.cellX;
                lp.cellY = info.cellY;
                currentPage.addViewToCellLayout(v, -1, (int) info.id, lp, true);
            }

            rank++;
            position++;
        }

        // Remove extra views.
        boolean removed = false;
        while (!pages.isEmpty()) {
            removeView(pages.remove(0));
            removed = true;
        }
        if (removed) {
            setCurrentPage(0);
        }
        mAllocatedContentSize = itemCount;
        requestLayout();
    }

    /** Shows the page of the last drop at once, if a scroll towards it is still running. */
    public void completePendingPageChanges() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            computeScroll();
        }
        if (mNextPage != INVALID_PAGE) {
            setCurrentPage(mNextPage);
        }
    }

    /**
     * Moves the items between the empty cell and the target cell one cell over, so that the
     * target cell becomes the empty one.
     */
    public void realTimeReorder(int empty, int target) {
        int delay = 0;
        float delayAmount = START_VIEW_REORDER_DELAY;

        // Animation only happens on the current page.
        int pageToAnimate = getNextPage();

        int pageT = target / mMaxItemsPerPage;
        int pagePosT = target % mMaxItemsPerPage;

        if (pageT != pageToAnimate) {
            return;
        }

        int pagePosE = empty % mMaxItemsPerPage;
        int pageE = empty / mMaxItemsPerPage;

        int startPos, endPos;
        int moveStart, moveEnd;
        int direction;

        if (target == empty) {
            // No animation
            return;
        } else if (target > empty) {
            // Items will move backwards to make room for the empty cell.
            direction = 1;

            // If empty cell is in a different page, move them instantly.
            if (pageE < pageToAnimate) {
                moveStart = empty;
                // Instantly move the first item in the current page.
                moveEnd = pageToAnimate * mMaxItemsPerPage;
                // Animate the 2nd item in the current page, as the first item was already moved
                // to the last page.
                startPos = 0;
            } else {
                moveStart = moveEnd = -1;
                startPos = pagePosE;
            }

            endPos = pagePosT;
        } else {
            // The items will move forward.
            direction = -1;

            if (pageE > pageToAnimate) {
                // Move the items immediately.
                moveStart = empty;
                // Instantly move the last item in the current page.
                moveEnd = (pageToAnimate + 1) * mMaxItemsPerPage - 1;

                // Animations start with the second last item in the page
                startPos = mMaxItemsPerPage - 1;
            } else {
                moveStart = moveEnd = -1;
                startPos = pagePosE;
            }

            endPos = pagePosT;
        }

        // Instant moving views.
        while (moveStart != moveEnd) {
            int rankToMove = moveStart + direction;
            int p = rankToMove / mMaxItemsPerPage;
            int pagePos = rankToMove % mMaxItemsPerPage;
            int x = pagePos % mGridCountX;
            int y = pagePos / mGridCountX;

            final CellLayout page = getPageAt(p);
            final View v = page.getChildAt(x, y);
            if (v != null) {
                if (pageToAnimate != p) {
                    page.removeView(v);
                    addViewForRank(v, (ShortcutInfo) v.getTag(), moveStart);
                } else {
                    // Do a fake animation before removing it.
                    final int newRank = moveStart;
                    page.removeView(v);
                    addViewForRank(v, (ShortcutInfo) v.getTag(), newRank);
                }
            }
            moveStart = rankToMove;
        }

        if ((endPos - startPos) * direction <= 0) {
            // No animation
            return;
        }

        CellLayout page = getPageAt(pageToAnimate);
        for (int i = startPos; i != endPos; i += direction) {
            int nextPos = i + direction;
            View v = page.getChildAt(nextPos % mGridCountX, nextPos / mGridCountX);
            if (v != null) {
                ((ItemInfo) v.getTag()).rank -= direction;
            }
            if (page.animateChildToPosition(v, i % mGridCountX, i / mGridCountX,
                    REORDER_ANIMATION_DURATION, delay, true, true)) {
                delay += delayAmount;
                delayAmount *= VIEW_REORDER_DELAY_FACTOR;
            }
        }
    }
}
