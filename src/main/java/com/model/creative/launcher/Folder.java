package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import anim.BezierInterpolator;

import app.prime.PrimeUtils;

import com.android.colorpicker.ColorPickerPreference;
import com.model.creative.launcher.drawable.RoundCornerDrawable;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.launcher.util.ComponentKey;
import com.model.creative.launcher.util.UIUtil;
import com.model.creative.launcher.widget.SimpleDropDownAdapter;
import com.model.creative.launcher.widget.SimpleSpinner;
import com.model.creative.ripple.layout.RippleView;
import com.reveal.widget.RevealBackgroundView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public class Folder extends RevealBackgroundView implements DragSource, View.OnClickListener, View.OnLongClickListener, DropTarget, FolderInfo.FolderListener, TextView.OnEditorActionListener, View.OnFocusChangeListener
{
    /**
     * True when any of the three launcher builds flagged in Utilities is running; fromXml only
     * picks the newer paged layout for "New style" when this is set, and bind hides the action
     * menu for that style.
     */
    public static final boolean USE_S10_FOLDER = Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER || Utilities.IS_XDROID_LAUNCHER;
    /**
     * Static, so it is rewritten by fromXml on each inflation and read by every Folder instance;
     * the style of the most recently inflated folder decides the layout branch taken by all of
     * them.
     */
    public static boolean IS_S10_FOLDER = false;
    /**
     * Set together with IS_S10_FOLDER by fromXml; the two are never both set true by that method.
     */
    public static boolean IS_IOS_FOLDER = false;
    /**
     * Length in milliseconds of the iOS zoom open and close animators; the drawer fade uses this
     * value minus 100, that is 200 ms.
     */
    private final static int FOLDER_CREATE_ANIMATION_DURATION = 300;
    /**
     * Compared against "New style", "iOS style" and "Native style"; any other value, null
     * included, makes fromXml inflate the native layout. It is assigned outside the code shown
     * here.
     */
    public static String FOLDER_OPEN_STYLE;
    /**
     * Loaded once per process in the constructor; bind shows an empty name field when the folder
     * title equals it, so the hint text appears instead.
     */
    private static String sDefaultFolderName;
    private static String sHintText;
    /**
     * Set by animateOpen when the folder opens holding exactly one item; completeRunnable only
     * puts the last item's new button on the workspace while it is true, and clears it when called
     * with deleteInherited.
     */
    public static boolean isFirst = false;
    public FolderIcon mFolderIcon;
    public BubbleTextView mCurrentAddAppsView;
    /**
     * Ranks are linear positions across all pages in paged mode. mTargetRank is where the drag
     * currently points, mPrevTargetRank is the last value that armed the reorder alarm, and
     * mEmptyCellRank is the slot the dragged item left, moved to mTargetRank each time the reorder
     * alarm fires.
     */
    int mTargetRank;
    int mPrevTargetRank;
    int mEmptyCellRank;
    FolderEditText mFolderName;
    protected FolderInfo mInfo;
    protected int mFolderCellWidth;
    protected ActivityContext mLauncher;
    protected DragController mDragController;
    protected CellLayout mContent;
    protected FolderPagedView mFolderPagedView;
    ImageView mPreviewImageView;
    private View mFolderView;
    private ScrollView mScrollView;
    /**
     * -1 before any animation, 0 while closed or just before an open animation, 1 while an open or
     * close animation runs, 2 once open. onRemove postpones re-layout while this is 1.
     */
    private int mState = -1;
    /**
     * Set when items change while an animation runs or after a drag leaves the folder; the close
     * animation's end listener then re-lays out the content and clears it.
     */
    private boolean mRearrangeOnClose = false;
    /**
     * Cached result of getItemsInReadingOrder; the same list object is returned and rebuilt in
     * place only when mItemsInvalidated is set.
     */
    private ArrayList<View> mItemsInReadingOrder = new ArrayList<View>();
    boolean mItemsInvalidated = false;
    /**
     * Set by onDrop when the dragged item comes back to this folder, so the onAdd triggered by
     * mInfo.add does not build a second view for it; cleared in onDropCompleted and
     * completeDragExit.
     */
    boolean mSuppressOnAdd = false;
    /**
     * The item and view lifted out by onLongClick; onRemove skips its view because it has already
     * been taken off the layout.
     */
    private ShortcutInfo mCurrentDragInfo;
    private View mCurrentDragView;
    /**
     * Single-CellLayout mode keeps cell coordinates here: the cell under the drag, the cell last
     * used to arm the reorder alarm, and the cell vacated by the dragged item.
     */
    private int[] mTargetCell = new int[2];
    private int[] mPreviousTargetCell = new int[2];
    private int[] mEmptyCell = new int[2];
    private CellLayout mDragTargetLayout;
    /**
     * Timers used during a drag: reorder fires 250 ms after the target changes, exit closes the
     * folder 400 ms after the drag leaves, scroll hint turns the page 500 ms after reaching an
     * edge, and scroll pause blocks onDragOver for 900 ms after a page turn.
     */
    private Alarm mReorderAlarm = new Alarm();
    private Alarm mOnExitAlarm = new Alarm();
    private final Alarm mOnScrollHintAlarm = new Alarm();
    final Alarm mScrollPauseAlarm = new Alarm();
    private Rect mTempRect = new Rect();
    private boolean mDragInProgress = false;
    /**
     * Set by the close animation when a drag from this folder is still running and at most one
     * item is left, so onDropCompleted dissolves the folder once the drop is done.
     */
    private boolean mDeleteFolderOnDropCompleted = false;
    /**
     * Set when a failed drop closes the folder, so the close animation does not dissolve it; the
     * close animation clears it again.
     */
    private boolean mSuppressFolderDeletion = false;
    /**
     * Set by notifyDrop when the dragged item is dropped back through the folder icon; it stops
     * onDropCompleted from dissolving the folder.
     */
    private boolean mItemAddedBackToSelfViaIcon = false;
    private boolean mIsEditingName = false;
    /**
     * Value latched into mDragDrawerMode once a dragged item has been handed back to the app
     * drawer, so onDragOver does that only once per hover; onDragExit resets the mode to 0.
     */
    private int DRAG_MODE_DRAWER_REORDER = 2;
    private int mDragDrawerMode = 0;
    private int mContentTopMargin;
    private int mBorderMargin;
    private int mContentMinMargin;
    private int mContentMinHeight;
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * While an uninstall activity is pending, onDropCompleted stores its call in mDeferredAction;
     * onUninstallActivityReturned clears the flag, records the result in mUninstallSuccessful and
     * runs the stored call.
     */
    private boolean mDeferDropAfterUninstall;
    private boolean mUninstallSuccessful;
    private Runnable mDeferredAction;
    /**
     * Set by replaceFolderWithFinalItem once the folder has been dissolved.
     */
    private boolean mDestroyed;
    private boolean isNativeStyle = false;
    public boolean isOSAppLibraryFolder = false;
    public boolean isOnlyRead = false;
    public boolean isDrawerFolder = false;
    /**
     * Filled by centerAboutIcon for the paged styles: the content area in folder coordinates and
     * the folder's own bounds in drag-layer coordinates. animateOpen uses both to compute the iOS
     * zoom start and end values.
     */
    private Rect mFolderContentArea = new Rect();
    private Rect mFolderAreaInScreen = new Rect();
    /**
     * Point on the folder icon, in icon pixels, that matches the folder's scale pivot; read
     * through getPivotXForIconAnimation and getPivotYForIconAnimation.
     */
    private float mFolderIconPivotX;
    private float mFolderIconPivotY;

    // S10 folder
    private ImageView mColorPickerView;
    private View mAddButton;
    private View mOuterAddButtonContainer;
    private View mHeader;
    private View mFooter;
    private View mContentContainer;
    private ImageView mBorder;
    private RoundCornerDrawable mBackgroundDrawable;
    private PageIndicator mPageIndicator;
    private View mHeaderBottomLine;

    /**
     * Created only when the layout has a scroll view; onDragOver feeds it synthetic move events so
     * the classic folder scrolls when a drag nears its edges.
     */
    private FolderAutoScrollHelper mAutoScrollHelper;

    /**
     * Guards updateFolderNameColor and updateBackgroundColor, which touch views that exist only
     * after onFinishInflate.
     */
    private boolean finishInflate = false;

    private ViewGroup mActionBar;
    /**
     * Natural height of the action bar, measured once in onFinishInflate and added into the
     * classic folder height.
     */
    private int mActionBarHeight;
    private SimpleSpinner mActionMenu;

    private InputMethodManager mInputMethodManager;
    private int mExpandDuration;
    private int mMaterialExpandDuration;

    /**
     * Column limit from the device profile, row limit derived from the 300-item cap; both bound
     * the grid growth loop in setupContentDimensions.
     */
    private int mMaxCountX;
    private int mMaxCountY;
    private int mMaxNumItems;
    private final LayoutInflater mInflater;
    private final IconCache mIconCache;
    private ImageView mAddIcon;
    private TextView mAddText;
    /**
     * Set outside the code shown; when present setupContentDimensions casts it to
     * OSAppLibraryOuterFolder and passes it the rearranged item views.
     */
    updateAppLibraryFolderListener updateAppLibraryFolderListener;
    /**
     * Run by the open animation's end listener; animateOpen sets it to a step that drops the
     * hardware layer it enabled.
     */
    private Runnable onCompleteRunnable;
    /**
     * Start and end translation and scale values computed by animateOpen for the iOS zoom; this
     * folder is handed to the open and close update listeners that consume them.
     */
    float startTranslationX, startTranslationY, startScaleX, startScaleY, pEndTranslationX, pEndTranslationY, pEndScaleX, pEndScaleY;
    private ActionMode.Callback mActionModeCallback = new ActionModeCallback();

    /**
     * Fired 250 ms after the drag target changes. In single-CellLayout mode it slides the items
     * between the empty cell and the target one cell at a time toward the empty cell; in paged
     * mode it lets FolderPagedView do the reorder.
     */
    OnAlarmListener mReorderAlarmListener = new OnAlarmListener() {
        @Override
        public final void onAlarm() {
            if (mFolderPagedView == null) {
                // Reordering animation code
                final int[] empty = mEmptyCell;
                final int[] target = mTargetCell;
                // Reading-order comparison of target against empty cell. Example: empty (1,0) and
                // target (2,1) gives pushDown, so items after the empty cell up to the target each
                // move back one place.
                boolean pushDown = target[1] > empty[1] || (target[1] == empty[1] && target[0] > empty[0]);
                // Each moved item starts a little later than the one before: delays run 0, 30, 57,
                // 81 ms because the added step shrinks by the factor 0.9 each time and is
                // truncated to int.
                final double DELAY_FACTOR = 0.9;
                final int ANIMATION_DURATION = 230;
                float delayAmount = 30.0f;
                int delay = 0;
                int startRow = empty[1];
                if (pushDown) {
                    // When the empty cell is in the last column, no item follows it on that row,
                    // so the walk begins on the next row.
                    if (empty[0] >= mContent.mCountX - 1) {
                        startRow++;
                    }
                    for (int j = startRow; j <= target[1]; j++) {
                        // On the empty cell's row start right after it; on every later row start
                        // at column 0. Rows before the target row run to the last column, the
                        // target row stops at the target column.
                        int firstColumn = j == empty[1] ? empty[0] + 1 : 0;
                        int lastColumn = j < target[1] ? mContent.mCountX - 1 : target[0];
                        for (int k = firstColumn; k <= lastColumn; k++) {
                            View child = mContent.getChildAt(k, j);
                            // Moves the child into the current empty cell; when that succeeds the
                            // child's old cell becomes the new empty cell, so the gap travels
                            // forward like a chain until it reaches the target.
                            boolean animated = mContent.animateChildToPosition(child, empty[0], empty[1],
                                    ANIMATION_DURATION, delay, true, true);
                            if (animated) {
                                empty[0] = k;
                                empty[1] = j;
                                delay = (int) (delay + delayAmount);
                                delayAmount = (float) (delayAmount * DELAY_FACTOR);
                            }
                        }
                    }
                } else {
                    // Walking backward: if the empty cell is in column 0 nothing precedes it on
                    // its row, so the walk begins on the row above.
                    if (empty[0] == 0) {
                        startRow--;
                    }
                    for (int j = startRow; j >= target[1]; j--) {
                        // On the empty cell's row start just before it, otherwise at the last
                        // column; rows after the target row run down to column 0 and the target
                        // row stops at the target column.
                        int firstColumn = (j == empty[1] ? empty[0] : mContent.mCountX) - 1;
                        int lastColumn = j > target[1] ? 0 : target[0];
                        for (int k = firstColumn; k >= lastColumn; k--) {
                            View child = mContent.getChildAt(k, j);
                            boolean animated = mContent.animateChildToPosition(child, empty[0], empty[1],
                                    ANIMATION_DURATION, delay, true, true);
                            if (animated) {
                                empty[0] = k;
                                empty[1] = j;
                                delay = (int) (delay + delayAmount);
                                delayAmount = (float) (delayAmount * DELAY_FACTOR);
                            }
                        }
                    }
                }
                return;
            }
            // Paged mode shifts items between the two ranks and records the target as the new
            // empty slot, so the next alarm starts from where this one left the gap.
            mFolderPagedView.realTimeReorder(mEmptyCellRank, mTargetRank);
            mEmptyCellRank = mTargetRank;
        }
    };

    /**
     * Fired 400 ms after the drag leaves the folder without a completed drop; closes the folder
     * through completeDragExit.
     */
    OnAlarmListener mOnExitAlarmListener = new OnAlarmListener() {
        @Override
        public final void onAlarm() {
            completeDragExit();
        }
    };
    /**
     * Direction of the current page hint: 0 toward the previous page, 1 toward the next, -1 for
     * none. mCurrentScrollDir holds the direction the pending scroll-hint alarm will act on.
     */
    int mScrollHintDir = -1;
    private int mCurrentScrollDir = -1;
    int mFadeInOutDuration = FOLDER_CREATE_ANIMATION_DURATION;
    BezierInterpolator mInterpolator;
    BezierInterpolator mInterpolator2;
    private int mOuterAddButtonContainerHeight;

    public Folder(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The device profile supplies the folder column count used to bound the grid and the cell
        // sizes used later by setupFolderLayout.
        LauncherAppState app = LauncherAppState.getInstance(context);
        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();

        setAlwaysDrawnWithCacheEnabled(false);

        mInflater = LayoutInflater.from(context);
        mIconCache = app.getIconCache();

        Resources res = getResources();

        mMaxCountX = grid.folderNumColumns;
        // 300 items is the cap checked by isFull; the row limit is the ceiling of 300 over the
        // column count, for example 4 columns give 75 rows and 7 columns give 43.
        mMaxNumItems = 300;
        mMaxCountY = mMaxNumItems / mMaxCountX + (mMaxNumItems % mMaxCountX > 0 ? 1 : 0);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);


        mExpandDuration = res.getInteger(R.integer.config_folderExpandDuration);
        mMaterialExpandDuration = res.getInteger(R.integer.config_materialFolderExpandDuration);

        // Only read, its value is not stored.
        res.getInteger(R.integer.config_materialFolderExpandStagger);

        // Both strings are cached in static fields the first time any folder is built.
        if (sDefaultFolderName == null) {
            sDefaultFolderName = res.getString(R.string.folder_name);
        }
        if (sHintText == null) {
            sHintText = res.getString(R.string.folder_hint_text);
        }

        mLauncher = (ActivityContext) android.support.v4.media.ContextStringHelper.lookupContext(context);
        // Lets the folder take focus back from the name field; doneEditingFolderName relies on
        // this when it calls requestFocus.
        setFocusableInTouchMode(true);
    }

    /**
     * Appends the add-apps tile at the next free rank without changing the current page, only for
     * the iOS style with paged content, when the workspace is not in overview, a folder is open
     * and this folder is not read-only. It is called after opening, after a drop completes and
     * after a sorted add, and removed again on close and on drag enter, which keeps it last.
     */
    final void addAddAppsView() {
        if (IS_IOS_FOLDER && mFolderPagedView != null && mCurrentAddAppsView != null) {
            if (mLauncher != null && mLauncher.getWorkspace() != null && mLauncher.getWorkspace().mState != Workspace.State.OVERVIEW
                    && mLauncher.getWorkspace().getOpenFolder() != null && !isOnlyRead) {
                mFolderPagedView.addViewForRank(mCurrentAddAppsView,
                        (ShortcutInfo) mCurrentAddAppsView.getTag(),
                        mFolderPagedView.allocateRankForNewItemWithoutSetCurrent());
            }
        }
    }

    /**
     * Width of the content border: the content width plus a minimum margin on each side, or the
     * measured header width if that is larger. Example: content 600 px, margin 20 px, header 620
     * px gives 640 px.
     */
    private int calculateBorderWidth() {
        if (mHeader != null) {
            int wdt = mHeader.getMeasuredWidth();
            final int width = getContentAreaWidth();
            return Math.max(wdt, width + 2 * mContentMinMargin);
        }
        final int width = getContentAreaWidth();
        return width + 2 * mContentMinMargin;
    }

    /**
     * Full folder height is padding, content, header, footer and the top margin between header and
     * content.
     */
    private int calculateFolderHeight(int contentHeight) {
        return getPaddingTop() + getPaddingBottom() + contentHeight + mHeaderHeight + mFooterHeight + mContentTopMargin;
    }

    /**
     * Chooses the layout resource from FOLDER_OPEN_STYLE and sets the static style flags before
     * inflating, because onFinishInflate branches on those flags while the view is being built.
     */
    static Folder fromXml(final LayoutInflater inflater) {
        int resId;
        if (TextUtils.equals(FOLDER_OPEN_STYLE, "New style")) {
            IS_IOS_FOLDER = false;
            if (USE_S10_FOLDER) {
                // IS_S10_FOLDER is only set here when USE_S10_FOLDER is true; in the "New style"
                // branch without it, the flag keeps whatever value it already had.
                IS_S10_FOLDER = true;
                resId = R.layout.folder_new;
            } else {
                resId = R.layout.folder;
            }
        } else if (TextUtils.equals(FOLDER_OPEN_STYLE, "iOS style")) {
            IS_IOS_FOLDER = true;
            IS_S10_FOLDER = false;
            resId = R.layout.folder_ioss;
        } else {
            IS_IOS_FOLDER = false;
            IS_S10_FOLDER = false;
            resId = R.layout.folder_native;
        }
        return (Folder) inflater.inflate(resId, null);
    }

    /**
     * S10: paged content height plus the add-button strip. iOS: paged height, one minimum margin,
     * the larger of the margin and the footer, and the container's vertical padding. Both are at
     * least mContentMinHeight. Classic: the smaller of the two desired heights of the CellLayout,
     * plus the margin.
     */
    private int getContentAreaHeight() {
        if (IS_S10_FOLDER) {
            final int stuffHeight = mOuterAddButtonContainerHeight;
            return Math.max(mContentMinHeight, mFolderPagedView.getDesiredHeight() + stuffHeight);
        } else if (IS_IOS_FOLDER) {
            int areaHeight = mFolderPagedView.getDesiredHeight();
            areaHeight += mContentMinMargin;
            areaHeight += Math.max(mContentMinMargin, mFooterHeight);
            areaHeight += mContentContainer.getPaddingTop();
            areaHeight += mContentContainer.getPaddingBottom();
            return Math.max(mContentMinHeight, areaHeight);
        } else {
            return Math.min(mContent.getDesiredHeightOther() + mContentMinMargin, mContent.getDesiredHeight() + mContentMinMargin);
        }
    }

    /**
     * Paged mode measures the first page plus the paged view's horizontal padding, giving 0 when
     * there are no pages; the result is never below 5 px.
     */
    private int getContentAreaWidth() {
        final int maxWidth;
        if (mFolderPagedView != null) {
            int localMaxWidth = 0;
            int count = mFolderPagedView.getChildCount();
            if (count > 0) {
                localMaxWidth = mFolderPagedView.getPageAt(0).getDesiredWidth() + mFolderPagedView.getPaddingLeft() + mFolderPagedView.getPaddingRight();
            }
            maxWidth = localMaxWidth;
        } else {
            maxWidth = mContent.getDesiredWidth();
        }
        return Math.max(maxWidth, 5);
    }

    /**
     * Paged styles return the measured height once a layout pass has happened and estimate it from
     * the paged content before that; the classic style adds folder padding, content area and
     * action bar.
     */
    private int getFolderHeight() {
        if (IS_S10_FOLDER || IS_IOS_FOLDER) {
            final int measuredHeight = getMeasuredHeight();
            if (measuredHeight != 0) {
                return measuredHeight;
            }
            int areaHeight = mFolderPagedView.getDesiredHeight() + mOuterAddButtonContainerHeight;

            return Math.max(mContentMinHeight, areaHeight);
        } else {
            return mFolderView.getPaddingTop() + mFolderView.getPaddingBottom() + getContentAreaHeight() + mActionBarHeight;
        }
    }

    /**
     * Moves the drag point to the centre of the dragged view's drag region, shifts it into the
     * content container's coordinates (header, container top margin and x, folder padding) and
     * asks the paged view for the nearest rank. The content-relative point is left in recycle, and
     * onDragOver reads its x for the edge tests.
     */
    private int getTargetRank(DragObject d, float[] recycle) {
        float[] r = recycle;
        if (r == null) {
            r = new float[2];
        }
        final int x = d.x;
        final int y = d.y;
        r[0] = x - d.xOffset + (d.dragView.getDragRegion().width() / 2);
        r[1] = y - d.yOffset + (d.dragView.getDragRegion().height() / 2) - mHeaderHeight;

        if (mContentContainer instanceof LinearLayout) {
            int topMargin = ((LinearLayout.LayoutParams) mContentContainer.getLayoutParams()).topMargin;
            int containerX = (int) mContentContainer.getX();
            r[1] -= topMargin;
            r[0] -= containerX;
        }

        return mFolderPagedView.findNearestArea((int) r[0] - getPaddingLeft(), (int) r[1] - getPaddingTop());
    }

    /**
     * Finds the view whose tag is this exact item object by scanning every cell of every page, or
     * of the single grid; returns null when the item has no view.
     */
    private View getViewForInfo(ShortcutInfo item) {
        View view = null;
        if (mFolderPagedView != null) {
            for (int page = 0; page < mFolderPagedView.getChildCount(); ++page) {
                CellLayout cl = mFolderPagedView.getPageAt(page);
                int countX = cl.mCountX;
                int countY = cl.mCountY;
                for (int j = 0; j < countY; j++) {
                    for (int i = 0; i < countX; i++) {
                        view = cl.getChildAt(i, j);
                        if (view != null && view.getTag() == item) {
                            return view;
                        }
                    }
                }

            }
        } else {
            for (int j = 0; j < mContent.mCountY; j++) {
                for (int i = 0; i < mContent.mCountX; i++) {
                    view = mContent.getChildAt(i, j);
                    if (view != null && view.getTag() == item) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sorts items either by name or by grid position, then lays them out in that order. Paged mode
     * builds new views and arranges them; single-grid mode only rewrites cellX and cellY row by
     * row and leaves the views where they are.
     */
    final void placeInReadingOrder(ArrayList<ShortcutInfo> items) {
        int count = items.size();
        // Sort the folder items into reading order
        Comparator c;

        // A folder whose id is in the saved sort set is kept in name order using a
        // CollatorComparator built on the default-locale Collator.
        if (SettingData.getFolderSortSet(getContext()).contains("" + mInfo.id)) {
            c = new CollatorComparator(Collator.getInstance());
        } else {
            // The grid comparator needs a row width that exceeds every stored column, so it uses
            // the largest cellX plus one. Example: cells (0,1) and (2,0) with width 3 give indices
            // 3 and 2, so (2,0) sorts first.
            int maxX = 0;
            for (int i = 0; i < count; i++) {
                ShortcutInfo item = items.get(i);
                if (item.cellX > maxX) {
                    maxX = item.cellX;
                }
            }
            c = new GridComparator(maxX + 1);
        }
        Collections.sort(items, c);

        if (mFolderPagedView != null) {
            ArrayList<View> list = new ArrayList<View>();
            for (ShortcutInfo info : items) {
                final View newView = mFolderPagedView.createNewView(info);
                list.add(newView);
            }
            mFolderPagedView.arrangeChildren(list, list.size(), true, true);
            mItemsInvalidated = true;
        } else {
            int countX = mContent.mCountX;
            // Place the icons on the page taking into account the ordering and the order in which
            // they show up after packing.
            for (int i = 0; i < count; ++i) {
                // Packs items row-major by index. Example: with 4 columns the sixth item (index 5)
                // goes to cell (1,1).
                final int x = i % countX;
                final int y = i / countX;
                ShortcutInfo item = items.get(i);
                item.cellX = x;
                item.cellY = y;
            }
        }
    }

    /**
     * Paged mode re-arranges the cached reading-order views and forwards them to the app-library
     * listener. Single-grid mode resizes the grid to fit count items, then clears it and re-adds
     * every view into the first vacant cell, saving any position that moved.
     */
    private void setupContentDimensions(int count, boolean animate) {
        if (mFolderPagedView != null) {
            ArrayList<View> list = getItemsInReadingOrder();
            mFolderPagedView.arrangeChildren(list, Math.max(-1, list.size()), true, animate);
            mItemsInvalidated = true;
            if (updateAppLibraryFolderListener != null) {
                ((OSAppLibraryOuterFolder) updateAppLibraryFolderListener).updateAppLibraryFolder(list);
            }
        } else {
            ArrayList<View> list = getItemsInReadingOrder();

            boolean done;
            int countX = mContent.mCountX;
            int countY = mContent.mCountY;


            done = false;
            // Grows or shrinks the grid one step per pass until a pass changes nothing. Example
            // with the initial 0x0 grid, count 5 and 4 max columns: 1x1, 2x1, 2x2, 3x2, then 3x2
            // is kept because neither dropping a row (3 cells) nor a column (4 cells) still fits
            // 5.
            while (!done) {
                int oldCountX = countX;
                int oldCountY = countY;
                int numItemsInGrid = countX * countY;
                if (numItemsInGrid < count) {
                    // While growing, widen when columns do not exceed rows or rows are at their
                    // limit, otherwise add a row; this keeps the grid roughly square.
                    if ((countX <= countY || countY == mMaxCountY) && countX < mMaxCountX) {
                        countX++;
                    } else if (countY < mMaxCountY) {
                        countY++;
                    }
                    // Growing from an empty grid adds a column first, so a row is added too to
                    // leave room for at least one item.
                    if (countY == 0)
                        countY++;
                } else if ((countY - 1) * countX >= count && countY >= countX) {
                    countY = Math.max(0, countY - 1);
                } else if ((countX - 1) * countY >= count) {
                    countX = Math.max(0, countX - 1);
                }
                done = countX == oldCountX && countY == oldCountY;
            }
            // Toolbox folders keep the full column width and take as many rows as needed, for
            // example 10 items in 4 columns give 3 rows.
            if (mInfo.isToolboxfolder) {
                mContent.setGridSize(mMaxCountX, (count + mMaxCountX - 1) / mMaxCountX);
            } else {
                final int gridCountX;
                final CellLayout cellLayout;
                if (!isNativeStyle) {
                    // Non-native styles use at least the maximum column count, so the grid keeps a
                    // full-width row even when the loop settled on fewer columns.
                    gridCountX = Math.max(countX, mMaxCountX);
                    cellLayout = mContent;
                } else {
                    gridCountX = countX;
                    cellLayout = mContent;
                }
                cellLayout.setGridSize(gridCountX, countY);
            }

            int[] vacant = new int[2];

            if (list == null) list = getItemsInReadingOrder();
            // Removing all views and re-adding them in reading order into the first vacant cell
            // packs the items with no gaps.
            mContent.removeAllViews();

            for (int i = 0; i < list.size(); i++) {
                final View v = list.get(i);
                mContent.getVacantCell(vacant);
                CellLayout.LayoutParams lp2 = (CellLayout.LayoutParams) v.getLayoutParams();
                lp2.cellX = vacant[0];
                lp2.cellY = vacant[1];
                ItemInfo info2 = (ItemInfo) v.getTag();
                // Only items whose cell actually changed are written to the database, and the
                // add-apps tile never is, since it has no row of its own.
                if (info2.cellX != vacant[0] || info2.cellY != vacant[1]) {
                    info2.cellX = vacant[0];
                    info2.cellY = vacant[1];
                    if (!info2.isFolderAddIcon) {
                        LauncherModel.addOrMoveItemInDatabase(getContext(), info2,
                                mInfo.id, 0, info2.cellX, info2.cellY);
                    }
                }
                mContent.addViewToCellLayout(v, -1, (int) info2.id, lp2, true);
            }
            // Cell positions changed, so the reading-order cache must be rebuilt on next use.
            mItemsInvalidated = true;
        }
    }

    /**
     * Resizes the content and then re-centres the folder about its icon; the layout params need
     * customPosition so the drag layer uses the x and y set by centerAboutIcon.
     */
    private void setupContentForNumItems(int count) {
        setupContentDimensions(count, true);

        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new DragLayer.LayoutParams(0, 0);
            lp.customPosition = true;
            setLayoutParams(lp);
        }

        centerAboutIcon();
    }

    private void showScrollHint(int direction, DragObject dragObject) {
        if (mScrollHintDir != direction) {
            // Nudge the pages towards the page in the hinted direction
            int hint = (int) (((direction == 0) ^ mFolderPagedView.mIsRtl ? -0.07f : 0.07f) * mFolderPagedView.getWidth());
            int delta = mFolderPagedView.getScrollForPage(mFolderPagedView.getNextPage()) + hint
                    - mFolderPagedView.getScrollX();
            if (delta != 0) {
                mFolderPagedView.mScroller.startScroll(mFolderPagedView.getScrollX(), 0, delta, 0, 500);
                mFolderPagedView.invalidate();
            }
            mScrollHintDir = direction;
        }

        Alarm alarm = mOnScrollHintAlarm;
        // Re-arms the page-turn alarm only when none is pending or the direction changed, so
        // holding at one edge turns the page once after 500 ms instead of restarting the wait on
        // every move.
        if (!alarm.alarmPending() || mCurrentScrollDir != direction) {
            mCurrentScrollDir = direction;
            alarm.cancelAlarm();
            alarm.setOnAlarmListener(new OnScrollHintListener(dragObject));
            alarm.setAlarm(500);
            // A reorder due before the page turns would shift items on the wrong page, so it is
            // cancelled and the target falls back to the empty slot.
            mReorderAlarm.cancelAlarm();
            mTargetRank = mEmptyCellRank;
        }
    }

    /**
     * Runs only while attached to the drag layer. The iOS zoom is used unless the folder is an
     * app-library folder, power saving is on or the chosen transition is not "Zoom"; otherwise the
     * folder fades out while shrinking to 90%.
     */
    public final void animateClosed() {
        if (!(getParent() instanceof DragLayer))
            return;
        String animation = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_folder_transition_animation", "Zoom");
        final Animator oa;
        boolean isPowerSaveMode = false;
        if (Utilities.ATLEAST_LOLLIPOP) {
            PowerManager manager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            isPowerSaveMode = manager != null && manager.isPowerSaveMode();
        }
        if (!isOSAppLibraryFolder && IS_IOS_FOLDER && !isPowerSaveMode && TextUtils.equals(animation, "Zoom")) {
            oa = new AnimatorSet();
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            if (mInterpolator2 == null) {
                mInterpolator2 = new BezierInterpolator(new PointF(0.0f, 0.0f), new PointF(0.78f, 0.12f));
            }
            animator.addUpdateListener(new FolderCloseUpdateListener(this));
            animator.addListener(new FolderCloseAnimatorListener(this));
            animator.setDuration(FOLDER_CREATE_ANIMATION_DURATION);
            animator.setInterpolator(new LinearInterpolator());
            ((AnimatorSet) oa).play(animator);
        } else {
            oa = LauncherAnimUtils.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("alpha", 0f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.9f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.9f));
            oa.setDuration(mExpandDuration);
        }
        // Only below Lollipop with the "Circle" transition is the hardware layer skipped during
        // the close.
        final boolean circleTransition = !Utilities.isLmpOrAbove() && TextUtils.equals(animation, "Circle");
        if (isDrawerFolder && (((Launcher) mLauncher).getAppsCustomizeTabHost() != null)) {
            ((Launcher) mLauncher).getAppsCustomizeTabHost().animate().alpha(1f).setDuration(FOLDER_CREATE_ANIMATION_DURATION - 100).start();
        }
        // With a live wallpaper set, the app library that faded out on open is faded back in.
        if (isOSAppLibraryFolder && ((Launcher) mLauncher).libraryLayout != null) {
            WallpaperManager wallpaperManager = (WallpaperManager) getContext().getSystemService(Context.WALLPAPER_SERVICE);
            final boolean allowRotation = wallpaperManager != null && wallpaperManager.getWallpaperInfo() != null;
            if (allowRotation) {
                ((Launcher) mLauncher).libraryLayout.animate().alpha(1f).setDuration(mExpandDuration).start();
            }
        }
        // Start marks the animation as running. End shows the folder icon again, removes the
        // add-apps tile, resets to page 0, detaches from the drag layer and stops being a drop
        // target, then may dissolve or re-lay out the folder.
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                getContext().getString(R.string.folder_closed);
                mState = 1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isOSAppLibraryFolder && IS_IOS_FOLDER) mFolderIcon.setVisibility(VISIBLE);
                if (IS_IOS_FOLDER && mFolderPagedView != null && !isOnlyRead) {
                    mFolderPagedView.removeItem(mCurrentAddAppsView);
                }
                if (mFolderPagedView != null)
                    mFolderPagedView.setCurrentPage(0);
                DragLayer parent = (DragLayer) getParent();
                if (parent != null) {
                    parent.removeView(Folder.this);
                }
                mDragController.removeDropTarget(Folder.this);
                clearFocus();

                if (mLauncher instanceof Launcher) {
                    final Launcher launcher = (Launcher) mLauncher;
                    if (isOSAppLibraryFolder && launcher.libraryLayout != null) {
                        launcher.libraryLayout.setAlpha(1.0f);
                    }
                    if (isDrawerFolder && launcher.getAppsCustomizeTabHost() != null) {
                        launcher.getAppsCustomizeTabHost().setAlpha(1.0f);
                    }
                    if (!isOSAppLibraryFolder) {
                        mFolderIcon.requestFocus();
                    }
                    // A folder with at most one item is dissolved if no drag is active, or a drag
                    // from this folder is in progress; most-used, toolbox and itemType -4 folders
                    // are kept.
                    if ((mDragController.getDragViews().size() == 0 || mDragInProgress) && getItemCount() <= 1 && !mInfo.isMostusefolder && !mInfo.isToolboxfolder && mInfo.itemType != -4) {
                        // While a drag from this folder is still running, dissolving waits until
                        // onDropCompleted; a failed drop that closed the folder sets
                        // mSuppressFolderDeletion and skips it.
                        if (!mDragInProgress && !mSuppressFolderDeletion) {
                            replaceFolderWithFinalItem(false);
                        } else if (mDragInProgress) {
                            mDeleteFolderOnDropCompleted = true;
                        }
                    }
                    // Content changes made while the folder was animating or after a drag left it
                    // are applied now that it is closed.
                    if (mRearrangeOnClose) {
                        setupContentForNumItems(getItemCount());
                        mRearrangeOnClose = false;
                    }
                    mSuppressFolderDeletion = false;
                }
                if (!circleTransition) {
                    setLayerType(LAYER_TYPE_NONE, null);
                }
                mState = 0;
            }
        });
        if (!circleTransition) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        oa.start();
    }

    /**
     * Builds one of two open animations from the "pref_folder_transition_animation" preference
     * (default "Zoom"); no animator is built for other values. With power saving on, the folder is
     * shown in its final state at once and the method returns early.
     */
    public final void animateOpen() {
        if (!(mLauncher instanceof Launcher)) return;
        final Launcher launcher = (Launcher) mLauncher;
        // A single-item folder sets the static isFirst, which later lets completeRunnable put that
        // item back on the workspace.
        if (mInfo.contents.size() == 1) {
            isFirst = true;
        }
        if (!(getParent() instanceof DragLayer))
            return;
        if (isOSAppLibraryFolder && launcher.libraryLayout != null) {
            WallpaperManager wallpaperManager = (WallpaperManager) getContext().getSystemService(Context.WALLPAPER_SERVICE);
            final boolean allowRotation = wallpaperManager != null && wallpaperManager.getWallpaperInfo() != null;
            if (allowRotation) {
                launcher.libraryLayout.animate().alpha(0f).setDuration(mExpandDuration).start();
            }
        }
        if (isDrawerFolder && launcher.getAppsCustomizeTabHost() != null) {
            launcher.getAppsCustomizeTabHost().animate().alpha(0f).setDuration(FOLDER_CREATE_ANIMATION_DURATION - 100).start();
        }
        if (Utilities.ATLEAST_LOLLIPOP) {
            final PowerManager powerManager = (PowerManager) launcher.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && powerManager.isPowerSaveMode()) {
                // Power saving skips animation: final frame, position, full alpha, unit scale and
                // no translation are set directly.
                setToFinishedFrame();
                centerAboutIcon();
                setAlpha(1.0f);
                mFolderView.setAlpha(1.0f);
                setScaleX(1.0f);
                setScaleY(1.0f);
                setTranslationX(0f);
                setTranslationY(0f);
                setAlpha(1.0f);
                // When the launcher removes its toolbox tip, the current page gets its ring
                // animation right away instead of at the end of an animation.
                if (mInfo.isToolboxfolder && launcher.removeToolboxTip()) {
                    CellLayout currentLayout;
                    if (mFolderPagedView != null) {
                        currentLayout = mFolderPagedView.getCurrentCellLayout();
                        if (currentLayout == null) return;
                    } else {
                        currentLayout = mContent;
                        if (currentLayout == null) return;
                    }
                    currentLayout.addRingViewToCellLayoutAndAnimation();
                }
                return;
            }
        }
        onCompleteRunnable = null;

        final boolean circleTransition;
        String animation = PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_folder_transition_animation", "Zoom");
        circleTransition = TextUtils.equals(animation, "Circle");

        final boolean zoomTransition = TextUtils.equals(animation, "Zoom");
        Animator openFolderAnim = null;
        if (zoomTransition) {
            // The zoom starts from 80% scale; non-iOS styles animate alpha and scale up to 1, and
            // the iOS style drives its own values through an update listener.
            setToFinishedFrame();
            setScaleX(0.8f);
            setScaleY(0.8f);
            mState = 0;
            centerAboutIcon();
            if (!isOSAppLibraryFolder && IS_IOS_FOLDER) {
                if (mLauncher instanceof Launcher) {
                    DragLayer container = mLauncher.getDragLayer();
                    if (container != null) {
                        int width = mFolderContentArea.width();
                        int height = mFolderContentArea.height();

                        int folder_view_width = mFolderAreaInScreen.width();
                        mFolderAreaInScreen.height();

                        // Offsets of the preview icon inside the folder icon
                        int translationX;
                        int translationY;
                        if (mFolderIcon != null) {
                            mFolderIcon.mGrowAndFadeOutDuration = 120;
                            mFolderIcon.mShrinkAndFadeInDuration = 120;
                            mFolderIcon.mShrinkDelay = 100;
                            // mTempRect becomes the folder icon's preview square in drag-layer
                            // coordinates: the label padding and preview padding are cut from the
                            // top, whatever lies below the icon size is cut from the bottom, and
                            // the sides are trimmed to centre the icon width.
                            container.getDescendantRectRelativeToSelf(mFolderIcon, mTempRect);
                            DeviceProfile profile = mLauncher.getDeviceProfile();
                            translationY = mFolderIcon.mFolderName.getPaddingTop() + FolderIcon.mPreviewBackgroundPadding;
                            int iconSize = (int) (SettingData.getDesktopIconScale(getContext()) * profile.iconSizePx);
                            int folder_icon_padding = mTempRect.height() - translationY - iconSize;

                            mTempRect.top += translationY;
                            mTempRect.bottom -= folder_icon_padding;
                            // Horizontal trim centres the scaled icon. Example: a 200 px wide icon
                            // view with a 140 px icon trims 30 px on each side.
                            translationX = (mTempRect.width() - iconSize) / 2;

                            mTempRect.left += translationX;
                            mTempRect.right -= translationX;
                            // Maps the preview centre into the content area and clamps it to the
                            // area's bounds, so the pivot stays inside the folder.
                            int pivotX = (mFolderContentArea.width() / 2) + mTempRect.centerX() - mFolderContentArea.centerX();
                            int pivotY = (mFolderContentArea.height() / 2) + mTempRect.centerY() - mFolderContentArea.centerY();
                            if (pivotX > mFolderContentArea.width()) {
                                pivotX = mFolderContentArea.width();
                            } else if (pivotX < 0) {
                                pivotX = 0;
                            }
                            if (pivotY > mFolderContentArea.height()) {
                                pivotY = mFolderContentArea.height();
                            } else if (pivotY < 0) {
                                pivotY = 0;
                            }

                            // Set the pivot point for the scale to the top left corner of the folder
                            setPivotX(0);
                            setPivotY(0);

                            // Converts the clamped pivot into folder-icon pixels. Example: pivotX
                            // 300 in a 600 px content area on a 200 px wide icon gives 100.
                            mFolderIconPivotX = (int) (1.0f * pivotX / mFolderContentArea.width() * mFolderIcon.getMeasuredWidth());
                            mFolderIconPivotY = (int) (1.0f * pivotY / mFolderContentArea.height() * mFolderIcon.getMeasuredHeight());
                        } else {
                            translationX = 0;
                            translationY = 0;
                        }

                        float transX = mTempRect.width() * 0.3f / 2.0f;
                        // The content area starts at 70% of the preview square; startScaleY is
                        // capped at startScaleX so the vertical scale never exceeds the horizontal
                        // one.
                        startScaleX = mTempRect.width() * 0.7f / width;
                        startScaleY = mTempRect.height() * 0.7f / height;
                        startScaleY = Math.min(startScaleX, startScaleY);
                        // Start translation puts the scaled content area's top-left on the
                        // preview's top-left plus a 15% inset; the same horizontal inset is used
                        // for both axes, for example 21 px for a 140 px preview.
                        float originF = mFolderContentArea.left * startScaleX;
                        float originXScale = mFolderContentArea.top * startScaleY;
                        startTranslationX = mTempRect.left + transX - mFolderAreaInScreen.left - originF;
                        startTranslationY = mTempRect.top + transX - mFolderAreaInScreen.top - originXScale;
                        // The label is hidden while the icon is copied to an image so the copy
                        // shows only the preview, then the earlier visibility is restored.
                        boolean fixFolderTitleVisibilityLayout = mFolderIcon.mFolderName.getVisibility() == VISIBLE;
                        mFolderIcon.setTextVisible(false);
                        mPreviewImageView = ((Launcher) mLauncher).copyFolderIconToImage(mFolderIcon);
                        mFolderIcon.setTextVisible(fixFolderTitleVisibilityLayout);
                        mPreviewImageView.setPivotX(0);
                        mPreviewImageView.setPivotY(0);

                        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) mPreviewImageView.getLayoutParams();
                        // The copied preview ends scaled to the folder width and moved over the
                        // folder area, so it grows into the opening folder.
                        pEndScaleX = pEndScaleY = folder_view_width * 1.0f / mTempRect.width();
                        pEndTranslationX = mFolderAreaInScreen.left - lp.x - translationX * pEndScaleX;
                        pEndTranslationY = mFolderAreaInScreen.top - lp.y - translationY * pEndScaleY + mFolderContentArea.top;
                    }
                }
                AnimatorSet animatorSet = new AnimatorSet();
                openFolderAnim = animatorSet;
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1f);
                if (mInterpolator == null) {
                    // Created once per folder and kept in a field; the animator itself runs
                    // linearly from 0 to 1.
                    mInterpolator = new BezierInterpolator(new PointF(0.15f, 0.97f), new PointF(0.52f, 0.97f));
                }
                animator.addUpdateListener(new FolderOpenUpdateListener(this));
                animator.addListener(new EmptyAnimatorListener());
                animator.setDuration(FOLDER_CREATE_ANIMATION_DURATION);
                animator.setInterpolator(new LinearInterpolator());
                animatorSet.play(animator);
            } else {

                PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f);
                PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
                PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f);

                // On devices whose brand is "google", a plain ObjectAnimator is used instead of
                // the LauncherAnimUtils one.
                if (TextUtils.equals(Build.BRAND, "google")) {
                    openFolderAnim = ObjectAnimator.ofPropertyValuesHolder(this, alphaHolder, scaleXHolder, scaleYHolder);
                } else {
                    openFolderAnim = LauncherAnimUtils.ofPropertyValuesHolder(this, alphaHolder, scaleXHolder, scaleYHolder);
                }
                openFolderAnim.setDuration(mExpandDuration);
            }
            setLayerType(LAYER_TYPE_HARDWARE, null);
            // The hardware layer enabled for the zoom is dropped once the animation ends.
            onCompleteRunnable = new Runnable() {
                @Override
                public void run() {
                    setLayerType(LAYER_TYPE_NONE, null);
                }
            };
        } else if (circleTransition) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
            setScaleX(1.0f);
            setScaleY(1.0f);
            setAlpha(1.0f);
            mState = 0;
            centerAboutIcon();
            // Starts from the folder padding plus the content width; in paged mode the first page
            // width replaces it and the padding is dropped.
            int width = mFolderView.getPaddingLeft() + mFolderView.getPaddingRight();


            if (mFolderPagedView != null) {
                int localMaxWidth = 0;
                int count = mFolderPagedView.getChildCount();
                if (count > 0) {
                    localMaxWidth = mFolderPagedView.getPageAt(0).getDesiredWidth() + mFolderPagedView.getPaddingLeft() + mFolderPagedView.getPaddingRight();
                }
                width = localMaxWidth;
            } else {
                width = width + mContent.getDesiredWidth();
            }

            int height = getFolderHeight();


            // The folder starts offset by 7.5% of the distance between its centre and its pivot,
            // on the pivot's side, and slides back to 0. Example: width 600 and pivotX 100 give
            // (300 - 100) * -0.075 = -15 px.
            float transX = (int) (width / 2) - getPivotX();
            float transY = (int) (height / 2) - getPivotY();

            transX *= -0.075f;
            transY *= -0.075f;


            setTranslationX(transX);
            setTranslationY(transY);


            PropertyValuesHolder transABXHolder = PropertyValuesHolder.ofFloat("translationX", transX, 0.0f);
            PropertyValuesHolder transABYHolder = PropertyValuesHolder.ofFloat("translationY", transY, 0.0f);

            int centerX = (int) (width / 2);
            int centerY = (int) (height / 2);

            // Get distance to the farthest corner of the bounding box
            int dx = (int) Math.max(Math.max(width - getPivotX(), 0), getPivotX());
            int dy = (int) Math.max(Math.max(height - getPivotY(), 0), getPivotY());
            Math.sqrt(dy * dy + dx * dx);

            AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
            final int[] location = new int[]{centerX, centerY};

            // The reveal background expands from the folder centre; non-native styles use a
            // rounded-rectangle reveal and the native style a plain one.
            setDuration(mMaterialExpandDuration);
            setToFinishedFrame();
            if (!isNativeStyle) {
                anim.playTogether(startRoundRectFromLocationWithWH(location, -100, width, height));
            } else {
                anim.playTogether(startFromLocationWithWH(location, -100, width, height));
            }

            // The folder contents fade in on their own hardware layer while the reveal runs, with
            // an accelerating curve so they appear late in the expansion.
            mFolderView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mFolderView.setAlpha(0f);

            if (TextUtils.equals(Build.BRAND, "google")) {
                openFolderAnim = ObjectAnimator.ofFloat(mFolderView, "alpha", 0f, 1f);
            } else {
                openFolderAnim = LauncherAnimUtils.ofFloat(mFolderView, "alpha", 0f, 1f);
            }
            openFolderAnim.setDuration(mMaterialExpandDuration);
            openFolderAnim.setInterpolator(new AccelerateInterpolator(1.5f));
            anim.play(openFolderAnim);

            Animator itemsAlpha = LauncherAnimUtils.ofPropertyValuesHolder(this, transABXHolder, transABYHolder);

            itemsAlpha.setDuration(mMaterialExpandDuration);
            itemsAlpha.setInterpolator(new LogDecelerateInterpolator(60));
            anim.play(itemsAlpha);

            // On Lollipop and later the content view gets a hardware layer during the animation,
            // removed again by onCompleteRunnable.
            if (Utilities.isLmpOrAbove()) {
                if (mFolderPagedView != null) {
                    mFolderPagedView.setLayerType(LAYER_TYPE_HARDWARE, null);
                    onCompleteRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mFolderPagedView.setLayerType(LAYER_TYPE_NONE, null);
                        }
                    };
                } else {
                    mContent.setLayerType(LAYER_TYPE_HARDWARE, null);
                    onCompleteRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mContent.setLayerType(LAYER_TYPE_NONE, null);
                        }
                    };
                }
            }
            openFolderAnim = anim;
        }
        if (openFolderAnim != null) {
            // Start hides the folder icon for the iOS style, marks the animation running and
            // clears the background alpha. End marks the folder open, runs the completion step
            // and, outside the iOS launcher, shows the first-run cling above the folder and
            // focuses the top-left item.
            openFolderAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (!isOSAppLibraryFolder && IS_IOS_FOLDER) mFolderIcon.setVisibility(View.INVISIBLE);
                    if (mFolderPagedView != null) {
                        mFolderPagedView.getContext().getString(R.string.folder_opened, mFolderPagedView.mGridCountX, mFolderPagedView.mGridCountY);
                    } else {
                        String.format(getContext().getString(R.string.folder_opened), mContent.mCountX, mContent.mCountY);
                    }

                    mState = 1;
                    if (getBackground() != null) {
                        getBackground().setAlpha(0);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mState = 2;
                    if (onCompleteRunnable != null) {
                        onCompleteRunnable.run();
                    }
                    if (!Utilities.IS_IOS_LAUNCHER) {
                        Cling cling = launcher.showFirstRunFoldersCling();
                        if (cling != null) {
                            cling.bringScrimToFront();
                            bringToFront();
                            cling.bringToFront();
                        }
                        if (mFolderPagedView != null) {
                            CellLayout cellLayout = mFolderPagedView.getCurrentCellLayout();
                            if (cellLayout != null) {
                                View child = cellLayout.getChildAt(0, 0);
                                if (child != null) {
                                    child.requestFocus();
                                }
                            }
                        } else {
                            View child = mContent.getChildAt(0, 0);
                            if (child != null) {
                                child.requestFocus();
                            }
                        }
                        setLayerType(LAYER_TYPE_NONE, null);
                        mFolderView.setLayerType(LAYER_TYPE_NONE, null);
                    }
                    if (mInfo.isToolboxfolder && launcher.removeToolboxTip()) {
                        CellLayout currentLayout;
                        if (mFolderPagedView != null) {
                            currentLayout = mFolderPagedView.getCurrentCellLayout();
                            if (currentLayout == null) return;
                        } else {
                            currentLayout = mContent;
                            if (currentLayout == null) return;
                        }
                        currentLayout.addRingViewToCellLayoutAndAnimation();
                    }
                }
            });
            openFolderAnim.start();
        }
        // Added after the animation starts so the tile lands after the bound items.
        addAddAppsView();
        // If a drag is already running, a forced move lets it re-test its position against this
        // newly opened drop target.
        if (mDragController != null && mDragController.isDragging()) {
            mDragController.forceTouchMove();
        }
    }

    /**
     * Sets the folder's size and drag-layer position and the scale pivots, returning early when
     * there is no workspace page. Paged styles span the screen width and are centred vertically;
     * the classic style is centred on its icon and kept inside the current workspace page.
     */
    private void centerAboutIcon() {
        if (mLauncher == null)
            return;
        if (mLauncher.getWorkspace() == null)
            return;
        if (mLauncher.getWorkspace().getChildCount() < 1)
            return;
        if (IS_S10_FOLDER || IS_IOS_FOLDER) {
            Point point = new Point();
            Utilities.getScreenSize(getContext(), point);
            DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
            Point screenSize = new Point();
            Utilities.getScreenSize(getContext(), screenSize);
            int width = screenSize.x;
            int msrHeigt = calculateFolderHeight(getContentAreaHeight());
            int paddingX = (point.x - width) / 2;
            // The non-footer part of the folder is centred vertically; the iOS style instead
            // centres the content area and moves up by header and top margin. Example: screen 2000
            // px, content 900 px, header 100 px and margin 40 px give 410 px.
            int paddingy = (point.y - (msrHeigt - mFooterHeight)) / 2;


            if (IS_IOS_FOLDER) {
                paddingy = (point.y - getContentAreaHeight()) / 2 - mHeaderHeight - mContentTopMargin;
            }

            final int borderHeight = getContentAreaHeight();
            final int borderWidth = calculateBorderWidth();

            final int borderY = mHeaderHeight + mContentTopMargin;
            lp.width = width;
            lp.height = msrHeigt;
            lp.x = paddingX;
            lp.y = paddingy;
            // The content area is centred horizontally in the folder and sits below the header and
            // top margin; animateOpen reads this rect for the zoom.
            mFolderContentArea.left = (width - borderWidth) / 2;
            mFolderContentArea.right = (width + borderWidth) / 2;

            mFolderContentArea.top = borderY;
            mFolderContentArea.bottom = borderY + borderHeight;

            mFolderAreaInScreen.left = paddingX;
            mFolderAreaInScreen.right = paddingX + width;
            mFolderAreaInScreen.top = paddingy;
            mFolderAreaInScreen.bottom = paddingy + msrHeigt;

            if (!isOSAppLibraryFolder && IS_IOS_FOLDER) {
                setPivotX(0);
                setPivotY(0);
            }

            // The S10 add button is placed just below the paged content.
            if (mOuterAddButtonContainer != null) {
                FrameLayout.LayoutParams addButtonParams = (FrameLayout.LayoutParams) mOuterAddButtonContainer.getLayoutParams();
                addButtonParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                addButtonParams.topMargin = mHeaderHeight + mContentTopMargin + mFolderPagedView.getDesiredHeight();
                addButtonParams.bottomMargin = 0;
                addButtonParams.leftMargin = 0;
            }

            // The paged styles scale the icon animation about the icon's centre.
            if (!isOSAppLibraryFolder) {
                mFolderIconPivotX = (int) (mFolderIcon.getMeasuredWidth() * 0.5f);
                mFolderIconPivotY = (int) (mFolderIcon.getMeasuredHeight() * 0.5f);
            }

        } else {

            DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
            DragLayer dragLayer = mLauncher.getDragLayer();
            final int paddingLeft = mFolderView.getPaddingLeft();
            final int paddingRight = mFolderView.getPaddingRight();
            // Classic folder size: folder padding plus grid width, and folder height plus the
            // scroll view's top padding.
            final int width = paddingLeft + paddingRight + mContent.getDesiredWidth();
            final int height = getFolderHeight();
            int folder_view_height = height + mScrollView.getPaddingTop();
            float proportion = 1;


            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int resolution = displayMetrics.widthPixels;

            if (!isNativeStyle) {
                float scale = SettingData.getFolderIconScale(getContext());
                float deltaScale = scale - 1.2f;
                // When the folder icon scale differs from 1.2, each icon's drawable padding is
                // set; the computed padding is 0 density-scaled, so it ends as 0.
                if (Math.abs(deltaScale - (float) 0) != 0.0f) {
                    int j = 0;
                    while (j < mContent.getShortcutsAndWidgets().getChildCount()) {
                        BubbleTextView icon = (BubbleTextView) mContent.getShortcutsAndWidgets().getChildAt(j);
                        Context context = getContext();
                        final float scaleDensity = context.getResources().getDisplayMetrics().density;
                        final float sp = context.getResources().getDisplayMetrics().scaledDensity;
                        float padding = (float) 0;
                        float pad = padding * scaleDensity;
                        icon.setCompoundDrawablePadding((int) (pad + 0.5f));
                        j++;
                    }
                }
            }

            if (mFolderIcon != null) {
                // The proportion returned with the icon's drag-layer rect is used to map the icon
                // centre.
                proportion = dragLayer.getDescendantRectRelativeToSelf(mFolderIcon, mTempRect);
            }
            DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();


            int left;
            // Search bar background values 3 and 4 add the dock's navigation-bar padding on the
            // left, and later shrink the usable width by that padding on both sides.
            if (SettingData.getSearchBarBg(getContext()) == 3 || SettingData.getSearchBarBg(getContext()) == 4) {
                left = mTempRect.left;
                left += getResources().getDimensionPixelOffset(R.dimen.dock_bottom_bg_padding_nav_bar);
            } else {
                left = mTempRect.left;
            }
            // Center the folder about the folder icon
            int centeredLeft = (int) android.support.v4.media.ValueHelper.mapProportion(mTempRect.width(), proportion, 2.0f, left) - width / 2;
            int centeredTop = (int) android.support.v4.media.ValueHelper.mapProportion(mTempRect.height(), proportion, 2.0f, mTempRect.top) - folder_view_height / 2;

            mLauncher.getWorkspace();
            // The page is treated as already scrolled to its final position while its bounds are
            // read, then the scroll is reset, so the bounds are those of the page being shown.
            int currentPage = mLauncher.getWorkspace().getNextPage();
            mLauncher.getWorkspace().setFinalScrollForPageChange(currentPage);
            CellLayout cl = (CellLayout) mLauncher.getWorkspace().getChildAt(currentPage);
            if (cl == null)
                return;

            ShortcutAndWidgetContainer boundsContainer = cl.getShortcutsAndWidgets();
            Rect bounds = new Rect();
            dragLayer.getDescendantRectRelativeToSelf(boundsContainer, bounds);

            mLauncher.getWorkspace().resetFinalScrollForPageChange(currentPage);

            left = bounds.left;
            int viewWidth = bounds.width();

            if (SettingData.getSearchBarBg(getContext()) == 3 || SettingData.getSearchBarBg(getContext()) == 4) {
                left = getResources().getDimensionPixelOffset(R.dimen.dock_bottom_bg_padding_nav_bar);
                viewWidth -= 2 * left;
            }

            // Keep the folder within the bounds of the current page
            int clampedLeft = Math.min(Math.max(left, centeredLeft), left + viewWidth - width);
            int centeredTopToUse = Math.max(bounds.top, centeredTop);
            centeredTopToUse = Math.min(centeredTopToUse, bounds.top + bounds.height() - folder_view_height);
            int wspaceLeft;
            // On phones with less spare width than one icon, the folder is centred in the
            // available width instead.
            if (!grid.isTablet && !grid.isLargeTablet
                    && (wspaceLeft = grid.availableWidthPx - width) < grid.iconSizePx) {
                clampedLeft = wspaceLeft / 2;
            } else if (width >= viewWidth) {
                // We are larger than (or equal to) the cluster width so we center over the
                // icon/CellLayoutChildren. Since the icon is near the middle of the workspace,
                // this is equivalent to centering over the workspace.
                clampedLeft = android.support.v4.media.MixedHelper.subtractDivideAddInt(viewWidth, width, 2, left);
            }

            if (folder_view_height >= bounds.height()) {
                centeredTopToUse = bounds.top + (bounds.height() - folder_view_height) / 2;
            }

            // The pivot is the icon centre relative to the clamped folder, so scaling looks as if
            // it grows from the icon. Example: centred 600, clamped 380, width 700 gives pivotX
            // 570.
            final int pivotX = centeredLeft - clampedLeft + width / 2;
            final int pivotY = centeredTop - centeredTopToUse + folder_view_height / 2;

            setPivotX(pivotX);
            setPivotY(pivotY);
            if (!isOSAppLibraryFolder) {
                mFolderIconPivotX = (int) (1.0f * pivotX / width * mFolderIcon.getMeasuredWidth());
                mFolderIconPivotY = (int) (1.0f * pivotY / folder_view_height * mFolderIcon.getMeasuredHeight());
            }
            // Non-native, non-library folders override the position: centred on the screen width
            // and placed just under the icon (top padding plus 80% of an icon). If that would
            // overflow the page bottom it goes above the icon, and if that passes the page top it
            // is centred on the display. Example: icon top 1500, padding 10, icon 150 gives 1630;
            // a 600 px folder with page bottom 1900 moves to 1030.
            if (!isNativeStyle && !isOSAppLibraryFolder) {
                clampedLeft = (int) (resolution / 2 - width / 2);
                Rect rect = new Rect();
                dragLayer.getDescendantRectRelativeToSelf(mFolderIcon, rect);
                float super_height = mFolderIcon.getPaddingTop() + rect.top + (float) 0.8f * grid.iconSizePx;
                float eight_height2 = mFolderIcon.getPaddingTop() + rect.top + (float) 0.8f * grid.iconSizePx;
                int maxY = (int) super_height;
                int minY = (int) eight_height2;

                if (maxY + folder_view_height >= bounds.bottom) {
                    maxY = minY - folder_view_height;
                    if (maxY <= bounds.top) {
                        maxY = displayMetrics.heightPixels / 2 - folder_view_height / 2;
                    }
                }
                centeredTopToUse = maxY;
            }
            lp.width = width;
            lp.height = folder_view_height;
            lp.x = clampedLeft;
            lp.y = centeredTopToUse;
            mFolderView.setLayoutParams(lp);
        }
    }

    /**
     * Attaches the folder data: sorts and creates the item views, drops items that cannot be
     * placed, registers for FolderInfo callbacks, sets the title and writes every item's position
     * back to the database.
     */
    final void bind(FolderInfo info) {
        mInfo = info;
        // Container -200 marks a folder that lives in the app drawer; it is never dissolved by
        // completeRunnable.
        isDrawerFolder = info.container == -200L;
        ArrayList<ShortcutInfo> children = info.contents;
        ArrayList<ShortcutInfo> overflow = new ArrayList<ShortcutInfo>();

        // Paged mode sorts the same way as placeInReadingOrder, builds views and arranges them.
        if (mFolderPagedView != null) {

            // Sort the folder items into reading order
            Comparator c;
            int maxX = 0;
            int N = children.size();
            if (SettingData.getFolderSortSet(getContext()).contains("" + mInfo.id)) {
                c = new CollatorComparator(Collator.getInstance());
            } else {
                for (int i = 0; i < N; i++) {
                    ShortcutInfo item = children.get(i);
                    if (item.cellX > maxX) {
                        maxX = item.cellX;
                    }
                }
                c = new GridComparator(maxX + 1);
            }
            Collections.sort(children, c);
            if (mFolderPagedView != null) {
                ArrayList<View> list2 = new ArrayList<View>();
                for (ShortcutInfo info2 : children) {
                    final View newView = mFolderPagedView.createNewView(info2);
                    list2.add(newView);
                }
                mFolderPagedView.arrangeChildren(list2, list2.size(), false, true);
            }
            final DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
            if (lp == null) {
                DragLayer.LayoutParams new_lp = new DragLayer.LayoutParams(0, 0);
                new_lp.customPosition = true;
                setLayoutParams(new_lp);
            }

            centerAboutIcon();
            // Icon that lets the user add apps to this folder
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            BubbleTextView textIcon = (BubbleTextView) inflater.inflate(R.layout.icon_app, null, false);
            ShortcutInfo item = new ShortcutInfo();
            item.isFolderAddIcon = true;
            final Drawable cached = getResources().getDrawable(SettingData.getNightModeEnable(getContext()) ? R.drawable.ic_add_apps_to_folder_dark : R.drawable.ic_add_apps_to_folder);
            Bitmap bp = Utilities.createIconBitmap(cached, getContext());
            final Drawable drawable = Utilities.createIconDrawable(getContext(), bp, 4);
            textIcon.setCompoundDrawables(null, drawable, null, null);
            item.title = getResources().getString(R.string.folder_add_apps);
            item.intent = AppUtil.getIntentURI(getContext().getPackageName(), "add_item_button");
            textIcon.setText(item.title);
            textIcon.setTag(item);

            DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
            // Icon scales of 1.3 and above hide labels; below that labels take the folder label
            // colour, folder text size and the grid typeface.
            if (SettingData.getFolderIconScale(getContext()) >= 1.3f) {
                textIcon.setTextVisibility(false);
            } else {
                textIcon.setTextColor(SettingData.getFolderIconLabelColor(getContext()));
                textIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.folderTextSize);
                if (grid.typeface != null) {
                    textIcon.setTypeface(grid.typeface, grid.typefaceStyle);
                }
            }
            textIcon.setShadowsEnabled(false);
            textIcon.setHapticFeedbackEnabled(false);
            textIcon.setOnClickListener(this);
            CellLayout.LayoutParams params = new CellLayout.LayoutParams(1, 1, 1, 1);
            textIcon.setLayoutParams(params);
            mCurrentAddAppsView = textIcon;
        } else {
            int count = 0;
            // Single-grid mode sizes the grid for all children, assigns packed cells, adds the
            // shortcuts, then resizes for the number actually placed.
            setupContentForNumItems(children.size());
            placeInReadingOrder(children);
            for (int i = 0; i < children.size(); i++) {
                ShortcutInfo child = children.get(i);
                boolean b = createAndAddShortcut(child);
                // Items with no free cell are collected in overflow; only this path fills it.
                if (!b) {
                    overflow.add(child);
                } else {
                    count++;
                }
            }
            setupContentForNumItems(count);
        }
        // Remove the items that could not be placed in the folder
        for (ShortcutInfo item : overflow) {
            mInfo.remove(item, false);
            LauncherModel.deleteItemFromDatabase(getContext(), item);
        }
        mItemsInvalidated = true;

        updateTextViewFocus();
        // Registering makes onAdd, onRemove, onTitleChanged and onItemsChanged run for later
        // changes to the folder data.
        mInfo.addListener(this);

        // An empty title or one equal to the default name leaves the field empty so the hint
        // shows.
        if (!TextUtils.isEmpty(mInfo.title) && !sDefaultFolderName.contentEquals(mInfo.title)) {
            mFolderName.setText(mInfo.title);
        } else {
            mFolderName.setText("");
        }
        // Saves every item's cell with the folder id as container and screen 0.
        ArrayList<View> wl = getItemsInReadingOrder();
        for (int i = 0; i < wl.size(); i++) {
            final View v = wl.get(i);
            ItemInfo info2 = (ItemInfo) v.getTag();
            LauncherModel.moveItemInDatabase(getContext(), info2, mInfo.id, 0, info2.cellX, info2.cellY);
        }

        // The drop-down offers add (id 2, not on the iOS launcher), rename (id 0) and auto arrange
        // (id 1).
        if (mActionMenu != null) {
            Resources res = getResources();
            SimpleSpinner spinner = (SimpleSpinner) findViewById(R.id.folder_more_action);
            ArrayList<SimpleDropDownAdapter.DropDownItem> dropDownItems = new ArrayList<>();
            if (!Utilities.IS_IOS_LAUNCHER) {
                dropDownItems.add(new SimpleDropDownAdapter.DropDownItem(res.getString(R.string.add_folder_item), 2, 0));
            }
            dropDownItems.add(new SimpleDropDownAdapter.DropDownItem(res.getString(R.string.rename_folder), 0, 0));
            dropDownItems.add(new SimpleDropDownAdapter.DropDownItem(res.getString(R.string.auto_arrange), 1, 0));
            SimpleDropDownAdapter adapter = new SimpleDropDownAdapter(getContext(), dropDownItems);
            spinner.setSpinnerAdapter(adapter);
            spinner.setOnDropDownListener(new Folder$5(this));
            mActionMenu = spinner;
            // Hidden for most-used folders, for the "New style" S10 layout and for read-only
            // folders, which also lock the name field.
            mActionMenu.setVisibility(mInfo.isMostusefolder ? View.GONE : View.VISIBLE);

            if (USE_S10_FOLDER) {
                if (TextUtils.equals("New style", FOLDER_OPEN_STYLE)) {
                    mActionMenu.setVisibility(View.GONE);
                }
            }

            if (isOnlyRead) {
                mActionMenu.setVisibility(View.GONE);
                mFolderName.setEnabled(false);
            }
        }
    }

    /**
     * Dissolves a folder that has one item or none, except drawer folders (container -200),
     * most-used folders and toolbox folders, and never while a drag runs. The last
     * item is moved to the folder's cell in the database before the folder row is deleted.
     */
    protected final void completeRunnable(boolean deleteInherited) {
        if (!(mLauncher instanceof Launcher)) {
            return;
        }
        final Launcher launcher = (Launcher) mLauncher;
        final CellLayout cellLayout = launcher.getCellLayout(mInfo.container, mInfo.screenId);
        BubbleTextView newButton = null;
        if (mInfo.container != -200L) {
            // Exactly one item left: a workspace button is made for it and its database row moves
            // into the folder's own container, screen and cell.
            if (getItemCount() == 1 && !mInfo.isMostusefolder && !mInfo.isToolboxfolder && mInfo.itemType != -4 && (mDragController == null || !mDragController.isDragging())) {
                // Add the last remaining child to the workspace in its place
                if (mInfo.contents.isEmpty()) return;
                ShortcutInfo info = mInfo.contents.get(0);
                newButton = launcher.createShortcut(cellLayout, info);
                if (mInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP || mInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                    newButton.setShadowsEnabled(SettingData.getDesktopEnableFontShadows(getContext()));
                }
                LauncherModel.addOrMoveItemInDatabase(getContext(), info, mInfo.container, mInfo.screenId,
                        mInfo.cellX, mInfo.cellY);
            }

            // One item or none: the folder row is deleted, its icon removed from the cell layout
            // and from the drop targets, and the folder dropped from the launcher's folder map.
            if (getItemCount() <= 1 && !mInfo.isMostusefolder && !mInfo.isToolboxfolder && mInfo.itemType != -4 && (mDragController == null || !mDragController.isDragging())) {
                // Remove the folder
                LauncherModel.deleteItemFromDatabase(getContext(), mInfo);
                if (cellLayout != null) {
                    cellLayout.removeView(mFolderIcon);
                }
                if (mFolderIcon instanceof DropTarget) {
                    if (mDragController != null)
                        mDragController.removeDropTarget((DropTarget) mFolderIcon);
                }
                Launcher.sFolders.remove(mInfo.id);
            }
            // The new button is only placed when isFirst is set; a true deleteInherited clears it.
            // Landscape uses addInScreen, portrait addInScreenFromBind.
            if (newButton != null && isFirst) {
                if (deleteInherited) {
                    isFirst = false;
                }
                if (mLauncher.getDeviceProfile().isLandscape) {
                    launcher.getWorkspace().addInScreen(newButton, mInfo.container, mInfo.screenId, mInfo.cellX, mInfo.cellY, 1, 1);
                } else {
                    launcher.getWorkspace().addInScreenFromBind(newButton, mInfo.container, mInfo.screenId, mInfo.cellX, mInfo.cellY, 1, 1);
                }

            }

        }
    }

    /**
     * Builds an item view and adds it to the single grid at the item's stored cell or the first
     * free one; returns false only when no cell is free, which bind treats as overflow.
     */
    protected final boolean createAndAddShortcut(ShortcutInfo item) {
        final BubbleTextView textView = (BubbleTextView) mInflater.inflate(R.layout.icon_app, this, false);

        if (mIconCache.getThemeUtil() != null) {

            textView.setCompoundDrawables(null, Utilities.createIconDrawable(getContext(), item.getIcon(mIconCache), 4), null, null);
            // With a theme, a calendar app's view is also handed to the launcher's calendar
            // shortcut handling.
            if (item.intent != null && item.intent.getComponent() != null && mIconCache.getThemeUtil().isCalendarComponentName(item.intent.getComponent())) {
                if (mLauncher instanceof Launcher) {
                    ((Launcher) mLauncher).addCalendarShortcut(textView);
                }
            }
        } else {

            textView.setCompoundDrawables(null, Utilities.createIconDrawable(getContext(), item.getIcon(mIconCache), 4), null, null);
        }
        // An empty title is filled from the icon cache label for the item's component and user.
        if (TextUtils.isEmpty(item.title)) {
            if (item.intent != null && item.intent.getComponent() != null && item.user != null)
                item.title = mIconCache.getLabel(new ComponentKey(item.intent.getComponent(), item.user));
        }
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
        textView.setOnClickListener(this);
        textView.setOnLongClickListener(this);


        // We need to check here to verify that the given item's location isn't already occupied
        // by another item.
        boolean found = true;
        // A stored cell that is occupied or outside the grid is replaced by the first free cell.
        if (mContent.getChildAt(item.cellX, item.cellY) != null || item.cellX < 0 || item.cellY < 0 || item.cellX >= mContent.mCountX || item.cellY >= mContent.mCountY) {
            // This shouldn't happen, log it.
            Log.e("Launcher.Folder", "Folder order not properly persisted during bind");
            if (!findAndSetEmptyCells(item)) {
                found = false;
            }
        }

        if (found) {
            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(item.cellX,
                    item.cellY, item.spanX, item.spanY);

            textView.setOnKeyListener(new FolderKeyEventListener());
            mContent.addViewToCellLayout(textView, -1, (int) item.id, lp, true);
        }
        return found;
    }

    /**
     * Stores the typed title, tells every registered listener, saves the folder row and hands
     * focus back to the folder. App-library folders also broadcast "action_refresh_library" to
     * this app's own package.
     */
    public final void doneEditingFolderName() {
        mFolderName.setHint(sHintText);
        String newTitle = mFolderName.getText().toString();
        mInfo.title = newTitle;

        for (int i = 0; i < mInfo.listeners.size(); i++) {
            FolderInfo.FolderListener listener = mInfo.listeners.get(i);
            listener.onTitleChanged(newTitle);
        }
        LauncherModel.updateItemInDatabase(getContext(), mInfo);

        String.format(getContext().getString(R.string.folder_name_format), newTitle);

        requestFocus();
        try {
            // Any exception from resetting the selection is swallowed.
            Selection.setSelection(mFolderName.getText(), 0, 0);
        } catch (Exception ignore) {

        }
        mIsEditingName = false;

        if (isOSAppLibraryFolder) {
            Intent refreshIntent = new Intent("action_refresh_library");
            refreshIntent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(refreshIntent);
        }
    }

    /**
     * Paged mode only distinguishes index 0 (first cell of the current page) from any other index
     * (last child of the current page). Example: 7 children in 4 columns puts the last at (2,1).
     * Single-grid mode returns the child at that index in container order.
     */
    public final View getItemAt(int index) {

        if (mFolderPagedView != null) {
            if (index == 0) {
                View firstItem;
                if (mFolderPagedView.getChildCount() < 1) {
                    firstItem = null;
                } else {
                    ShortcutAndWidgetContainer container = mFolderPagedView.getCurrentCellLayout().getShortcutsAndWidgets();
                    if (mFolderPagedView.mGridCountX > 0) {
                        firstItem = container.getChildAt(0, 0);
                    } else {
                        firstItem = container.getChildAt(0);
                    }
                }

                return firstItem;
            } else {

                View lastItem;
                if (mFolderPagedView.getChildCount() < 1) {
                    lastItem = null;
                } else {
                    ShortcutAndWidgetContainer container = mFolderPagedView.getCurrentCellLayout().getShortcutsAndWidgets();
                    int lastIndex = container.getChildCount() - 1;
                    if (mFolderPagedView.mGridCountX > 0) {
                        lastItem = container.getChildAt(lastIndex % mFolderPagedView.mGridCountX, lastIndex / mFolderPagedView.mGridCountX);
                    } else {
                        lastItem = container.getChildAt(lastIndex);
                    }

                }
                return lastItem;
            }
        } else if (mContent != null) {
            ShortcutAndWidgetContainer container = mContent.getShortcutsAndWidgets();
            return container.getChildAt(index);
        }
        return null;
    }

    /**
     * Rebuilds the list only when invalidated: pages in order, rows top to bottom, columns left to
     * right, skipping empty cells.
     */
    public final ArrayList<View> getItemsInReadingOrder() {
        if (mItemsInvalidated) {
            mItemsInReadingOrder.clear();
            if (mFolderPagedView != null) {
                for (int page = 0; page < mFolderPagedView.getChildCount(); ++page) {
                    CellLayout cl = mFolderPagedView.getPageAt(page);
                    int countX = cl.mCountX;
                    int countY = cl.mCountY;
                    for (int j = 0; j < countY; j++) {
                        for (int i = 0; i < countX; i++) {
                            View v = cl.getChildAt(i, j);
                            if (v != null) {
                                ItemInfo modelInfo = (ItemInfo) v.getTag();
                                mItemsInReadingOrder.add(v);
                            }
                        }
                    }

                }
            } else {

                for (int j = 0; j < mContent.mCountY; j++) {
                    for (int i = 0; i < mContent.mCountX; i++) {
                        View v = mContent.getChildAt(i, j);
                        if (v != null) {
                            mItemsInReadingOrder.add(v);
                        }
                    }
                }
            }
            mItemsInvalidated = false;
        }
        return mItemsInReadingOrder;
    }

    @Override
    public final void onAdd(ShortcutInfo item) {
        mItemsInvalidated = true;
        // If the item was dropped onto this open folder, we have done the work associated
        // with adding the item to the folder, as indicated by mSuppressOnAdd being set
        if (mSuppressOnAdd)
            return;
        if (mFolderPagedView != null) {
            // Paged mode takes the next free rank and adds a new view there.
            int rank = mFolderPagedView.allocateRankForNewItem();
            final View newView = mFolderPagedView.createNewView(item);
            mFolderPagedView.addViewForRank(newView, item, rank);
            mItemsInvalidated = true;
        } else {
            // If the grid is full it is grown to fit one more item before a cell is searched
            // again.
            if (!findAndSetEmptyCells(item)) {
                // The current layout is full, can we expand it?
                setupContentForNumItems(getItemCount() + 1);
                findAndSetEmptyCells(item);
            }
            createAndAddShortcut(item);
        }
        // A folder kept in name order (its Auto arrange) puts the new item in its place, as bind does
        if (SettingData.getFolderSortSet(getContext()).contains("" + mInfo.id)) {
            // The views are re-sorted, the grid state reset, all positions saved in one batch and
            // the add-apps tile re-appended.
            placeInReadingOrder(mInfo.contents);
            if (mContent != null) {
                mContent.setItemPlacementDirty(true);
                mContent.revertState();
            }
            updateItemLocationsInDatabaseBatch();
            addAddAppsView();
        }
        // An open folder takes the size of the rows its items now fill
        centerAboutIcon();
        if (!isOnlyRead) {
            // Rows of the pages before the item's page are added to its row
            int pageRowOffset = 0;
            if (mFolderPagedView != null) {
                int gridCountY = mFolderPagedView.mGridCountY;
                // Example: rank 20 in 4x4 pages is on page 1, so 4 rows are added to the stored
                // cellY.
                pageRowOffset = item.rank / (mFolderPagedView.mGridCountX * gridCountY) * gridCountY;
            }
            LauncherModel.addOrMoveItemInDatabase(getContext(), item, mInfo.id, 0, item.cellX, pageRowOffset + item.cellY);
        }
    }

    @Override
    public final void onTitleChanged(String title) {
    }

    /**
     * Resets the previous targets so the first onDragOver always arms the reorder alarm, and
     * cancels a pending close from an earlier exit.
     */
    @Override
    public final void onDragEnter(DragObject d) {
        mPrevTargetRank = -1;
        mPreviousTargetCell[0] = -1;
        mPreviousTargetCell[1] = -1;
        mOnExitAlarm.cancelAlarm();

        // The S10 add button fades out during a drag; the listener hides it when the fade ends.
        if (mAddButton != null && mAddButton.getVisibility() == VISIBLE) {
            Animation fadeOut = new AlphaAnimation(1.0f, 0f);
            fadeOut.setDuration(mFadeInOutDuration);
            fadeOut.setAnimationListener(new HideOnAnimationEndListener(mAddButton));
            mAddButton.startAnimation(fadeOut);
        }

        final int width = d.dragView.getDragRegionWidth() / 2;
        // Get the cell layout
        CellLayout cl;
        // Single-grid mode uses mContent; paged mode uses the page being scrolled to.
        if (mContent == null) {
            cl = (CellLayout) mFolderPagedView.getChildAt(mFolderPagedView.getNextPage());
        } else {
            cl = mContent;
        }
        if (mDragTargetLayout != null) {
            mDragTargetLayout.onDragExit();
        }
        mDragTargetLayout = cl;
        if (mDragTargetLayout != null) {
            mDragTargetLayout.onDragEnter();
        }
        // The iOS add-apps tile is taken out during a drag so it cannot be a target, and the
        // content size is reset to the real item count.
        if (IS_IOS_FOLDER && mFolderPagedView != null) {
            if (!isOnlyRead) {
                mFolderPagedView.removeItem(mCurrentAddAppsView);
            }
            int size = mFolderPagedView.getItemCount();
            mFolderPagedView.mAllocatedContentSize = size;
        }
    }

    @Override
    public final void onDragExit(DragObject d) {
        if (mAutoScrollHelper != null) {
            mAutoScrollHelper.setEnabled(false);
        }

        if (!d.dragComplete) {
            // Exited by going out of the folder, start the alarm to close the folder
            mOnExitAlarm.setOnAlarmListener(mOnExitAlarmListener);
            mOnExitAlarm.setAlarm(400);
        }
        mReorderAlarm.cancelAlarm();
        mOnScrollHintAlarm.cancelAlarm();
        mScrollPauseAlarm.cancelAlarm();

        if (mFolderPagedView != null && mScrollHintDir != -1) {
            if (mFolderPagedView.getScrollX() != mFolderPagedView.getScrollForPage(mFolderPagedView.getNextPage())) {
                mFolderPagedView.snapToPage(mFolderPagedView.getNextPage());
            }
            mScrollHintDir = -1;
        }
        mDragDrawerMode = 0;

        // Make sure to clear the drag layout when we exit the folder
        if (mDragTargetLayout != null) {
            mDragTargetLayout.onDragExit();
        }
        mDragTargetLayout = null;
        showAddButton(true);
    }

    @Override
    public final void getHitRectRelativeToDragLayer(Rect outRect) {
        getHitRect(outRect);
        if (Utilities.IS_IOS_LAUNCHER && mContentContainer != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentContainer.getLayoutParams();
            int top = lp.topMargin;
            outRect.set(outRect.left, outRect.top + mFolderName.getHeight() + top, outRect.right, outRect.bottom);
        }
    }

    @Override
    public final boolean acceptDrop(final DragObject d) {
        final int itemType = ((ItemInfo) d.dragInfo).itemType;
        return (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION ||
                itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) && !isFull();

    }

    @Override
    public final void onDragOver(DragObject d) {
        if (!(mLauncher instanceof Launcher)) {
            return;
        }
        final Launcher launcher = (Launcher) mLauncher;
        if (!IS_S10_FOLDER && !IS_IOS_FOLDER) {


            // Non-native classic folders have an action bar above the grid, so its height is taken
            // off the vertical position.
            int folderContentPaddingTop = 0;
            if (!isNativeStyle) {
                if (mActionBar != null) {
                    folderContentPaddingTop = mActionBar.getHeight();
                }
            }
            final DragView dragView = d.dragView;

            final int scrollY = mScrollView.getScrollY();
            final float[] r = new float[2];
            r[0] = d.x - d.xOffset + (dragView.getDragRegion().width() / 2);
            r[1] = d.y - d.yOffset + (dragView.getDragRegion().height() / 2);
            r[0] -= mFolderView.getPaddingLeft();
            r[1] -= (mFolderView.getPaddingTop() + folderContentPaddingTop);

            boolean handled = false;
            long time = SystemClock.uptimeMillis();
            // A synthetic move event lets the auto-scroll helper scroll the folder while dragging;
            // the event is recycled right after.
            MotionEvent me = MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, d.x, d.y, 0);
            if (!mAutoScrollHelper.isEnabled()) {
                mAutoScrollHelper.setEnabled(true);
            }
            handled = mAutoScrollHelper.onTouch(this, me);
            me.recycle();

            Rect r2 = new Rect();
            mContent.getHitRect(r2);
            // When the drawer is visible and the drag leaves the grid, the dragged item is handed
            // back to the drawer once per hover.
            if (launcher.mState != Launcher.State.APPS_CUSTOMIZE_SPRING_LOADED &&
                    mDragDrawerMode != DRAG_MODE_DRAWER_REORDER && launcher.isAllAppsVisible() && !r2.contains((int) r[0], (int) r[1])) {
                // Dragged out of the folder while the app drawer is visible
                Object tag = mCurrentDragView != null ? mCurrentDragView.getTag() : null;
                if (tag != null) {
                    if (tag instanceof ShortcutInfo) {
                        ShortcutInfo info = (ShortcutInfo) tag;
                        AppInfo result = null;
                        // Looks up the drawer app with the same component; the last match wins,
                        // and the drag continues as that app entry when one is found.
                        for (AppInfo ai : launcher.getModel().mBgAllAppsList.data) {
                            if (ai.componentName.compareTo(info.intent.getComponent()) == 0) {
                                result = ai;
                            }
                        }
                        if (result != null) {
                            d.dragInfo = result;
                        }
                    }
                    // Puts back into the folder data the item onLongClick removed, so it stays in
                    // the folder while the drag continues over the drawer.
                    mInfo.add(mCurrentDragInfo);
                    launcher.mWorkspace.isNeedRefreshDrawer = true;
                    // The folder is closed 150 ms later through the spring-loaded close step.
                    postDelayed(new SpringLoadedCloseFolderRunnable(launcher), 150);
                    mDragDrawerMode = DRAG_MODE_DRAWER_REORDER;
                }
                handled = true;
            }

            if (handled) {
                mReorderAlarm.cancelAlarm();

            } else {

                // The vertical position includes the scroll offset; in right-to-left layouts the
                // column is mirrored, so in 4 columns column 0 becomes 3.
                mTargetCell = mContent.findNearestArea(
                        (int) r[0], (int) r[1] + scrollY, 1, 1, mTargetCell);

                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    mTargetCell[0] = mContent.mCountX - mTargetCell[0] - 1;
                }

                // The reorder alarm is only re-armed when the target cell changes, so items move
                // after the drag rests on one cell for 250 ms.
                if ((mTargetCell[0] != mPreviousTargetCell[0] ||
                        mTargetCell[1] != mPreviousTargetCell[1])) {
                    mReorderAlarm.cancelAlarm();
                    mReorderAlarm.setOnAlarmListener(mReorderAlarmListener);
                    mReorderAlarm.setAlarm(250);
                    mPreviousTargetCell[0] = mTargetCell[0];
                    mPreviousTargetCell[1] = mTargetCell[1];
                }
            }
        } else {
            if (d.dismissQuiaction) {
                launcher.mWorkspace.dismissQuickAction(null);
            }
            // Ignore touches if we're scrolling the folder
            if (mScrollPauseAlarm.alarmPending()) {
                return;
            }

            final DragView dragView = d.dragView;
            // Top of the drag view; moves above the content or below the folder are ignored.
            final float top = dragView.getTranslationY() + dragView.getRegistrationY() - dragView.getOffsetY();
            int contentTop = mHeaderHeight + getTop();
            if (top < contentTop) {
                return;
            }
            int contentBottom = getHeight() + getTop();
            if (top > contentBottom)
                return;

            float[] r = new float[2];
            mTargetRank = getTargetRank(d, r);
            if (mTargetRank != mPrevTargetRank) {
                // Otherwise, wait to process the rank change
                mReorderAlarm.cancelAlarm();
                mReorderAlarm.setOnAlarmListener(mReorderAlarmListener);
                mReorderAlarm.setAlarm(250);
                mPrevTargetRank = mTargetRank;
            }

            float x = r[0];
            final int curPage = mFolderPagedView.getNextPage();
            // The edge zone is 45% of a cell wide on each side of the container edge; for a 200 px
            // cell that is 90 px.
            final float slop = mFolderPagedView.getCurrentCellLayout().mCellWidth * (0.45f);
            boolean nearLeftEdge = x < slop && x > -slop;
            boolean nearRightEdge = x > mContentContainer.getWidth() - slop && x < mContentContainer.getWidth() + slop;
            boolean outsideContentContainer = x < -slop || x > mContentContainer.getWidth() + slop;

            // Check left and right bounds and if there is an active scroll hint in that
            // direction.
            if (curPage > 0 && (mFolderPagedView.mIsRtl ? nearRightEdge : nearLeftEdge)) {
                // Scroll to previous screen
                showScrollHint(0, d);
            } else if (curPage < mFolderPagedView.getChildCount() - 1 && (mFolderPagedView.mIsRtl ? nearLeftEdge : nearRightEdge)) {
                // Scroll to next screen
                showScrollHint(1, d);
            } else {
                // Make sure that the hint is cleared if the user has pushed
                // beyond the left/right bounds, but the folder hasn't closed
                mOnScrollHintAlarm.cancelAlarm();
                if (mScrollHintDir != -1) {
                    if (mFolderPagedView.getScrollX() != mFolderPagedView.getScrollForPage(mFolderPagedView.getNextPage())) {
                        mFolderPagedView.snapToPage(mFolderPagedView.getNextPage());
                    }
                    mScrollHintDir = -1;
                }
                // Moving beyond the edge zone is treated as leaving the folder even though the
                // drag is still over it.
                if (outsideContentContainer) {
                    onDragExit(d);
                }
            }
        }
    }

    /**
     * Stores the first free cell for the item's span in the item; returns false and leaves the
     * item unchanged when the grid is full.
     */
    protected final boolean findAndSetEmptyCells(ShortcutInfo item) {
        int[] emptyCell = new int[2];
        if (mContent.findCellForSpan(item.spanX, item.spanY, emptyCell)) {
            item.cellX = emptyCell[0];
            item.cellY = emptyCell[1];
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes the folder (and shows the workspace for a drawer folder) and resets the drag state;
     * the close animation reads mRearrangeOnClose and re-lays out the content. App-library folders
     * stay open.
     */
    public final void completeDragExit() {
        if (!(mLauncher instanceof Launcher)) {
            return;
        }
        final Launcher launcher = (Launcher) mLauncher;
        if (!isOSAppLibraryFolder) {
            launcher.closeFolder();
            if (isDrawerFolder) launcher.showWorkspaceFromFolder();

            mCurrentDragInfo = null;
            mCurrentDragView = null;
            mSuppressOnAdd = false;
            mRearrangeOnClose = true;
        }
    }

    /**
     * Collects item data in reading order and lets LauncherModel save all of it for this folder in
     * one call.
     */
    final void updateItemLocationsInDatabaseBatch() {
        ArrayList<View> list = getItemsInReadingOrder();
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            ItemInfo info = (ItemInfo) v.getTag();
            items.add(info);
        }
        LauncherModel.moveItemsInDatabase(getContext(), items, mInfo.id);
    }

    @Override
    public final void onDrop(final DragObject d) {
        if (mFolderPagedView != null) {
            if (!mFolderPagedView.rankOnCurrentPage(mEmptyCellRank)) {
                mTargetRank = getTargetRank(d, null);
                mReorderAlarmListener.onAlarm();
                mOnScrollHintAlarm.cancelAlarm();
                mScrollPauseAlarm.cancelAlarm();
            }
            mFolderPagedView.completePendingPageChanges();
        }
        ShortcutInfo si;
        Object di = d.dragInfo;
        // An app dragged from the drawer becomes a new 1x1 shortcut.
        if (di instanceof AppInfo) {
            AppInfo info = (AppInfo) di;
            si = new ShortcutInfo(info);
            si.spanX = 1;
            si.spanY = 1;
        } else
            si = (ShortcutInfo) di;

        // Dropping the item lifted from this folder puts its view into the empty slot and animates
        // the drag view into it, or simply shows the view if the drag view was never drawn.
        if (si == mCurrentDragInfo) {
            if (mFolderPagedView != null) {
                mFolderPagedView.addViewForRank(mCurrentDragView, si, mEmptyCellRank);
            } else {
                ShortcutInfo info = (ShortcutInfo) mCurrentDragView.getTag();
                CellLayout.LayoutParams lp2 = (CellLayout.LayoutParams) mCurrentDragView.getLayoutParams();
                lp2.cellX = mEmptyCell[0];
                lp2.cellY = mEmptyCell[1];
                info.cellX = lp2.cellX;
                info.cellY = lp2.cellY;
                mContent.addViewToCellLayout(mCurrentDragView, -1, (int) si.id, lp2, true);
            }
            if (d.dragView.hasDrawn()) {
                mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, mCurrentDragView, -1, null, null);
            } else {
                d.deferDragViewCleanupPostAnimation = false;
                mCurrentDragView.setVisibility(View.VISIBLE);
            }
            mItemsInvalidated = true;
            setupContentDimensions(getItemCount(), false);
            // Set before mInfo.add so the resulting onAdd does not create a second view; other
            // items get their view from onAdd.
            mSuppressOnAdd = true;
        }
        mInfo.add(si);
    }

    @Override
    public final void onFlingToDeleteCompleted() {
        // no-op
    }

    @Override
    public final void onFlingToDelete(DragObject d, PointF vec) {

    }

    @Override
    public final boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public final void onDropCompleted(final View target, final DragObject d,
                                final boolean isFlingToDelete, final boolean success) {
        // While an uninstall activity is pending, this call is stored and re-run when
        // onUninstallActivityReturned reports the result.
        if (mDeferDropAfterUninstall) {
            mDeferredAction = new Runnable() {
                @Override
                public void run() {
                    onDropCompleted(target, d, isFlingToDelete, success);
                    mDeferredAction = null;
                }
            };
            return;
        }
        boolean isDefaultState = mDeferredAction == null;
        // A drop after a deferral only counts as successful if the uninstall succeeded.
        final boolean success1 = success && (isDefaultState || mUninstallSuccessful);
        if (success1) {
            // Dissolves the folder when the close animation asked for it and the item was not
            // dropped back through the folder icon.
            if (mDeleteFolderOnDropCompleted && !mItemAddedBackToSelfViaIcon) {
                replaceFolderWithFinalItem(false);
            }
        } else {
            // Failed drop: paged mode puts the view back at its old rank (except on the iOS
            // launcher) and re-arranges; single-grid mode resizes. The folder icon is notified of
            // the drop as well, in paged mode only when the target was not this folder.
            if (mFolderPagedView != null) {
                ShortcutInfo info = (ShortcutInfo) d.dragInfo;
                final View newView;
                if (mCurrentDragView != null && mCurrentDragView.getTag() == info) {
                    newView = mCurrentDragView;
                } else {
                    newView = mFolderPagedView.createNewView(info);
                }

                ArrayList<View> list = getItemsInReadingOrder();
                if (!Utilities.IS_IOS_LAUNCHER) {
                    list.add(info.rank, newView);
                }
                mFolderPagedView.arrangeChildren(list, list.size(), true, true);
                mItemsInvalidated = true;
                if (mFolderIcon != null && target != this) {
                    mFolderIcon.onDrop(d);
                }
            } else {
                setupContentForNumItems(getItemCount());
                if (mFolderIcon != null) {
                    mFolderIcon.onDrop(d);
                }
            }
        }
        // If the drop landed elsewhere while the close alarm was pending, the folder closes at
        // once; after a failed drop it is kept from being dissolved.
        if (target != this) {
            if (mOnExitAlarm.alarmPending()) {
                mOnExitAlarm.cancelAlarm();
                if (!success1) {
                    mSuppressFolderDeletion = true;
                }
                mScrollPauseAlarm.cancelAlarm();
                completeDragExit();
            }
        } else {
            // A manual reorder inside the folder removes it from the sort set, so it stops being
            // kept in name order.
            final Set<String> folderPos = SettingData.getFolderSortSet(getContext());
            if (folderPos.contains("" + mInfo.id)) {
                if (folderPos.remove("" + mInfo.id)) {
                    SettingData.setFolderSortSet(getContext(), folderPos);
                }
            }
        }
        mDeleteFolderOnDropCompleted = false;
        mDragInProgress = false;
        mItemAddedBackToSelfViaIcon = false;
        mCurrentDragInfo = null;
        mCurrentDragView = null;
        mSuppressOnAdd = false;
        addAddAppsView();
        // Update the items of the database to reflect their order in the folder
        updateItemLocationsInDatabaseBatch();
        // On the iOS launcher, spring-loaded mode is left with a delay unless the item was flung
        // to delete.
        if (Utilities.IS_IOS_LAUNCHER && !isFlingToDelete) {
            ((Launcher) mLauncher).exitSpringLoadedDragModeDelayed(success1, true);
        }
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();

        // Layouts use either a horizontal or a plain folder container id.
        mFolderView = findViewById(R.id.folder_container_horizontal);
        if (mFolderView == null)
            mFolderView = findViewById(R.id.folder_container);
        mScrollView = (ScrollView) findViewById(R.id.folder_scroll_view);
        isNativeStyle = TextUtils.equals("Native style", FOLDER_OPEN_STYLE);

        if (!IS_S10_FOLDER && !IS_IOS_FOLDER) {
            mContent = (CellLayout) findViewById(R.id.folder_content);
            final DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();

            mContent = (CellLayout) findViewById(R.id.folder_content);
            setupFolderLayout();
            mContent.mOriginalWidthGap = mContent.mWidthGap = grid.edgeMarginPx;
            mContent.mOriginalHeightGap = mContent.mHeightGap = grid.edgeMarginPx;
            // Classic cells are 10% taller than the profile's folder cell; the native style then
            // uses the profile sizes directly.
            mContent.setCellDimensions(mFolderCellWidth, (int) (grid.folderCellHeightPx * 1.1f));
            mContent.setGridSize(0, 0);
            mContent.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
            mContent.mShortcutsAndWidgets.setInvertIfRtl();
            if (isNativeStyle) {
                mContent.setCellDimensions(grid.folderCellWidthPx, grid.folderCellHeightPx);
            } else {
                mContent.mOriginalWidthGap = mContent.mWidthGap = 0;
                mContent.mOriginalHeightGap = mContent.mHeightGap = 0;
                // Non-native styles have no gaps and pad the folder so icons stay centred in wide
                // cells. Example: 270 px cells with 150 px icons give 60 px padding.
                int hpadding = (mFolderCellWidth - grid.iconSizePx) / 2;
                mFolderView.setPadding(hpadding, 0, hpadding, (int) (getResources().getDimension(R.dimen.folder_bottom_padding)) + hpadding);
            }
        }
        RippleView rippleView = (RippleView) findViewById(R.id.folder_more_layout);
        if (rippleView != null)
            rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete() {
                    if (mActionMenu != null) {
                        mActionMenu.toggleDropDownList(mActionMenu);
                    }
                }
            });
        if (mContent != null) {
            mContent.setGridSize(0, 0);
            mContent.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
            mContent.mShortcutsAndWidgets.setInvertIfRtl();
        }
        mPageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        mFolderName = (FolderEditText) findViewById(R.id.folder_name);
        if (isOnlyRead)
            mFolderName.setEnabled(false);
        mFolderName.setFolder(this);
        mFolderName.setOnFocusChangeListener(this);
        mActionBar = (ViewGroup) findViewById(androidx.preference.R.id.action_bar);
        if (mActionBar != null) {
            // Measured unconstrained to get the action bar's natural height.
            mActionBar.measure(0, 0);
            mActionBarHeight = mActionBar.getMeasuredHeight();
            mActionMenu = (SimpleSpinner) mActionBar.findViewById(R.id.folder_more_action);
        } else if (Utilities.IS_IOS_LAUNCHER) {
            mActionMenu = (SimpleSpinner) findViewById(R.id.folder_more_action);
        }
        mFolderName.setCustomSelectionActionModeCallback(mActionModeCallback);

        mFolderName.setOnEditorActionListener(this);
        mFolderName.setSelectAllOnFocus(true);

        // The name field starts each word with a capital and shows no suggestions.
        mFolderName.setInputType(mFolderName.getInputType()
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                InputType.TYPE_TEXT_FLAG_CAP_WORDS
        );

        if (mScrollView != null) {
            mAutoScrollHelper = new FolderAutoScrollHelper(mScrollView);
        }
        if (IS_S10_FOLDER) {
            int color = SettingData.getFolderBackgroundColor(getContext());
            setFillPaintColor(color);

            ViewStub addButtonStub = (ViewStub) findViewById(R.id.folder_button_add);
            mAddButton = (View) addButtonStub.inflate();

            mAddIcon = (ImageView) mAddButton.findViewById(R.id.folder_button_add_icon);
            mAddText = (TextView) mAddButton.findViewById(R.id.folder_button_add_text);
            mColorPickerView = (ImageView) findViewById(R.id.folder_color_picker);
            mHeader = (View) findViewById(R.id.folder_header);
            mHeaderBottomLine = (View) findViewById(R.id.folder_header_divider);

            mFolderPagedView = (FolderPagedView) findViewById(R.id.folder_content);
            mFolderPagedView.setFolder(this);
            mContentContainer = findViewById(R.id.folder_content_container);
            // Folder color

            mColorPickerView.setColorFilter(color);
            // Passing false makes the button visible at once, without the fade.
            showAddButton(false);
            mAddButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding apps first passes the rate dialog check and the desktop lock check; a
                    // locked desktop shows its lock dialog instead.
                    if (!PrimeUtils.showRateDialogIfNeeded((Activity) mLauncher)) {
                        if (SettingData.getDesktopLockDesktop(getContext()) && UIUtil.isUnlockOver5Minute()) {
                            UIUtil.showDesktopLockDialog(getContext(), ((Launcher) mLauncher).isAlreadyOpenLockDialog);
                            getContext();
                            CheckBoxPreference desktop = LauncherSetting.mMissedCallCount;
                        } else {
                            getContext();
                            CheckBoxPreference desktop = LauncherSetting.mMissedCallCount;
                            if (mLauncher instanceof Launcher) {
                                ((Launcher) mLauncher).requestAddAppsToFolder(mInfo);
                            }
                        }
                    }
                }
            });
            mColorPickerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a colour picker with alpha and hex input, starting from the saved
                    // folder background colour.
                    if (!PrimeUtils.showPrimeIfNeeded((Activity) mLauncher)) {
                        ColorPickerPreference preference = new ColorPickerPreference(getContext());
                        preference.setKey("pref_folder_background_color");
                        preference.setAlphaSliderEnabled(true);
                        preference.setHexValueEnabled(true);
                        preference.setColor(SettingData.getFolderBackgroundColor(getContext()));
                        preference.showDialog();
                        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                int c = SettingData.getFolderBackgroundColor(getContext());
                                int i = (Integer) newValue;
                                // An unchanged colour is not saved again.
                                if (c == i) {
                                    return true;
                                }
                                SettingData.setFolderBackgroundColor((Integer) newValue, getContext());
                                SettingData.setFolderPreviewBackgroundColor((Integer) newValue, getContext());
                                // Classic styles pick a black or white label colour, whichever
                                // contrasts more with the opaque new colour; a dark navy
                                // background gives white labels.
                                if (!IS_S10_FOLDER && !IS_IOS_FOLDER) {
                                    int opaqueColor = ColorUtils.setAlphaComponent((Integer) newValue, 255);
                                    float white = (float) ColorUtils.calculateContrast(0xFFFFFFFF, opaqueColor);
                                    float black = (float) ColorUtils.calculateContrast(0xFF000000, opaqueColor);
                                    boolean preferWhite = white > black;

                                    SettingData.setFolderIconLabelColor(preferWhite ? 0xFFFFFFFF : 0xFF000000, getContext());
                                }
                                return true;
                            }
                        });
                    }
                }
            });
            mFooter = findViewById(R.id.folder_footer);
            mOuterAddButtonContainer = findViewById(R.id.folder_button_add_outer_container);
            mBorder = (ImageView) findViewById(R.id.folder_background_border);
            mBackgroundDrawable = new RoundCornerDrawable();
            setupFolderLayout();
        } else if (IS_IOS_FOLDER) {
            mFolderPagedView = (FolderPagedView) findViewById(R.id.folder_content);
            mFolderPagedView.setFolder(this);
            mContentContainer = findViewById(R.id.folder_content_container);
            // Header
            mHeader = (View) findViewById(R.id.folder_header);
            // Footer
            mFooter = findViewById(R.id.folder_footer);
            setupFolderLayout();
            mPageIndicator.mPageIndicatorPlace = 1;
            mPageIndicator.setPagedView(mFolderPagedView);
            mPageIndicator.setDrawerLightStyleColor(Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_folder_auto_color", "#FFFFFF")));
            // The paged content starts five minimum margins below the container top.
            mFolderPagedView.setPadding(0, mContentMinMargin * 5, 0, 0);
        }
        // From here on the colour update methods may touch the views.
        finishInflate = true;
        updateFolderNameColor();
        updateBackgroundColor();
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (v == mFolderName && hasFocus) {
            mFolderName.setHint("");
            mIsEditingName = true;
            mInputMethodManager.showSoftInput(mFolderName, 0);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // With dragging disabled the long press is consumed without starting a drag.
        if (!((Launcher) mLauncher).isDraggingEnabled()) {
            return true;
        }
        // A locked desktop shows its lock dialog and leaves the long press unhandled.
        if (SettingData.getDesktopLockDesktop(getContext()) && UIUtil.isUnlockOver5Minute()) {
            UIUtil.showDesktopLockDialog(getContext(), ((Launcher) mLauncher).isAlreadyOpenLockDialog);
            return false;
        }
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            ShortcutInfo item = (ShortcutInfo) tag;
            // Outside touch mode the long press is left unhandled.
            if (!v.isInTouchMode()) {
                return false;
            }
            ((Launcher) mLauncher).dismissFolderCling(null);
            if (mLauncher.getWorkspace() != null) {
                mLauncher.getWorkspace().onDragStartedWithItem(v);
                mLauncher.getWorkspace().beginDragSharedFromFolder(v, this);
            }
            Drawable icon = ((TextView) v).getCompoundDrawables()[1];
            mCurrentDragInfo = item;
            mEmptyCell[0] = item.cellX;
            mEmptyCell[1] = item.cellY;
            mCurrentDragView = v;
            mEmptyCellRank = item.rank;
            if (mFolderPagedView != null) {
                mFolderPagedView.removeItem(v);
            } else {
                mContent.removeView(v);
            }
            mInfo.remove(mCurrentDragInfo, false);
            mDragInProgress = true;
            mItemAddedBackToSelfViaIcon = false;
        }
        return true;
    }

    /**
     * false shows the button at once; true fades it in over the fade duration.
     */
    public final void showAddButton(boolean show) {
        if (mAddButton == null)
            return;
        if (!show) {
            mAddButton.setVisibility(View.VISIBLE);
            return;
        }
        if (mAddButton != null) {
            if (mAddButton.equals(mFolderName)) {
                dismissEditingName();
                mFolderName.clearFocus();
            }
            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(mFadeInOutDuration);
            mAddButton.setVisibility(View.VISIBLE);
            mAddButton.startAnimation(fadeIn);
        }
    }

    /**
     * Night mode uses the dark text colour. Otherwise S10 and iOS styles use the
     * "pref_folder_auto_color" colour (default white) for the name, add icon and add text, and
     * classic styles use a fixed grey. The page indicator follows the preference colour for paged
     * styles.
     */
    public final void updateFolderNameColor() {
        if (!finishInflate)
            return;
        if (SettingData.getNightModeEnable(getContext())) {
            mFolderName.setTextColor(getResources().getColor(R.color.text_color_dark));
            if (mActionMenu != null && !Utilities.IS_IOS_LAUNCHER) {
                mActionMenu.setColorFilter(getResources().getColor(R.color.text_color_dark));
            }
        } else {
            int currentPageColorView = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_folder_auto_color", "#FFFFFF"));
            if (IS_IOS_FOLDER || USE_S10_FOLDER) {
                mFolderName.setTextColor(currentPageColorView);
                if (mAddIcon != null) {
                    mAddIcon.setColorFilter(currentPageColorView);
                    mAddText.setTextColor(currentPageColorView);
                }
            } else {
                mFolderName.setTextColor(Color.parseColor("#7d7d7d"));
            }
            if (mActionMenu != null) {
                if (Utilities.IS_IOS_LAUNCHER) {
                    mFolderName.setTextColor(currentPageColorView);
                    mActionMenu.setColorFilter(currentPageColorView);
                } else {
                    mActionMenu.setColorFilter(Color.parseColor("#7d7d7d"));
                }
            }
        }

        if (IS_IOS_FOLDER || IS_S10_FOLDER) {
            if (mPageIndicator != null) {
                mPageIndicator.setDrawerLightStyleColor(Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_folder_auto_color", "#FFFFFF")));
            }
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Finish editing the folder name when the done key is pressed
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dismissEditingName();
            return true;
        }
        return false;
    }

    /**
     * Called before an uninstall activity starts, so onDropCompleted waits for
     * onUninstallActivityReturned.
     */
    public final void deferCompleteDropAfterUninstallActivity() {
        mDeferDropAfterUninstall = true;
    }

    public final void onUninstallActivityReturned(boolean success) {
        mDeferDropAfterUninstall = false;
        mUninstallSuccessful = success;
        if (mDeferredAction != null) {
            mDeferredAction.run();
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Suppress this to avoid redundant reporting of content description.
        return true;
    }

    public final boolean isEditingName() {
        return mIsEditingName;
    }

    /**
     * Counts paged items or the single grid's children; the add-apps tile is counted while it is
     * attached.
     */
    public final int getItemCount() {
        if (mFolderPagedView != null) {
            return mFolderPagedView.getItemCount();
        } else {
            return mContent.getShortcutsAndWidgets().getChildCount();
        }
    }

    final float getPivotXForIconAnimation() {
        return mFolderIconPivotX;
    }

    final float getPivotYForIconAnimation() {
        return mFolderIconPivotY;
    }

    final boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public final boolean isDropEnabled() {
        return true;
    }

    public final void dismissEditingName() {
        mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        doneEditingFolderName();
    }

    /**
     * The folder is full at 300 items.
     */
    public final boolean isFull() {
        return getItemCount() >= mMaxNumItems;
    }

    /**
     * Records that the item dragged out of this folder came back through the folder icon, which
     * stops onDropCompleted from dissolving the folder.
     */
    public final void notifyDrop() {
        if (mDragInProgress) {
            mItemAddedBackToSelfViaIcon = true;
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == mCurrentAddAppsView) {
            if (!PrimeUtils.showRateDialogIfNeeded((Activity) mLauncher)) {
                if (SettingData.getDesktopLockDesktop(getContext()) && UIUtil.isUnlockOver5Minute()) {
                    UIUtil.showDesktopLockDialog(getContext(), ((Launcher) mLauncher).isAlreadyOpenLockDialog);
                    getContext();
                    CheckBoxPreference desktop = LauncherSetting.mMissedCallCount;
                } else {
                    getContext();
                    CheckBoxPreference desktop = LauncherSetting.mMissedCallCount;
                    ((Launcher) mLauncher).requestAddAppsToFolder(mInfo);
                }
            }
            return;
        }
        if (v.getTag() instanceof ShortcutInfo) {
            ((Launcher) mLauncher).onClick(v);
        }
    }

    @Override
    public final void onItemsChanged() {
        updateTextViewFocus();
    }

    @Override
    public final void onRemove(ShortcutInfo item, boolean animate) {
        mItemsInvalidated = true;
        if (item == mCurrentDragInfo) {
            return;
        }
        View v = getViewForInfo(item);
        if (mFolderPagedView != null) {
            mFolderPagedView.removeItem(v);
        } else {
            mContent.removeView(v);
        }
        if (mState == 1) {
            mRearrangeOnClose = true;
        } else {
            setupContentForNumItems(getItemCount());
        }
        // The folder is dissolved once it has one item or none, except for most-used, toolbox and private
        // (itemType -4) folders, and only when no drag still holds views.
        if (getItemCount() <= 1 && !mInfo.isMostusefolder && !mInfo.isToolboxfolder && mInfo.itemType != -4
                && (mDragController == null || mDragController.getDragViews().size() == 0)) {
            replaceFolderWithFinalItem(animate);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (USE_S10_FOLDER && IS_S10_FOLDER) {
            float left = mBorder.getX();
            float top = mBorder.getY();
            float right = mBorder.getWidth() + left;
            float bottom = mBorder.getHeight() + top;
            // Close the folder when touching outside of its background
            if (event.getX() < left || event.getX() > right || event.getY() < top || event.getY() > bottom) {
                ((Launcher) mLauncher).closeFolder();
            }
        }
        return true;
    }

    /**
     * S10 paints the colour into a rounded drawable on the border and clears the reveal fill; iOS
     * ignores the colour and uses a day or night background; classic styles fill the reveal with
     * the colour, and -1 selects the fixed fallback colour.
     */
    public final void setFolderBackgroud(int color) {

        if (IS_S10_FOLDER) {
            setFillPaintColor(0);
            if (mBorder != null) {
                mBackgroundDrawable.setColor(color);
                int backgroundRound = getContext().getResources().getDimensionPixelSize(R.dimen.folder_background_corners);
                mBackgroundDrawable.setRadius(backgroundRound);
                mBorder.setImageDrawable(mBackgroundDrawable);
            }
        } else if (IS_IOS_FOLDER) {
            setFillPaintColor(0);
            if (mContentContainer != null) {
                if (SettingData.getNightModeEnable(getContext())) {
                    mContentContainer.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ios_folder_bg_dark));
                } else {
                    mContentContainer.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ios_folder_bg_light));
                }
            }
        } else {
            setFillPaintColor(color == -1 ? 0xFFF2EFF6 : color);
        }
    }

    public final void updateBackgroundColor() {
        if (!finishInflate)
            return;
        int color = SettingData.getFolderBackgroundColor(getContext());
        setFolderBackgroud(color);
        if (IS_S10_FOLDER) {
            mColorPickerView.setColorFilter(color);
        }
    }

    /**
     * Dissolves the folder: with no items left it completes at once; otherwise a true animate
     * completes at once, and false runs the folder icon's destroy animation first. On the iOS
     * launcher or for app-library folders with an item left it returns before anything, leaving
     * mDestroyed unset.
     */
    private void replaceFolderWithFinalItem(boolean animate) {
        // Add the last remaining child to the workspace in its place
        Runnable onCompleteRunnable = new Runnable() {
            @Override
            public void run() {
                completeRunnable(false);
            }
        };
        View finalChild = getItemAt(0);
        if (finalChild != null) {
            if (Utilities.IS_IOS_LAUNCHER || isOSAppLibraryFolder) return;
            if (animate) {

                completeRunnable(animate);
            } else {
                mFolderIcon.performDestroyAnimation(finalChild, onCompleteRunnable);
            }
        } else {
            onCompleteRunnable.run();
        }
        mDestroyed = true;
    }

    /**
     * Reads margins, works out the content width and cell width for the device, and measures
     * header, footer and add-button strip to store their heights.
     */
    private void setupFolderLayout() {
        mBorderMargin = getResources().getDimensionPixelSize(R.dimen.folder_border_margin);
        mContentMinHeight = getResources().getDimensionPixelSize(R.dimen.folder_content_min_height);
        mContentMinMargin = getResources().getDimensionPixelSize(R.dimen.folder_content_min_vertical_margin);
        mContentTopMargin = Utilities.IS_S20_LAUNCHER ? getResources().getDimensionPixelSize(R.dimen.folder_content_top_margin) : getResources().getDimensionPixelSize(R.dimen.folder_native_content_top_margin);

        final DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();

        int screenWidth = Math.min(grid.widthPx, grid.heightPx);
        int borderWdt = screenWidth - 2 * mBorderMargin;
        int countX = grid.folderNumColumns;
        // The iOS style uses 3 columns whatever the profile says.
        if (IS_IOS_FOLDER)
            countX = 3;

        int contentWidth = 0;
        if (grid.isTablet) {
            // Tablets use 60% (landscape) or 80% (portrait) of the width, capped by the border
            // width, split evenly among the columns.
            contentWidth = (int) Math.min(borderWdt, grid.widthPx * (grid.isLandscape ? 0.6f : 0.8f));
            mFolderCellWidth = contentWidth / countX;

        } else {
            if (grid.isLandscape) {
                contentWidth = (int) Math.min(borderWdt, grid.widthPx * 0.7f);
                // Phones in landscape share the space left by five icons among six gaps, then add
                // one icon width to get the cell width.
                mFolderCellWidth = (contentWidth - 5 * grid.iconSizePx) / 6;
            } else {
                mFolderCellWidth = (int) (grid.folderCellWidthPx * 1.1f);
                contentWidth = (int) Math.min(borderWdt, screenWidth * 0.88f);
                // Phones in portrait share the width left by countX icons among countX + 1 gaps.
                // Example: 1080 px screen, 20 px margin, 4 columns of 150 px icons: content 950,
                // gap (950 - 600) / 5 = 70, cell 220.
                mFolderCellWidth = (contentWidth - countX * grid.iconSizePx) / (countX + 1);

            }
            mFolderCellWidth += grid.iconSizePx;
        }
        if (mBorder != null) {
            mBorder.setMinimumWidth(contentWidth);
        }
        if (mHeader != null) {
            mHeader.setMinimumWidth(contentWidth);
            // Header side padding equals one gap, so the title lines up with the first icon.
            mHeader.setPadding(mFolderCellWidth - grid.iconSizePx, 0, mFolderCellWidth - grid.iconSizePx, 0);
            mHeader.measure(0, 0);
            mHeaderHeight = mHeader.getMeasuredHeight();
        }
        if (mFooter != null) {
            mFooter.measure(0, 0);
            mFooterHeight = mFooter.getMeasuredHeight();
        }
        if (mOuterAddButtonContainer != null) {
            mOuterAddButtonContainer.measure(0, 0);
            mOuterAddButtonContainerHeight = mOuterAddButtonContainer.getMeasuredHeight();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth;
        int screenHeight;
        if (IS_S10_FOLDER) {
            getContentAreaWidth();
            int contentAreaHeight = getContentAreaHeight();
            final int containerWidth = calculateBorderWidth();
            final int containerHeight = mHeaderHeight + contentAreaHeight + mContentTopMargin;
            Point point = new Point();
            Utilities.getScreenSize(getContext(), point);
            screenWidth = point.x;
            screenHeight = calculateFolderHeight(contentAreaHeight);
            int contentHeightSpec = MeasureSpec.makeMeasureSpec(contentAreaHeight, MeasureSpec.EXACTLY);
            int countContentWidthSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
            int contentContainerHeightSpec = MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY);
            int folderViewWidthSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
            int folderViewHeightSpec = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY);
            mFolderView.measure(folderViewWidthSpec, folderViewHeightSpec);
            mFolderPagedView.setFixedSize(containerWidth, contentAreaHeight);
            mContentContainer.measure(countContentWidthSpec, contentHeightSpec);
            mFolderPagedView.measure(countContentWidthSpec, contentHeightSpec);
            mBorder.measure(countContentWidthSpec, contentContainerHeightSpec);
            mHeader.measure(countContentWidthSpec, MeasureSpec.makeMeasureSpec(
                    mHeaderHeight, MeasureSpec.EXACTLY));
            mFooter.measure(countContentWidthSpec, MeasureSpec.makeMeasureSpec(
                    mFooterHeight, MeasureSpec.EXACTLY));
            mOuterAddButtonContainer.measure(0, MeasureSpec.makeMeasureSpec(
                    mOuterAddButtonContainerHeight, MeasureSpec.EXACTLY));
        } else if (!IS_IOS_FOLDER) {
            final int paddingLeft = mFolderView.getPaddingLeft();
            final int paddingRight = mFolderView.getPaddingRight();
            final int rpadding = paddingLeft + paddingRight;
            final int uWidth = mContent.getDesiredWidth();
            final int width = (uWidth + rpadding);
            final int height = getFolderHeight() + mScrollView.getPaddingTop();
            final int wSpec_content = MeasureSpec.makeMeasureSpec(mContent.getDesiredWidth(), MeasureSpec.EXACTLY);

            float heightSize = getContentAreaHeight();

            final int hSpec_content = MeasureSpec.makeMeasureSpec(
                    (int) heightSize, MeasureSpec.EXACTLY);

            mFolderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

            final int desiredWidth = mContent.getDesiredWidth();
            final int desiredHeight = mContent.getDesiredHeight();
            mContent.mFixedWidth = desiredWidth;
            mContent.mFixedHeight = desiredHeight;
            DisplayMetrics dm = getResources().getDisplayMetrics();
            ScrollView tempScrollView = mScrollView;
            if (mScrollView != null) {
                tempScrollView.measure(wSpec_content + Utilities.pxFromDp(8, dm), hSpec_content + tempScrollView.getPaddingTop() - Utilities.pxFromDp(6, dm));
            }
            if (mActionMenu != null) {
                mActionBar.measure(wSpec_content, MeasureSpec.makeMeasureSpec(mActionBarHeight, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
            return;
        } else {
            getContentAreaWidth();
            int contentAreaHeight = getContentAreaHeight();
            final int pagedViewHeight = mFolderPagedView.getDesiredHeight();
            final int containerWidth = calculateBorderWidth();
            Point point = new Point();
            Utilities.getScreenSize(getContext(), point);
            screenWidth = point.x;
            screenHeight = calculateFolderHeight(contentAreaHeight);
            int iosContentHeightSpec = MeasureSpec.makeMeasureSpec(contentAreaHeight, MeasureSpec.EXACTLY);
            int iosPagedViewHeightSpec = MeasureSpec.makeMeasureSpec(pagedViewHeight, MeasureSpec.EXACTLY);
            int iosContainerWidthSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
            int iosFolderViewWidthSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
            int iosFolderViewHeightSpec = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY);
            mHeader.measure(iosContainerWidthSpec, MeasureSpec.makeMeasureSpec(
                    mHeaderHeight, MeasureSpec.EXACTLY));
            mFolderView.measure(iosFolderViewWidthSpec, iosFolderViewHeightSpec);
            mContentContainer.measure(iosContainerWidthSpec, iosContentHeightSpec);
            mFolderPagedView.setFixedSize(containerWidth, pagedViewHeight);
            mFolderPagedView.measure(iosContainerWidthSpec, iosPagedViewHeightSpec);
            mFooter.measure(iosContainerWidthSpec, MeasureSpec.makeMeasureSpec(
                    mFooterHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(screenWidth, screenHeight);
    }

    /**
     * Points the name field's focus in all four directions to the last item; with one item that is
     * the first item.
     */
    public final void updateTextViewFocus() {
        final View lastChild = getItemAt(getItemCount() - 1);
        if (lastChild != null) {
            mFolderName.setNextFocusDownId(lastChild.getId());
            mFolderName.setNextFocusRightId(lastChild.getId());
            mFolderName.setNextFocusLeftId(lastChild.getId());
            mFolderName.setNextFocusUpId(lastChild.getId());
        }
    }

    /**
     * Hides or shows an item's view by visibility only, keeping its cell occupied.
     */
    public final void hideItem(ShortcutInfo info) {
        View v = getViewForInfo(info);
        if (v != null)
            v.setVisibility(View.INVISIBLE);
    }

    public final void showItem(ShortcutInfo info) {
        View v = getViewForInfo(info);
        if (v != null)
            v.setVisibility(View.VISIBLE);
    }

    public final PageIndicator getmPageIndicator() {
        return mPageIndicator;
    }

    /**
     * Sorts items by their position in the grid, row by row.
     */
    public static final class GridComparator implements Comparator {
        int mNumCols;

        public GridComparator(int numCols) {
            mNumCols = numCols;
        }

        @Override
        public final int compare(Object o, Object o1) {
            ShortcutInfo lhs = (ShortcutInfo) o;
            ShortcutInfo rhs = (ShortcutInfo) o1;
            final int lhIndex = lhs.cellY * mNumCols + lhs.cellX;
            final int rhIndex = rhs.cellY * mNumCols + rhs.cellX;

            return (lhIndex - rhIndex);
        }
    }

    /**
     * Runs after the drag rests at a page edge for 500 ms: turns the page, clears the hint
     * directions and blocks onDragOver for 900 ms while the page settles.
     */
    private final class OnScrollHintListener implements OnAlarmListener {
        private final DragObject mDragObject;

        OnScrollHintListener(DragObject dragObject) {
            mDragObject = dragObject;
        }

        @Override
        public final void onAlarm() {
            if (mCurrentScrollDir == 0) {
                mFolderPagedView.scrollLeft();
            } else if (mCurrentScrollDir == 1) {
                mFolderPagedView.scrollRight();
            } else {
                return;
            }
            mScrollHintDir = -1;
            mCurrentScrollDir = -1;

            final OnAlarmListener onScrollFinishedListener = new OnScrollFinishedListener(mDragObject);
            mScrollPauseAlarm.setOnAlarmListener(onScrollFinishedListener);
            mScrollPauseAlarm.setAlarm(900);
        }

    }

    /**
     * When the pause ends, onDragOver runs again with the saved drag object so the target is
     * recomputed on the new page.
     */
    private final class OnScrollFinishedListener implements OnAlarmListener {
        private final DragObject mDragObject;

        OnScrollFinishedListener(DragObject dragObject) {
            mDragObject = dragObject;
        }

        @Override
        public final void onAlarm() {
            onDragOver(mDragObject);
        }
    }

    interface updateAppLibraryFolderListener {
        void updateAppLibraryFolder(ArrayList<View> allapps);
    }

    /**
     * Accepts every action mode on the name field and consumes every item click without acting on
     * it.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

}
