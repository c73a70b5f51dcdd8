package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page of the home screen, the dock or a folder: a grid of cells that holds icons and widgets,
 * each over a rectangle of whole cells, and knows which cells are taken.
 */
public class CellLayout extends ViewGroup implements Page {
    public int mCellWidth;
    public int mCellHeight;

    public int mCountX;
    public int mCountY;

    public int mOriginalWidthGap;
    public int mOriginalHeightGap;
    public int mWidthGap;
    public int mHeightGap;
    private int mMaxGap;

    /** A fixed size for the layout (folders set it), or -1 to take the size given. */
    public int mFixedWidth = -1;
    public int mFixedHeight = -1;

    /** The id of this page of the dock (1000, 1100, …); unused on other pages. */
    public long mHotseatScreenId;

    private boolean mIsHotseat = false;

    private final Rect mRect = new Rect();
    private final CellInfo mCellInfo = new CellInfo();

    // These are temporary variables to prevent having to allocate a new object just to
    // return an (x, y) value from helper functions. Do NOT use them to maintain other state.
    private final int[] mTmpXY = new int[2];
    private final int[] mTmpPoint = new int[2];

    boolean[][] mOccupied;

    private View.OnTouchListener mInterceptTouchListener;

    public float mBackgroundAlpha;
    private Drawable mNormalBackground;
    private Drawable mActiveGlowBackground;
    private boolean mIsDragTarget = true;
    private boolean mDragging = false;
    private boolean mItemPlacementDirty = false;

    /** The cell the dragged item would land on, drawn as an outline; -1 when there is none. */
    private final int[] mDragCell = new int[2];
    private final int[] mDragSpan = new int[2];
    private final Paint mDragOutlinePaint = new Paint();
    private final Runnable mBackgroundFade = new BackgroundFadeRunnable(this);

    private final HashMap<CellLayout.LayoutParams, Animator> mReorderAnimators =
            new HashMap<CellLayout.LayoutParams, Animator>();

    public ShortcutAndWidgetContainer mShortcutsAndWidgets;

    /** The rings drawn around a folder (or an icon) that a dragged item would go into. */
    private final ArrayList<FolderIcon.FolderRingAnimator> mFolderOuterRings = new ArrayList<FolderIcon.FolderRingAnimator>();
    /** The folder backgrounds this layout draws for its folder icons while they accept a drop. */
    private final ArrayList<FolderIcon.PreviewBackground> mFolderBackgrounds = new ArrayList<FolderIcon.PreviewBackground>();
    private final Paint mFolderBgPaint = new Paint();
    private final int[] mTempLocation = new int[2];

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A ViewGroup usually does not draw, but CellLayout needs to draw a rectangle to show
        // the user where a dragged item will land when dropped.
        setWillNotDraw(false);
        setClipToPadding(false);

        final float density = getResources().getDisplayMetrics().density;
        mCellWidth = mCellHeight = (int) (80 * density);
        mWidthGap = mOriginalWidthGap = 0;
        mHeightGap = mOriginalHeightGap = 0;
        mMaxGap = Integer.MAX_VALUE;
        mCountX = 4;
        mCountY = 4;
        mOccupied = new boolean[mCountX][mCountY];
        mDragCell[0] = mDragCell[1] = -1;

        mNormalBackground = new ColorDrawable(0x22FFFFFF);
        mActiveGlowBackground = new ColorDrawable(0x44FFFFFF);
        mBackgroundAlpha = 0f;

        mDragOutlinePaint.setStyle(Paint.Style.STROKE);
        mDragOutlinePaint.setStrokeWidth(2 * density);
        mDragOutlinePaint.setColor(Color.WHITE);
        mDragOutlinePaint.setAntiAlias(true);

        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap,
                mCountX, mCountY);
        addView(mShortcutsAndWidgets);
    }

    public void enableHardwareLayer(boolean hasLayer) {
        mShortcutsAndWidgets.setLayerType(hasLayer ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public void setCellDimensions(int width, int height) {
        mCellWidth = width;
        mCellHeight = height;
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap,
                mCountX, mCountY);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        mOccupied = new boolean[mCountX][mCountY];
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap,
                mCountX, mCountY);
        requestLayout();
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public void setIsHotseat() {
        mIsHotseat = true;
    }

    public boolean isHotseat() {
        return mIsHotseat;
    }

    public void setOnInterceptTouchListener(View.OnTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    public void setIsDragTarget(boolean isDragTarget) {
        mIsDragTarget = isDragTarget;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    /** The child over the cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        return mShortcutsAndWidgets.getChildAt(x, y);
    }

    public float getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    public void setBackgroundAlpha(float alpha) {
        if (mBackgroundAlpha != alpha) {
            mBackgroundAlpha = alpha;
            invalidate();
        }
    }

    /** Fades the page background out from where the swipe left it, once the pages settle. */
    public void setBackgroundAlphaWithAnim() {
        removeCallbacks(mBackgroundFade);
        post(mBackgroundFade);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBackgroundAlpha > 0.0f) {
            Drawable bg = mDragging ? mActiveGlowBackground : mNormalBackground;
            bg.setAlpha((int) (mBackgroundAlpha * 255));
            bg.setBounds(0, 0, getWidth(), getHeight());
            bg.draw(canvas);
        }

        if (mDragging && mDragCell[0] >= 0 && mDragCell[1] >= 0) {
            cellToRect(mDragCell[0], mDragCell[1], mDragSpan[0], mDragSpan[1], mRect);
            canvas.drawRect(mRect, mDragOutlinePaint);
        }

        // The folder outer rings, centred on the preview of the icon in their cell
        final int previewOffset = FolderIcon.FolderRingAnimator.sPreviewSize;
        for (int i = 0; i < mFolderOuterRings.size(); i++) {
            FolderIcon.FolderRingAnimator fra = mFolderOuterRings.get(i);
            Drawable d = FolderIcon.FolderRingAnimator.sSharedOuterRingDrawable;
            if (d == null) {
                continue;
            }
            int width = (int) fra.mOuterRingSize;
            int height = width;
            cellToPoint(fra.mCellX, fra.mCellY, mTempLocation);
            View child = getChildAt(fra.mCellX, fra.mCellY);
            int centerX = mTempLocation[0] + mCellWidth / 2;
            int centerY = mTempLocation[1] + previewOffset / 2 + (child != null ? child.getPaddingTop() : 0);
            canvas.save();
            canvas.translate(centerX - width / 2, centerY - height / 2);
            d.setBounds(0, 0, width, height);
            d.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < mFolderBackgrounds.size(); i++) {
            FolderIcon.PreviewBackground bg = mFolderBackgrounds.get(i);
            cellToPoint(bg.delegateCellX, bg.delegateCellY, mTempLocation);
            canvas.save();
            canvas.translate(mTempLocation[0], mTempLocation[1]);
            bg.drawBackground(canvas, mFolderBgPaint);
            bg.drawBackgroundStroke(canvas, mFolderBgPaint);
            canvas.restore();
        }
    }

    /** Draws the ring of a folder that would take the dragged item. */
    public void showFolderAccept(FolderIcon.FolderRingAnimator fra) {
        mFolderOuterRings.add(fra);
        invalidate();
    }

    public void hideFolderAccept(FolderIcon.FolderRingAnimator fra) {
        if (mFolderOuterRings.contains(fra)) {
            mFolderOuterRings.remove(fra);
        }
        invalidate();
    }

    /** Draws the folder's background here (over the neighbours) while it grows for a drop. */
    public void addFolderBackground(FolderIcon.PreviewBackground bg) {
        mFolderBackgrounds.add(bg);
        invalidate();
    }

    public void removeFolderBackground(FolderIcon.PreviewBackground bg) {
        mFolderBackgrounds.remove(bg);
        invalidate();
    }

    /** Puts a growing ring over the first cell three times (the toolbox folder's first-open tip). */
    public void addRingViewToCellLayoutAndAnimation() {
        final SearchRingView ringView = new SearchRingView(getContext());
        LayoutParams lp = new LayoutParams(0, 0, 1, 1);
        mShortcutsAndWidgets.addView(ringView, lp);
        ValueAnimator anim = LauncherAnimUtils.ofFloat(0f, 1f);
        anim.setDuration(800);
        anim.setRepeatCount(2);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ringView.setProgress((Float) animation.getAnimatedValue());
            }
        });
        anim.addListener(new RemoveRingListener(this, ringView));
        anim.start();
    }

    /** Sets the spans of a widget item from its provider's minimum size and the grid's cells. */
    public static void calculateSpans(ItemInfo info) {
        if (info.componentName == null) {
            return;
        }
        Context context = LauncherApplication.getContext();
        android.appwidget.AppWidgetProviderInfo provider = null;
        for (android.appwidget.AppWidgetProviderInfo p
                : android.appwidget.AppWidgetManager.getInstance(context).getInstalledProviders()) {
            if (info.componentName.equals(p.provider)) {
                provider = p;
                break;
            }
        }
        if (provider == null) {
            return;
        }
        DeviceProfile grid = LauncherAppState.getInstance(context).getDynamicGrid().getDeviceProfile();
        int[] spans = rectToCell(grid, provider.minWidth, provider.minHeight);
        int[] minSpans = rectToCell(grid, provider.minResizeWidth, provider.minResizeHeight);
        info.spanX = spans[0];
        info.spanY = spans[1];
        info.minSpanX = Math.min(spans[0], minSpans[0]);
        info.minSpanY = Math.min(spans[1], minSpans[1]);
    }

    /** The cells a rectangle of width by height pixels needs (at least one each way). */
    static int[] rectToCell(DeviceProfile grid, int width, int height) {
        int smallerSize = Math.max(1, Math.min(grid.cellWidthPx, grid.cellHeightPx));
        int spanX = (int) Math.ceil(width / (float) smallerSize);
        int spanY = (int) Math.ceil(height / (float) smallerSize);
        return new int[]{Math.max(1, spanX), Math.max(1, spanY)};
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // First we clear the tag to ensure that on every touch down we start with a fresh slate,
        // even in the case where we return early. Not clearing here was causing bugs whereby on
        // long-press we'd end up picking up an item from a previous drag operation.
        final int action = ev.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            clearTagCellInfo();
        }

        if (mInterceptTouchListener != null && mInterceptTouchListener.onTouch(this, ev)) {
            return true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            setTagToCellInfoForPoint((int) ev.getX(), (int) ev.getY());
        }

        return false;
    }

    private void setTagToCellInfoForPoint(int touchX, int touchY) {
        final CellInfo cellInfo = mCellInfo;
        Rect frame = mRect;
        final int x = touchX + getScrollX();
        final int y = touchY + getScrollY();
        final int count = mShortcutsAndWidgets.getChildCount();

        boolean found = false;
        for (int i = count - 1; i >= 0; i--) {
            final View child = mShortcutsAndWidgets.getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            if ((child.getVisibility() == VISIBLE || child.getAnimation() != null) &&
                    lp.isLockedToGrid) {
                child.getHitRect(frame);

                frame.offset(getPaddingLeft(), getPaddingTop());

                if (frame.contains(x, y)) {
                    cellInfo.cell = child;
                    cellInfo.cellX = lp.cellX;
                    cellInfo.cellY = lp.cellY;
                    cellInfo.spanX = lp.cellHSpan;
                    cellInfo.spanY = lp.cellVSpan;
                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            final int cellXY[] = mTmpXY;
            pointToCellExact(x, y, cellXY);

            cellInfo.cell = null;
            cellInfo.cellX = cellXY[0];
            cellInfo.cellY = cellXY[1];
            cellInfo.spanX = 1;
            cellInfo.spanY = 1;
        }
        setTag(cellInfo);
    }

    private void clearTagCellInfo() {
        final CellInfo cellInfo = mCellInfo;
        cellInfo.cell = null;
        cellInfo.cellX = -1;
        cellInfo.cellY = -1;
        cellInfo.spanX = 0;
        cellInfo.spanY = 0;
        setTag(cellInfo);
    }

    /**
     * Given a point, return the cell that strictly encloses that point
     *
     * @param x X coordinate of the point
     * @param y Y coordinate of the point
     * @param result Array of 2 ints to hold the x and y coordinate of the cell
     */
    public void pointToCellExact(int x, int y, int[] result) {
        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();

        result[0] = (x - hStartPadding) / (mCellWidth + mWidthGap);
        result[1] = (y - vStartPadding) / (mCellHeight + mHeightGap);

        final int xAxis = mCountX;
        final int yAxis = mCountY;

        if (result[0] < 0) result[0] = 0;
        if (result[0] >= xAxis) result[0] = xAxis - 1;
        if (result[1] < 0) result[1] = 0;
        if (result[1] >= yAxis) result[1] = yAxis - 1;
    }

    /**
     * Given a cell coordinate, return the point that represents the upper left corner of that cell
     *
     * @param result Array of 2 ints to hold the x and y coordinate of the point
     */
    public void cellToPoint(int cellX, int cellY, int[] result) {
        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();

        result[0] = hStartPadding + cellX * (mCellWidth + mWidthGap);
        result[1] = vStartPadding + cellY * (mCellHeight + mHeightGap);
    }

    /** Gives the point at the centre of the cell. */
    public void cellToCenterPoint(int cellX, int cellY, int[] result) {
        cellToPoint(cellX, cellY, result);
        result[0] += mCellWidth / 2;
        result[1] += mCellHeight / 2;
    }

    /** Gives the rectangle that the cells (cellX, cellY) to (cellX + spanX, cellY + spanY) cover. */
    public void cellToRect(int cellX, int cellY, int cellHSpan, int cellVSpan, Rect resultRect) {
        final int cellWidth = mCellWidth;
        final int cellHeight = mCellHeight;
        final int widthGap = mWidthGap;
        final int heightGap = mHeightGap;

        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();

        int width = cellHSpan * cellWidth + ((cellHSpan - 1) * widthGap);
        int height = cellVSpan * cellHeight + ((cellVSpan - 1) * heightGap);

        int x = hStartPadding + cellX * (cellWidth + widthGap);
        int y = vStartPadding + cellY * (cellHeight + heightGap);

        resultRect.set(x, y, x + width, y + height);
    }

    /** The distance from the point to the centre of the cell. */
    public float getDistanceFromCell(float x, float y, int[] cell) {
        cellToCenterPoint(cell[0], cell[1], mTmpPoint);
        return (float) Math.hypot(x - mTmpPoint[0], y - mTmpPoint[1]);
    }

    public int getCellWidth() {
        return mCellWidth;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public int getWidthGap() {
        return mWidthGap;
    }

    public int getHeightGap() {
        return mHeightGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSize = widthSize - (getPaddingLeft() + getPaddingRight());
        int childHeightSize = heightSize - (getPaddingTop() + getPaddingBottom());
        if (mFixedWidth > 0 && mFixedHeight > 0) {
            childWidthSize = mFixedWidth - (getPaddingLeft() + getPaddingRight());
            childHeightSize = mFixedHeight - (getPaddingTop() + getPaddingBottom());
        } else if (widthSpecMode != MeasureSpec.UNSPECIFIED && heightSpecMode != MeasureSpec.UNSPECIFIED
                && mCountX > 0 && mCountY > 0) {
            // The cells share the space given; the gaps take what the cells leave, up to mMaxGap
            int cw = childWidthSize / mCountX;
            int ch = childHeightSize / mCountY;
            if (cw != mCellWidth || ch != mCellHeight) {
                mCellWidth = cw;
                mCellHeight = ch;
            }
            mWidthGap = Math.min(mMaxGap, mOriginalWidthGap);
            mHeightGap = Math.min(mMaxGap, mOriginalHeightGap);
            if (mWidthGap > 0 && mCountX > 1) {
                mCellWidth = (childWidthSize - (mCountX - 1) * mWidthGap) / mCountX;
            }
            if (mHeightGap > 0 && mCountY > 1) {
                mCellHeight = (childHeightSize - (mCountY - 1) * mHeightGap) / mCountY;
            }
            mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap,
                    mCountX, mCountY);
        }

        int newWidth = childWidthSize;
        int newHeight = childHeightSize;
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            newWidth = getDesiredWidth() - (getPaddingLeft() + getPaddingRight());
            newHeight = getDesiredHeight() - (getPaddingTop() + getPaddingBottom());
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
            int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childheightMeasureSpec);
        }
        if (mFixedWidth > 0 && mFixedHeight > 0) {
            setMeasuredDimension(mFixedWidth, mFixedHeight);
        } else if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(getDesiredWidth(), getDesiredHeight());
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    /** The width the cells and their gaps need, with the padding. */
    public int getDesiredWidth() {
        return getPaddingLeft() + getPaddingRight() + (mCountX * mCellWidth) +
                (Math.max((mCountX - 1), 0) * mWidthGap);
    }

    /** The height the cells and their gaps need, with the padding. */
    public int getDesiredHeight() {
        return getPaddingTop() + getPaddingBottom() + (mCountY * mCellHeight) +
                (Math.max((mCountY - 1), 0) * mHeightGap);
    }

    /** The height of the rows that hold items, with the padding (at least one row). */
    public int getDesiredHeightOther() {
        int rows = 0;
        for (int y = 0; y < mCountY; y++) {
            for (int x = 0; x < mCountX; x++) {
                if (mOccupied[x][y]) {
                    rows = y + 1;
                    break;
                }
            }
        }
        rows = Math.max(rows, 1);
        return getPaddingTop() + getPaddingBottom() + (rows * mCellHeight) +
                (Math.max((rows - 1), 0) * mHeightGap);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        mShortcutsAndWidgets.setDrawingCacheEnabled(enabled);
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    /**
     * Adds a view over the cells its layout params name.
     *
     * @param index the index in the container, or -1 to append
     * @param childId the id the view gets
     * @param markCells whether the cells are marked as taken
     * @return false when the cells are outside the grid (the view is not added)
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        final LayoutParams lp = params;

        // Generate an id for each view, this assumes we have at most 256x256 cells
        // per workspace screen
        if (lp.cellX >= 0 && lp.cellX <= mCountX - 1 && lp.cellY >= 0 && lp.cellY <= mCountY - 1) {
            // If the horizontal or vertical span is set to -1, it is taken to
            // mean that it spans the extent of the CellLayout
            if (lp.cellHSpan < 0) lp.cellHSpan = mCountX;
            if (lp.cellVSpan < 0) lp.cellVSpan = mCountY;

            child.setId(childId);

            mShortcutsAndWidgets.addView(child, index, lp);

            if (markCells) markCellsAsOccupiedForView(child);

            return true;
        }
        return false;
    }

    @Override
    public void removeAllViews() {
        clearOccupiedCells();
        mShortcutsAndWidgets.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        if (mShortcutsAndWidgets.getChildCount() > 0) {
            clearOccupiedCells();
            mShortcutsAndWidgets.removeAllViewsInLayout();
        }
    }

    @Override
    public void removeView(View view) {
        markCellsAsUnoccupiedForView(view);
        mShortcutsAndWidgets.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        markCellsAsUnoccupiedForView(mShortcutsAndWidgets.getChildAt(index));
        mShortcutsAndWidgets.removeViewAt(index);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsAsUnoccupiedForView(view);
        mShortcutsAndWidgets.removeViewInLayout(view);
    }

    @Override
    public int getPageChildCount() {
        return mShortcutsAndWidgets.getChildCount();
    }

    @Override
    public void removeAllViewsOnPage() {
        removeAllViews();
    }

    /**
     * Moves a child to another cell, animated.
     *
     * @return false when the view is not a child of this layout or the cell is taken
     */
    public boolean animateChildToPosition(final View child, int cellX, int cellY, int duration,
            int delay, boolean permanent, boolean adjustOccupied) {
        ShortcutAndWidgetContainer clc = getShortcutsAndWidgets();
        boolean[][] occupied = mOccupied;

        if (clc.indexOfChild(child) != -1) {
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // We cancel any existing animations
            if (mReorderAnimators.containsKey(lp)) {
                mReorderAnimators.get(lp).cancel();
                mReorderAnimators.remove(lp);
            }

            final int oldX = lp.x;
            final int oldY = lp.y;
            if (adjustOccupied) {
                occupied[lp.cellX][lp.cellY] = false;
                occupied[cellX][cellY] = true;
            }
            lp.isLockedToGrid = true;
            if (permanent) {
                ItemInfo info = (ItemInfo) child.getTag();
                lp.cellX = info.cellX = cellX;
                lp.cellY = info.cellY = cellY;
            } else {
                lp.tmpCellX = cellX;
                lp.tmpCellY = cellY;
            }
            clc.setupLp(lp);
            lp.isLockedToGrid = false;
            final int newX = lp.x;
            final int newY = lp.y;

            lp.x = oldX;
            lp.y = oldY;

            // Exit early if we're not actually moving the view
            if (oldX == newX && oldY == newY) {
                lp.isLockedToGrid = true;
                return true;
            }

            ValueAnimator va = LauncherAnimUtils.ofFloat(0f, 1f);
            va.setDuration(duration);
            mReorderAnimators.put(lp, va);

            va.addUpdateListener(new PositionUpdateListener(lp, oldX, newX, oldY, newY, child));
            va.addListener(new AnimatorListenerAdapter() {
                boolean cancelled = false;

                public void onAnimationEnd(Animator animation) {
                    // If the animation was cancelled, it means that another animation
                    // has interrupted this one, and we don't want to lock the item into
                    // place just yet.
                    if (!cancelled) {
                        lp.isLockedToGrid = true;
                        child.requestLayout();
                    }
                    if (mReorderAnimators.containsKey(lp)) {
                        mReorderAnimators.remove(lp);
                    }
                }

                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }
            });
            va.setStartDelay(delay);
            va.start();
            return true;
        }
        return false;
    }

    /** Moves and resizes a child to other cells at once, keeping the taken cells right. */
    public void onMove(View view, int newCellX, int newCellY, int newSpanX, int newSpanY) {
        markCellsAsUnoccupiedForView(view);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.cellX = newCellX;
        lp.cellY = newCellY;
        lp.cellHSpan = newSpanX;
        lp.cellVSpan = newSpanY;
        markCellsForView(newCellX, newCellY, newSpanX, newSpanY, mOccupied, true);
        view.requestLayout();
    }

    /** The drag entered this layout: the page lights up and shows where the item would go. */
    public void onDragEnter() {
        mDragging = true;
        mDragCell[0] = mDragCell[1] = -1;
    }

    /** The drag left this layout (or was dropped): the outline goes away. */
    public void onDragExit() {
        mDragging = false;
        mDragCell[0] = mDragCell[1] = -1;
        setIsDragOverlapping(false);
        invalidate();
    }

    private void setIsDragOverlapping(boolean isDragOverlapping) {
        invalidate();
    }

    /** Shows the outline of the cells where the dragged item would land. */
    public void visualizeDropLocation(int cellX, int cellY, int spanX, int spanY) {
        if (mDragCell[0] != cellX || mDragCell[1] != cellY || mDragSpan[0] != spanX || mDragSpan[1] != spanY) {
            mDragCell[0] = cellX;
            mDragCell[1] = cellY;
            mDragSpan[0] = spanX;
            mDragSpan[1] = spanY;
            invalidate();
        }
    }

    public void setItemPlacementDirty(boolean dirty) {
        mItemPlacementDirty = dirty;
    }

    public boolean isItemPlacementDirty() {
        return mItemPlacementDirty;
    }

    /** Puts the children into their items' cells (the cells the caller has set on the items). */
    public void revertState() {
        int count = mShortcutsAndWidgets.getChildCount();
        clearOccupiedCells();
        for (int i = 0; i < count; i++) {
            View child = mShortcutsAndWidgets.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getTag() instanceof ItemInfo) {
                lp.cellX = ((ItemInfo) child.getTag()).cellX;
                lp.cellY = ((ItemInfo) child.getTag()).cellY;
            }
            markCellsAsOccupiedForView(child);
            if (lp.tmpCellX != lp.cellX || lp.tmpCellY != lp.cellY) {
                lp.tmpCellX = lp.cellX;
                lp.tmpCellY = lp.cellY;
                animateChildToPosition(child, lp.cellX, lp.cellY, 150, 0, false, false);
            }
        }
        mItemPlacementDirty = false;
    }

    /**
     * Finds the free area of spanX by spanY cells nearest to the pixel point.
     *
     * @param result where the cell goes; {-1, -1} when there is none
     * @return result, or a new array when result is null
     */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        return findNearestArea(pixelX, pixelY, spanX, spanY, null, true, result);
    }

    /**
     * Finds the area of spanX by spanY cells nearest to the pixel point; the cells of ignoreView
     * count as free, and with ignoreOccupied false taken cells count too.
     */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, View ignoreView,
            boolean ignoreOccupied, int[] result) {
        // First, mark everything occupied by ignoreView as vacant
        markCellsAsUnoccupiedForView(ignoreView);

        // For items with a spanX / spanY > 1, the passed in point (pixelX, pixelY) corresponds
        // to the center of the item, but we are searching based on the top-left cell, so
        // we translate the point over to correspond to the top-left.
        pixelX -= (mCellWidth + mWidthGap) * (spanX - 1) / 2f;
        pixelY -= (mCellHeight + mHeightGap) * (spanY - 1) / 2f;

        // Keep track of best-scoring drop area
        final int[] bestXY = result != null ? result : new int[2];
        double bestDistance = Double.MAX_VALUE;

        final int countX = mCountX;
        final int countY = mCountY;
        final boolean[][] occupied = mOccupied;

        for (int y = 0; y < countY - (spanY - 1); y++) {
            inner:
            for (int x = 0; x < countX - (spanX - 1); x++) {
                if (ignoreOccupied) {
                    for (int i = 0; i < spanX; i++) {
                        for (int j = 0; j < spanY; j++) {
                            if (occupied[x + i][y + j]) {
                                continue inner;
                            }
                        }
                    }
                }
                final int[] cellXY = mTmpXY;
                cellToCenterPoint(x, y, cellXY);

                double distance = Math.hypot(cellXY[0] - pixelX, cellXY[1] - pixelY);
                if (Double.compare(distance, bestDistance) < 0) {
                    bestDistance = distance;
                    bestXY[0] = x;
                    bestXY[1] = y;
                }
            }
        }
        // re-mark space taken by ignoreView as occupied
        markCellsAsOccupiedForView(ignoreView);

        // Return -1, -1 if no suitable location found
        if (bestDistance == Double.MAX_VALUE) {
            bestXY[0] = -1;
            bestXY[1] = -1;
        }
        return bestXY;
    }

    /**
     * Finds the first free area of spanX by spanY cells, row by row.
     *
     * @param cellXY where the cell goes; may be null
     * @return whether there is one
     */
    public boolean findCellForSpan(int spanX, int spanY, int[] cellXY) {
        return findCellForSpan(cellXY, spanX, spanY, mCountX, mCountY, mOccupied);
    }

    static boolean findCellForSpan(int[] cellXY, int spanX, int spanY, int xCount, int yCount,
            boolean[][] occupied) {
        boolean found = false;
        for (int y = 0; y <= yCount - spanY && !found; y++) {
            for (int x = 0; x <= xCount - spanX && !found; x++) {
                boolean free = true;
                for (int i = 0; i < spanX && free; i++) {
                    for (int j = 0; j < spanY; j++) {
                        if (occupied[x + i][y + j]) {
                            free = false;
                            break;
                        }
                    }
                }
                if (free) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    found = true;
                }
            }
        }
        return found;
    }

    /** Finds the first free cell. */
    public boolean getVacantCell(int[] vacant) {
        return findCellForSpan(vacant, 1, 1, mCountX, mCountY, mOccupied);
    }

    /** Whether the cell is taken. */
    public boolean isOccupied(int x, int y) {
        if (x < mCountX && y < mCountY) {
            return mOccupied[x][y];
        } else {
            throw new RuntimeException("Position exceeds the bound of this CellLayout");
        }
    }

    private void clearOccupiedCells() {
        for (int x = 0; x < mCountX; x++) {
            for (int y = 0; y < mCountY; y++) {
                mOccupied[x][y] = false;
            }
        }
    }

    public void markCellsAsOccupiedForView(View view) {
        if (view == null || view.getParent() != mShortcutsAndWidgets) return;
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, mOccupied, true);
    }

    public void markCellsAsUnoccupiedForView(View view) {
        if (view == null || view.getParent() != mShortcutsAndWidgets) return;
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, mOccupied, false);
    }

    private void markCellsForView(int cellX, int cellY, int spanX, int spanY, boolean[][] occupied,
            boolean value) {
        if (cellX < 0 || cellY < 0) return;
        for (int x = cellX; x < cellX + spanX && x < mCountX; x++) {
            for (int y = cellY; y < cellY + spanY && y < mCountY; y++) {
                occupied[x][y] = value;
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CellLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout.LayoutParams(p);
    }

    /** Where a child lies in the grid, and where (in pixels) that puts it. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /** Horizontal location of the item in the grid. */
        public int cellX;

        /** Vertical location of the item in the grid. */
        public int cellY;

        /** Temporary horizontal location of the item while other items make room for a drop. */
        public int tmpCellX;

        /** Temporary vertical location of the item while other items make room for a drop. */
        public int tmpCellY;

        /** Number of cells spanned horizontally by the item. */
        public int cellHSpan;

        /** Number of cells spanned vertically by the item. */
        public int cellVSpan;

        /** Whether the item's place follows its cell; false while an animation moves it. */
        public boolean isLockedToGrid = true;

        // X coordinate of the view in the layout.
        public int x;
        // Y coordinate of the view in the layout.
        public int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.cellX = source.cellX;
            this.cellY = source.cellY;
            this.cellHSpan = source.cellHSpan;
            this.cellVSpan = source.cellVSpan;
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.tmpCellX = cellX;
            this.tmpCellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap,
                boolean invertHorizontally, int colCount) {
            if (isLockedToGrid) {
                final int myCellHSpan = cellHSpan;
                final int myCellVSpan = cellVSpan;
                int myCellX = cellX;
                int myCellY = cellY;

                if (invertHorizontally) {
                    myCellX = colCount - myCellX - cellHSpan;
                }

                width = myCellHSpan * cellWidth + ((myCellHSpan - 1) * widthGap) -
                        leftMargin - rightMargin;
                height = myCellVSpan * cellHeight + ((myCellVSpan - 1) * heightGap) -
                        topMargin - bottomMargin;
                x = myCellX * (cellWidth + widthGap) + leftMargin;
                y = myCellY * (cellHeight + heightGap) + topMargin;
            }
        }

        public String toString() {
            return "(" + this.cellX + ", " + this.cellY + ")";
        }
    }

    /** What is under the touch that went down last: a child and its cells, or a free cell. */
    public static final class CellInfo {
        public View cell;
        public int cellX = -1;
        public int cellY = -1;
        public int spanX;
        public int spanY;
    }
}
