package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.widget.HotseatCellLayout;
import com.model.creative.launcher.widget.QuickAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import pagetransform.PageTransformFactory;
import pagetransform.PageTransformer;

/**
 * The home screen's pages: one CellLayout per screen of the item database. Items are dragged
 * here between cells and pages, dropped on each other to make folders, and saved through
 * LauncherModel.
 */
public class Workspace extends PagedView implements DropTarget, DragSource,
        DragController.DragListener, DragController.DragScroller, View.OnTouchListener {

    /** The states of the pages: normal, or shrunk to pick and arrange pages. */
    enum State {
        NORMAL, OVERVIEW
    }

    /** The ways the pages move as a whole (out of the way of the drawer or a panel). */
    enum Direction {
        X(new TranslationXProperty()),
        Y(new TranslationYProperty());

        final Property<View, Float> viewProperty;

        Direction(Property<View, Float> viewProperty) {
            this.viewProperty = viewProperty;
        }
    }

    /** Visits an item view of the workspace with its item. */
    public interface ItemOperator {
        void evaluate(View view, ItemInfo info);
    }

    /** The id of the screen that is added for a drag past the last page. */
    public static final long EXTRA_EMPTY_SCREEN_ID = -201;

    private static final int ADJACENT_SCREEN_DROP_DURATION = 300;
    static final int FOLDER_CREATION_DISTANCE_FACTOR = 2;

    /** The pages go into edit mode with an animation that is running. */
    public static boolean isStartAnimationTOEditMode = false;

    public Launcher mLauncher;
    public DragController mDragController;
    public State mState = State.NORMAL;
    public boolean mIsDragOccuring = false;
    public int mDefaultPage;
    public boolean mIsLandscape;
    /** The dock's page an item is being put on from the quick-action popup. */
    public HotseatCellLayout mHotseatCellLayout;
    /** Whether the dock may shrink by the cell of a removed icon (off while the popup removes one). */
    public boolean mReduceInfo = true;
    public PendingAddKKWidgetInfo mPendingAddKKWidgetInfo;
    public boolean isNeedRefreshDrawer = false;
    public static boolean mSwipeGestureOn = true;

    /** The cell a drop lands on. */
    public int[] mTargetCell = new int[2];
    float[] mOldBackgroundAlphas;
    float[] mNewBackgroundAlphas;

    final HashMap<Long, CellLayout> mWorkspaceScreens = new HashMap<Long, CellLayout>();
    final ArrayList<Long> mScreenOrder = new ArrayList<Long>();

    /** The cell the dragged item came from, or null when it came from elsewhere. */
    private CellLayout.CellInfo mDragInfo;
    private CellLayout mDragTargetLayout = null;
    private CellLayout mDropToLayout = null;
    private CellLayout mCurrentDropLayout = null;
    private final int[] mTempCell = new int[2];
    private float[] mDragViewVisualCenter = new float[2];
    private final float[] mTempCellLayoutCenterCoordinates = new float[2];
    private final Rect mTempRect = new Rect();

    private PageTransformer mTransform;
    private int mFinalScrollForPageChange = -1;
    private QuickAction mQuickAction;
    private int mQuickActionStartX = Integer.MIN_VALUE;
    private int mQuickActionStartY = Integer.MIN_VALUE;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContentIsRefreshable = false;
        mIsDataReady = true;
        mCenterPagesVertically = false;
        // The home screen's indicator has the id DeviceProfile places it by.
        mPageIndicatorViewId = R.id.id_0533;
        mIsLandscape = context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        mDefaultPage = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_desktop_default_page", 0);
        mCurrentPage = mDefaultPage;
        setClipChildren(false);
        setClipToPadding(false);
        setMotionEventSplittingEnabled(true);
        setupTransform();
    }

    /** Takes the page transition effect chosen in the settings. */
    void setupTransform() {
        String effect = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("pref_desktop_transition_effect", "Standard");
        mTransform = PageTransformFactory.getInstance(false)
                .createTransform(SettingData.getTransitionEffect(effect));
    }

    void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        mDragController = dragController;
    }

    @Override
    protected void screenScrolled(int screenCenter) {
        super.screenScrolled(screenCenter);
        if (mLauncher != null && mLauncher.mBlurWallpaperProvider != null && mMaxScrollX > 0) {
            mLauncher.mBlurWallpaperProvider.setWallpaperOffset(
                    Math.max(0f, Math.min(1f, getScrollX() / (float) mMaxScrollX)));
        }
        if (mTransform != null && mState == State.NORMAL) {
            mTransform.transformPage(this, screenCenter);
        }
    }

    // ------------------------------------------------------------------ screens

    /** Adds a page for the screen id at the index. */
    public CellLayout insertNewWorkspaceScreen(int insertIndex, long screenId) {
        if (mWorkspaceScreens.containsKey(screenId)) {
            throw new RuntimeException("Screen id " + screenId + " already exists!");
        }
        CellLayout newScreen = new CellLayout(getContext());
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        newScreen.setGridSize((int) grid.numColumns, (int) grid.numRows);
        newScreen.setOnLongClickListener(mLongClickListener);
        newScreen.setOnClickListener(mLauncher);
        newScreen.setSoundEffectsEnabled(false);
        insertIndex = Math.max(0, Math.min(insertIndex, getChildCount()));
        mWorkspaceScreens.put(screenId, newScreen);
        mScreenOrder.add(insertIndex, screenId);
        addView(newScreen, insertIndex);
        return newScreen;
    }

    public CellLayout insertNewWorkspaceScreen(long screenId) {
        return insertNewWorkspaceScreen(getChildCount(), screenId);
    }

    /** Removes all the pages (before a new bind). */
    void removeAllWorkspaceScreens() {
        removeAllViews();
        mScreenOrder.clear();
        mWorkspaceScreens.clear();
    }

    /** Adds an empty page at the end while an item is dragged, so it can go on a new screen. */
    public void addExtraEmptyScreenOnDrag() {
        if (!mWorkspaceScreens.containsKey(EXTRA_EMPTY_SCREEN_ID)) {
            insertNewWorkspaceScreen(getChildCount(), EXTRA_EMPTY_SCREEN_ID);
        }
    }

    /** Gives the extra page a real id when an item was dropped on it, else removes it. */
    void commitOrRemoveExtraEmptyScreen() {
        CellLayout extra = mWorkspaceScreens.get(EXTRA_EMPTY_SCREEN_ID);
        if (extra == null) {
            return;
        }
        if (extra.getShortcutsAndWidgets().getChildCount() == 0) {
            int index = indexOfChild(extra);
            mWorkspaceScreens.remove(EXTRA_EMPTY_SCREEN_ID);
            mScreenOrder.remove(EXTRA_EMPTY_SCREEN_ID);
            removeView(extra);
            if (mCurrentPage >= getChildCount()) {
                setCurrentPage(getChildCount() - 1);
            } else if (index == mCurrentPage) {
                setCurrentPage(mCurrentPage);
            }
        } else {
            long newId = LauncherAppState.getLauncherProvider().generateNewScreenId();
            mWorkspaceScreens.remove(EXTRA_EMPTY_SCREEN_ID);
            mScreenOrder.remove(EXTRA_EMPTY_SCREEN_ID);
            mWorkspaceScreens.put(newId, extra);
            mScreenOrder.add(newId);
            for (int i = 0; i < extra.getShortcutsAndWidgets().getChildCount(); i++) {
                View v = extra.getShortcutsAndWidgets().getChildAt(i);
                ItemInfo info = (ItemInfo) v.getTag();
                LauncherModel.moveItemInDatabase(mLauncher, info, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                        newId, info.cellX, info.cellY);
            }
            LauncherModel.updateWorkspaceScreenOrder(mLauncher, mScreenOrder);
        }
    }

    public CellLayout getScreenWithId(long screenId) {
        return mWorkspaceScreens.get(screenId);
    }

    public long getIdForScreen(CellLayout layout) {
        for (Long id : mWorkspaceScreens.keySet()) {
            if (mWorkspaceScreens.get(id) == layout) {
                return id;
            }
        }
        return -1;
    }

    public int getPageIndexForScreenId(long screenId) {
        return indexOfChild(mWorkspaceScreens.get(screenId));
    }

    /** The page that the default-page setting names; with checkValid, a page that exists. */
    public int getWorkspaceMDefaultPage(boolean checkValid) {
        if (checkValid) {
            return Math.max(0, Math.min(mDefaultPage, getChildCount() - 1));
        }
        return mDefaultPage;
    }

    public void moveToScreen(int page) {
        snapToPage(page);
    }

    public void snapToScreenId(long screenId, Runnable r) {
        int page = getPageIndexForScreenId(screenId);
        if (page >= 0) {
            snapToPage(page);
        }
        if (r != null) {
            post(r);
        }
    }

    /** The page a folder's content keeps showing while the folder opens and closes. */
    public void setFinalScrollForPageChange(int pageIndex) {
        mFinalScrollForPageChange = pageIndex;
    }

    public void resetFinalScrollForPageChange(int pageIndex) {
        if (mFinalScrollForPageChange == pageIndex) {
            mFinalScrollForPageChange = -1;
        }
    }

    // ------------------------------------------------------------------ items

    /** Adds an item view to its place: a page of the workspace or the dock. */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX,
            int spanY) {
        addInScreen(child, container, screenId, x, y, spanX, spanY, false, false);
    }

    /** Adds an item view while the model binds: no page is made for it. */
    public void addInScreenFromBind(View child, long container, long screenId, int x, int y,
            int spanX, int spanY) {
        addInScreen(child, container, screenId, x, y, spanX, spanY, false, true);
    }

    void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY,
            boolean insert, boolean computeXYFromRank) {
        if (container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
            if (getScreenWithId(screenId) == null) {
                android.util.Log.e("Launcher.Workspace", "Skipping child, screenId " + screenId + " not found");
                return;
            }
        }

        final CellLayout layout;
        if (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            layout = getHotseatLayoutForScreenId(screenId);
            child.setOnKeyListener(null);
            if (child instanceof FolderIcon) {
                ((FolderIcon) child).setTextVisible(false);
            } else if (child instanceof BubbleTextView) {
                ((BubbleTextView) child).setTextVisibility(mLauncher.getDeviceProfile().isShowDockLabel);
            }
        } else {
            if (child instanceof FolderIcon) {
                ((FolderIcon) child).setTextVisible(true);
            } else if (child instanceof BubbleTextView) {
                // An app the dock hid the label of shows it again on a page.
                ((BubbleTextView) child).setTextVisibility(true);
            }
            child.setOnKeyListener(new IconKeyEventListener());
            layout = getScreenWithId(screenId);
        }

        ViewGroup.LayoutParams genericLp = child.getLayoutParams();
        CellLayout.LayoutParams lp;
        if (genericLp == null || !(genericLp instanceof CellLayout.LayoutParams)) {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        } else {
            lp = (CellLayout.LayoutParams) genericLp;
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        }

        if (spanX < 0 && spanY < 0) {
            lp.isLockedToGrid = false;
        }

        // Get the canonical child id to uniquely represent this view in this screen
        ItemInfo info = (ItemInfo) child.getTag();
        int childId = (int) info.id;
        boolean markCellsAsOccupied = !(child instanceof Folder);
        if (!layout.addViewToCellLayout(child, insert ? 0 : -1, childId, lp, markCellsAsOccupied)) {
            android.util.Log.w("Launcher.Workspace", "Failed to add to item at (" + lp.cellX + "," + lp.cellY + ") to CellLayout");
        }

        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(mLongClickListener);
        if (child instanceof DropTarget) {
            mDragController.addDropTarget((DropTarget) child);
        }
    }

    /** The dock page of the screen id, or the dock's current page when there is none. */
    private CellLayout getHotseatLayoutForScreenId(long screenId) {
        for (int i = 0; i < mLauncher.getHotseat().getChildCount(); i++) {
            CellLayout cl = (CellLayout) mLauncher.getHotseat().getChildAt(i);
            if (cl.mHotseatScreenId == screenId) {
                return cl;
            }
        }
        return mLauncher.getHotseat().getCurLayout();
    }

    /** The page or dock page that holds the view. */
    public CellLayout getParentCellLayoutForView(View v) {
        ArrayList<CellLayout> layouts = getWorkspaceAndHotseatCellLayouts();
        for (CellLayout layout : layouts) {
            if (layout.getShortcutsAndWidgets().indexOfChild(v) > -1) {
                return layout;
            }
        }
        return null;
    }

    ArrayList<CellLayout> getWorkspaceAndHotseatCellLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        int screenCount = getChildCount();
        for (int screen = 0; screen < screenCount; screen++) {
            layouts.add(((CellLayout) getChildAt(screen)));
        }
        if (mLauncher != null && mLauncher.getHotseat() != null) {
            for (int i = 0; i < mLauncher.getHotseat().getChildCount(); i++) {
                layouts.add((CellLayout) mLauncher.getHotseat().getChildAt(i));
            }
        }
        return layouts;
    }

    ArrayList<ShortcutAndWidgetContainer> getAllShortcutAndWidgetContainers() {
        ArrayList<ShortcutAndWidgetContainer> childrenLayouts = new ArrayList<ShortcutAndWidgetContainer>();
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            childrenLayouts.add(layout.getShortcutsAndWidgets());
        }
        return childrenLayouts;
    }

    /** Calls the operator for every item view; with recurse, also for the items in folders. */
    public void mapOverItems(boolean recurse, ItemOperator op) {
        ArrayList<ShortcutAndWidgetContainer> containers = getAllShortcutAndWidgetContainers();
        for (ShortcutAndWidgetContainer container : containers) {
            int itemCount = container.getChildCount();
            for (int itemIdx = 0; itemIdx < itemCount; itemIdx++) {
                View item = container.getChildAt(itemIdx);
                ItemInfo info = (ItemInfo) item.getTag();
                if (recurse && info instanceof FolderInfo && item instanceof FolderIcon) {
                    FolderIcon folder = (FolderIcon) item;
                    ArrayList<View> folderChildren = folder.mFolder.getItemsInReadingOrder();
                    // map over all folder children
                    for (View child : folderChildren) {
                        info = (ItemInfo) child.getTag();
                        op.evaluate(child, info);
                    }
                } else {
                    op.evaluate(item, info);
                }
            }
        }
    }

    /** The view whose item is the tag. */
    public View getViewForTag(final Object tag) {
        final View[] value = new View[1];
        mapOverItems(false, new ItemOperator() {
            @Override
            public void evaluate(View v, ItemInfo info) {
                if (value[0] == null && info == tag) {
                    value[0] = v;
                }
            }
        });
        return value[0];
    }

    /** The views of the items that start the intent's component, folders' items too. */
    public ArrayList<View> getViewForIntent(final Intent intent) {
        final ArrayList<View> views = new ArrayList<View>();
        final ComponentName cn = intent == null ? null : intent.getComponent();
        if (cn == null) {
            return views;
        }
        mapOverItems(true, new ItemOperator() {
            @Override
            public void evaluate(View v, ItemInfo info) {
                Intent i = info.getIntent();
                if (i != null && cn.equals(i.getComponent())) {
                    views.add(v);
                }
            }
        });
        return views;
    }

    /** Removes an item view from its page (the caller removes the item from the database). */
    public void removeWorkspaceItem(View v) {
        CellLayout parentCell = getParentCellLayoutForView(v);
        if (parentCell != null) {
            parentCell.removeView(v);
        }
        if (v instanceof DropTarget) {
            mDragController.removeDropTarget((DropTarget) v);
        }
    }

    /** Takes the items of the packages off the pages and the dock, and out of their folders. */
    void removeItemsByPackageName(ArrayList<String> packages) {
        HashSet<String> packageNames = new HashSet<String>(packages);
        HashSet<ComponentName> componentNames = new HashSet<ComponentName>();
        HashMap<ItemInfo, View> children = new HashMap<ItemInfo, View>();
        for (ShortcutAndWidgetContainer container : getAllShortcutAndWidgetContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                children.put((ItemInfo) container.getChildAt(i).getTag(), container.getChildAt(i));
            }
        }
        LauncherModel.filterItemInfos(children.keySet(), new PackageComponentFilter(packageNames, componentNames));
        HashMap<FolderInfo, ArrayList<ShortcutInfo>> folderAppsToRemove = new HashMap<FolderInfo, ArrayList<ShortcutInfo>>();
        ArrayList<View> childrenToRemove = new ArrayList<View>();
        LauncherModel.filterItemInfos(children.keySet(),
                new RemoveComponentsFilter(componentNames, folderAppsToRemove, childrenToRemove, children));
        for (View v : childrenToRemove) {
            removeWorkspaceItem(v);
        }
        for (FolderInfo folder : folderAppsToRemove.keySet()) {
            for (ShortcutInfo info : folderAppsToRemove.get(folder)) {
                folder.remove(info, false);
            }
        }
    }

    /** A shortcut that opens a web address or another data uri, rather than an app. */
    public static boolean isUriShortcut(Launcher launcher, ItemInfo info) {
        if (info instanceof ShortcutInfo) {
            ShortcutInfo si = (ShortcutInfo) info;
            if (si.isUriShortcut) {
                return true;
            }
            return si.intent != null && si.intent.getData() != null && si.intent.getComponent() == null;
        }
        return false;
    }

    /** The folder that is open now, or null. */
    public Folder getOpenFolder() {
        DragLayer dragLayer = mLauncher.getDragLayer();
        int count = dragLayer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof Folder) {
                Folder folder = (Folder) child;
                if (folder.mInfo.opened) {
                    return folder;
                }
            }
        }
        return null;
    }

    /** Closes the quick-action popup (the one given, or any). */
    public void dismissQuickAction(QuickAction quickAction) {
        if (mQuickAction != null && (quickAction == null || quickAction == mQuickAction)) {
            mQuickAction.dismiss();
            mQuickAction = null;
        }
    }

    // ------------------------------------------------------------------ home-screen gestures

    private android.view.GestureDetector mHomeGestures;
    private float mTwoFingerSpan, mTwoFingerY, mTwoFingerAngle;
    private boolean mTwoFingers, mTwoFingerDone, mChildTookTouch;

    /** A child that takes the touch (a widget's scrolling list) asks this; its fling is then no home gesture. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mChildTookTouch |= disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /** Sees every touch on the home screen and starts the gesture actions the settings give. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mLauncher != null && mState == State.NORMAL && !mDragController.isDragging()) {
            detectHomeGesture(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void detectHomeGesture(MotionEvent ev) {
        if (mHomeGestures == null) {
            mHomeGestures = new android.view.GestureDetector(getContext(), new android.view.GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // The desktop's double tap is on empty space: a tap on an item is the item's click
                    CellLayout page = getCurrentDropLayout();
                    if (page != null && page.getTag() instanceof CellLayout.CellInfo
                            && ((CellLayout.CellInfo) page.getTag()).cell != null) {
                        return false;
                    }
                    com.model.creative.launcher.util.GestureActionUtil.startGestureAction(7, mLauncher, 0, null, null);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    if (!mTwoFingers && !mChildTookTouch && mTouchState == TOUCH_STATE_REST && Math.abs(vy) > Math.abs(vx)) {
                        com.model.creative.launcher.util.GestureActionUtil.startGestureAction(vy < 0 ? 3 : 4, mLauncher, 0, null, null);
                    }
                    return true;
                }
            });
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mTwoFingers = mTwoFingerDone = mChildTookTouch = false;
        if (ev.getPointerCount() == 2) {
            float dx = ev.getX(1) - ev.getX(0), dy = ev.getY(1) - ev.getY(0);
            float span = (float) Math.hypot(dx, dy), y = (ev.getY(0) + ev.getY(1)) / 2;
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                mTwoFingers = true;
                mTwoFingerSpan = span;
                mTwoFingerY = y;
                mTwoFingerAngle = angle;
            } else if (mTwoFingers && !mTwoFingerDone && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float turn = (angle - mTwoFingerAngle + 540) % 360 - 180;
                int mode = Math.abs(turn) > 30 ? (turn < 0 ? 12 : 13)
                        : span < mTwoFingerSpan * 0.7f ? 5 : span > mTwoFingerSpan * 1.4f ? 6
                        : Math.abs(y - mTwoFingerY) > mTouchSlop * 4 ? (y < mTwoFingerY ? 10 : 11) : 0;
                if (mode != 0) {
                    mTwoFingerDone = true;
                    com.model.creative.launcher.util.GestureActionUtil.startGestureAction(mode, mLauncher, 0, null, null);
                }
            }
        }
        mHomeGestures.onTouchEvent(ev);
    }

    // ------------------------------------------------------------------ states

    public boolean isInOverviewMode() {
        return mState == State.OVERVIEW;
    }

    /** Whether the workspace has finished moving between its normal and overview states. */
    public boolean isFinishedSwitchingState() {
        return !isStartAnimationTOEditMode;
    }

    /** Shrinks the pages to the overview (edit mode), or brings them back. */
    public void enterOverviewMode(boolean animated) {
        setState(State.OVERVIEW, animated);
    }

    public void exitOverviewMode(boolean animated) {
        setState(State.NORMAL, animated);
    }

    private void setState(State state, boolean animated) {
        if (mState == state) {
            return;
        }
        mState = state;
        mLauncher.showEditModePanel(state == State.OVERVIEW);
        final float scale = state == State.OVERVIEW ? 0.7f : 1.0f;
        final int count = getChildCount();
        mOldBackgroundAlphas = new float[count];
        mNewBackgroundAlphas = new float[count];
        for (int i = 0; i < count; i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            mOldBackgroundAlphas[i] = cl.getBackgroundAlpha();
            mNewBackgroundAlphas[i] = state == State.OVERVIEW ? 1f : 0f;
        }
        if (animated) {
            isStartAnimationTOEditMode = true;
            android.animation.AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
            android.animation.ObjectAnimator scaleAnim = LauncherAnimUtils.ofPropertyValuesHolder(this,
                    android.animation.PropertyValuesHolder.ofFloat("scaleX", scale),
                    android.animation.PropertyValuesHolder.ofFloat("scaleY", scale));
            anim.play(scaleAnim);
            for (int i = 0; i < count; i++) {
                android.animation.ValueAnimator bg = LauncherAnimUtils.ofFloat(0f, 1f);
                bg.addUpdateListener(new TransitionBackgroundAlphaUpdateListener(this, i, (CellLayout) getChildAt(i)));
                anim.play(bg);
            }
            anim.setDuration(300);
            anim.addListener(new StateTransitionEndAnimatorListener(this));
            anim.start();
        } else {
            setScaleX(scale);
            setScaleY(scale);
            for (int i = 0; i < count; i++) {
                ((CellLayout) getChildAt(i)).setBackgroundAlpha(mNewBackgroundAlphas[i]);
            }
            onTransitionEnd();
        }
    }

    /** Called when the move between the normal and overview states ends. */
    public void onTransitionEnd() {
        isStartAnimationTOEditMode = false;
    }

    public void removeTransitionAnimator() {
        setLayerType(LAYER_TYPE_NONE, null);
    }

    /** Shrinks the pages a little while the side panel slides over them. */
    public void setWorkspaceScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    // ------------------------------------------------------------------ drag and drop

    /** Starts the drag of a view of a page; cellInfo says where it lies. */
    public void startDrag(CellLayout.CellInfo cellInfo) {
        View child = cellInfo.cell;

        // Make sure the drag was started by a long press as opposed to a long click.
        if (!child.isInTouchMode()) {
            return;
        }

        mDragInfo = cellInfo;
        child.setVisibility(INVISIBLE);
        CellLayout layout = (CellLayout) child.getParent().getParent();
        layout.markCellsAsUnoccupiedForView(child);
        child.clearFocus();
        child.setPressed(false);

        beginDragShared(child, this, null);
        showQuickAction(child, layout);
    }

    /** Shows the popup of actions over the long-pressed item; moving the item closes it. */
    void showQuickAction(View child, CellLayout layout) {
        if (!(child.getTag() instanceof ItemInfo)) {
            return;
        }
        ItemInfo info = (ItemInfo) child.getTag();
        mHotseatCellLayout = layout instanceof HotseatCellLayout ? (HotseatCellLayout) layout : null;
        Rect rect = new Rect();
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(child, rect);
        DropTarget.DragObject dragObject = new DropTarget.DragObject();
        dragObject.dragSource = this;
        dragObject.dragInfo = info;
        mQuickAction = new QuickAction(mLauncher, info, rect, child,
                new ItemQuickActionListener(this, info, child, dragObject));
        mQuickAction.updateBackgroundColor(false);
        if (info instanceof FolderInfo) {
            // A folder grows on a page only: the dock has one row of cells
            if (mHotseatCellLayout == null) {
                mQuickAction.addItem(ItemQuickActionListener.ACTION_RESIZE_FOLDER, R.drawable.icon_quickaction_home,
                        R.string.quickaction_title_resize);
            }
        } else {
            mQuickAction.addItem(ItemQuickActionListener.ACTION_INFO, R.drawable.icon_quickaction_info,
                    R.string.quickaction_title_info);
        }
        if (info instanceof ShortcutInfo) {
            // An app or shortcut also gets the row of the icon editor (EditItemInfo)
            QuickAction.QuickActionItem edit = QuickAction.createEditIconItem(child, info);
            if (edit != null) {
                mQuickAction.addItem(edit.getId(), edit.getIconRes(), edit.getTextRes());
            }
        }
        if (mHotseatCellLayout != null && PreferenceManager.getDefaultSharedPreferences(mLauncher)
                .getBoolean("pref_dock_allow_dock_icon_gesture", false)) {
            // A dock icon also gets the row of its swipe up/down gestures (DockGesturesInfo), where
            // the settings allow them (a prime feature there)
            QuickAction.QuickActionItem gesture = QuickAction.createGestureItem(child, info);
            if (gesture != null) {
                mQuickAction.addItem(gesture.getId(), gesture.getIconRes(), gesture.getTextRes());
            }
        }
        mQuickAction.addItem(ItemQuickActionListener.ACTION_REMOVE, R.drawable.icon_quickaction_hidden,
                R.string.quickaction_title_remove);
        if (info instanceof ShortcutInfo && !isUriShortcut(mLauncher, info)) {
            mQuickAction.addItem(ItemQuickActionListener.ACTION_UNINSTALL, R.drawable.icon_quickaction_uninstall,
                    R.string.quickaction_title_uninstall);
        }
        mQuickAction.show();
    }

    /** Drags a picture of the view; source is told when the drag ends. */
    public void beginDragShared(View child, DragSource source, Rect dragRegion) {
        child.clearFocus();
        child.setPressed(false);

        // The outline is used to visualize where the item will land if dropped
        final Bitmap b = createDragBitmap(child);

        final int bmpWidth = b.getWidth();
        final int bmpHeight = b.getHeight();

        float scale = mLauncher.getDragLayer().getLocationInDragLayer(child, mTempXY);
        int dragLayerX = Math.round(mTempXY[0] - (bmpWidth - scale * child.getWidth()) / 2);
        int dragLayerY = Math.round(mTempXY[1] - (bmpHeight - scale * bmpHeight) / 2);

        Rect region = dragRegion;
        if (child instanceof BubbleTextView) {
            BubbleTextView icon = (BubbleTextView) child;
            int iconSize = icon.getIcon() != null ? icon.getIcon().getBounds().width() : bmpWidth;
            int top = child.getPaddingTop();
            int left = (bmpWidth - iconSize) / 2;
            int right = left + iconSize;
            int bottom = top + iconSize;
            dragLayerY += top;
            region = new Rect(left, top, right, bottom);
        }

        if (child.getTag() == null || !(child.getTag() instanceof ItemInfo)) {
            throw new IllegalStateException("Drag started with a view that has no item: " + child);
        }

        mDragController.startDrag(b, dragLayerX, dragLayerY, source, child.getTag(), region, scale);
        b.recycle();
    }

    private final int[] mTempXY = new int[2];

    /** Drags an icon out of an open folder onto the workspace. */
    public void beginDragSharedFromFolder(View child, Folder folder) {
        beginDragShared(child, folder, null);
    }

    /** A drag of a view that is not on a page (the edit-mode panel) is starting. */
    public void onDragStartedWithItem(View v) {
        mIsDragOccuring = true;
    }

    private Bitmap createDragBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        return b;
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        mIsDragOccuring = true;
        // The side bar does not take the finger's moves while an item is dragged
        mLauncher.getSlidingMenu().enableSliding(false);
        post(new AddExtraEmptyScreenRunnable(this));
    }

    @Override
    public void onDragEnd() {
        mIsDragOccuring = false;
        mLauncher.getSlidingMenu().enableSliding(true);
        mQuickActionStartX = mQuickActionStartY = Integer.MIN_VALUE;
        commitOrRemoveExtraEmptyScreen();
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        // We want the workspace to have the whole area of the display (it will find the correct
        // cell layout to drop to in the existing drag/drop logic.
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
    }

    /** The page under the drag: the current page of the workspace. */
    public CellLayout getCurrentDropLayout() {
        return (CellLayout) getChildAt(getNextPage());
    }

    @Override
    public void onDragEnter(DragObject d) {
        if (mQuickActionStartX == Integer.MIN_VALUE) {
            mQuickActionStartX = d.x - d.xOffset;
            mQuickActionStartY = d.y - d.yOffset;
        }
        mDragTargetLayout = null;
        setCurrentDropLayout(getCurrentDropLayout());
    }

    @Override
    public void onDragExit(DragObject d) {
        mDropToLayout = mDragTargetLayout;
        setCurrentDropLayout(null);
    }

    void setCurrentDropLayout(CellLayout layout) {
        if (mDragTargetLayout != null) {
            mDragTargetLayout.onDragExit();
        }
        mDragTargetLayout = layout;
        if (mDragTargetLayout != null) {
            mDragTargetLayout.onDragEnter();
        }
    }

    /** The layout (page or dock) under the point of the drag layer. */
    private CellLayout findDropLayout(DragObject d) {
        if (mLauncher.getHotseat() != null && isPointInHotseat(d.x, d.y)) {
            return mLauncher.getHotseat().getCurLayout();
        }
        return getCurrentDropLayout();
    }

    private boolean isPointInHotseat(int x, int y) {
        Rect r = mTempRect;
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(mLauncher.getHotseat(), r);
        int[] pt = {x, y};
        mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(this, pt);
        return mLauncher.getHotseat().getVisibility() == VISIBLE && r.contains(pt[0], pt[1]);
    }

    /** The centre of the drag view in the coordinates of the layout. */
    private float[] getDragViewVisualCenter(DragObject d, CellLayout layout) {
        int[] pt = new int[2];
        pt[0] = d.x - d.xOffset + d.dragView.getDragRegion().width() / 2;
        pt[1] = d.y - d.yOffset + d.dragView.getDragRegion().height() / 2;
        // d.x and d.y are in the workspace's coordinates: move them into the layout's
        mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(this, pt);
        mLauncher.getDragLayer().mapCoordInSelfToDescendent(layout, pt);
        mDragViewVisualCenter[0] = pt[0];
        mDragViewVisualCenter[1] = pt[1];
        return mDragViewVisualCenter;
    }

    @Override
    public void onDragOver(DragObject d) {
        ItemInfo item = (ItemInfo) d.dragInfo;
        if (item == null) {
            return;
        }
        if (d.dismissQuiaction || (mQuickAction != null && d.dragView != null
                && Math.hypot(d.x - d.xOffset - mQuickActionStartX, d.y - d.yOffset - mQuickActionStartY) > mTouchSlop)) {
            dismissQuickAction(null);
        }
        CellLayout layout = findDropLayout(d);
        if (layout != mDragTargetLayout) {
            setCurrentDropLayout(layout);
        }
        if (mDragTargetLayout != null) {
            float[] center = getDragViewVisualCenter(d, mDragTargetLayout);
            View child = mDragInfo == null ? null : mDragInfo.cell;
            mTargetCell = mDragTargetLayout.findNearestArea((int) center[0], (int) center[1],
                    Math.max(1, item.spanX), Math.max(1, item.spanY), child, false, mTargetCell);
            View over = mDragTargetLayout.getChildAt(mTargetCell[0], mTargetCell[1]);
            if (over == null || over == child) {
                mTargetCell = mDragTargetLayout.findNearestArea((int) center[0], (int) center[1],
                        Math.max(1, item.spanX), Math.max(1, item.spanY), child, true, mTargetCell);
            }
            mDragTargetLayout.visualizeDropLocation(mTargetCell[0], mTargetCell[1],
                    Math.max(1, item.spanX), Math.max(1, item.spanY));
        }
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        CellLayout dropTargetLayout = mDropToLayout;
        if (dropTargetLayout == null) {
            dropTargetLayout = findDropLayout(d);
        }
        if (dropTargetLayout == null) {
            return false;
        }
        ItemInfo item = (ItemInfo) d.dragInfo;
        // Widgets go into the dock only where the settings allow them (a prime feature there)
        if (dropTargetLayout instanceof HotseatCellLayout && (item.itemType == 4 || item.itemType == 5)
                && !PreferenceManager.getDefaultSharedPreferences(mLauncher).getBoolean("pref_dock_allow_widgets_in_dock", false)) {
            return false;
        }
        float[] center = getDragViewVisualCenter(d, dropTargetLayout);
        View child = mDragInfo == null ? null : mDragInfo.cell;
        int spanX = Math.max(1, item.spanX);
        int spanY = Math.max(1, item.spanY);
        mTargetCell = dropTargetLayout.findNearestArea((int) center[0], (int) center[1],
                spanX, spanY, child, false, mTargetCell);
        if (willCreateOrAddToFolder(item, dropTargetLayout, mTargetCell, child)) {
            return true;
        }
        mTargetCell = dropTargetLayout.findNearestArea((int) center[0], (int) center[1],
                spanX, spanY, child, true, mTargetCell);
        return mTargetCell[0] >= 0 && mTargetCell[1] >= 0;
    }

    /** Whether the drop on the cell makes a folder of two icons or puts the item in a folder. */
    private boolean willCreateOrAddToFolder(ItemInfo info, CellLayout target, int[] cell, View dragged) {
        if (cell[0] < 0 || cell[1] < 0) {
            return false;
        }
        View over = target.getChildAt(cell[0], cell[1]);
        if (over == null || over == dragged) {
            return false;
        }
        boolean aShortcut = info instanceof ShortcutInfo || info instanceof AppInfo;
        if (!aShortcut) {
            return false;
        }
        return over.getTag() instanceof ShortcutInfo || over instanceof FolderIcon;
    }

    @Override
    public void onDrop(final DragObject d) {
        CellLayout dropTargetLayout = mDropToLayout != null ? mDropToLayout : findDropLayout(d);
        mDropToLayout = null;
        final View cell = mDragInfo == null ? null : mDragInfo.cell;
        if (dropTargetLayout == null) {
            return;
        }
        final boolean hotseat = mLauncher.getHotseat() != null
                && dropTargetLayout.getParent() == mLauncher.getHotseat();
        final long container = hotseat ? LauncherSettings.Favorites.CONTAINER_HOTSEAT
                : LauncherSettings.Favorites.CONTAINER_DESKTOP;
        final long screenId = hotseat ? dropTargetLayout.mHotseatScreenId : getIdForScreen(dropTargetLayout);

        ItemInfo info = (ItemInfo) d.dragInfo;
        if (info instanceof AppInfo) {
            // An app from the drawer or the edit-mode panel becomes a new shortcut
            info = new ShortcutInfo((AppInfo) info);
        }

        View over = mTargetCell[0] >= 0 ? dropTargetLayout.getChildAt(mTargetCell[0], mTargetCell[1]) : null;
        if (over != null && over != cell && info instanceof ShortcutInfo) {
            if (over instanceof FolderIcon) {
                // Add to the folder: the dragged view goes away
                FolderIcon fi = (FolderIcon) over;
                if (cell != null) {
                    CellLayout parent = getParentCellLayoutForView(cell);
                    if (parent != null) {
                        parent.removeView(cell);
                    }
                }
                fi.onDrop(d);
                return;
            } else if (over.getTag() instanceof ShortcutInfo) {
                ShortcutInfo overInfo = (ShortcutInfo) over.getTag();
                if (cell != null) {
                    CellLayout parent = getParentCellLayoutForView(cell);
                    if (parent != null) {
                        parent.removeView(cell);
                    }
                }
                dropTargetLayout.removeView(over);
                FolderIcon fi = mLauncher.addFolder(dropTargetLayout, container, screenId,
                        mTargetCell[0], mTargetCell[1]);
                overInfo.cellX = -1;
                overInfo.cellY = -1;
                ((ShortcutInfo) info).cellX = -1;
                ((ShortcutInfo) info).cellY = -1;
                fi.addItem(overInfo);
                fi.addItem((ShortcutInfo) info);
                d.deferDragViewCleanupPostAnimation = false;
                return;
            }
        }

        if (mTargetCell[0] < 0 || mTargetCell[1] < 0) {
            return;
        }
        if (cell != null) {
            // Move the item from its old place
            CellLayout parent = getParentCellLayoutForView(cell);
            if (parent != null && parent != dropTargetLayout) {
                parent.removeView(cell);
                if (cell.getTag() instanceof ItemInfo) {
                    addInScreen(cell, container, screenId, mTargetCell[0], mTargetCell[1],
                            info.spanX, info.spanY);
                }
            } else if (parent != null) {
                // findNearestArea marked the dragged view's old cell as taken again: free it
                parent.markCellsAsUnoccupiedForView(cell);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cell.getLayoutParams();
                lp.cellX = lp.tmpCellX = mTargetCell[0];
                lp.cellY = lp.tmpCellY = mTargetCell[1];
                cell.setId((int) info.id);
                parent.markCellsAsOccupiedForView(cell);
                cell.requestLayout();
            }
            LauncherModel.addOrMoveItemInDatabase(mLauncher, info, container, screenId,
                    mTargetCell[0], mTargetCell[1]);
            if (cell instanceof BubbleTextView) {
                // A moved app takes the icon size of its new place (home screen or dock)
                ((BubbleTextView) cell).reapplyItemInfo(info);
            }
            if (d.dragView != null && d.dragView.getParent() != null) {
                mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, cell,
                        ADJACENT_SCREEN_DROP_DURATION, new ShowViewThenCompleteRunnable(cell, null), this);
            } else {
                cell.setVisibility(VISIBLE);
            }
        } else {
            // A new item from elsewhere
            info.cellX = mTargetCell[0];
            info.cellY = mTargetCell[1];
            // Its view takes the icon size of the place it is dropped on (home screen or dock)
            info.container = container;
            View view;
            if (info instanceof ShortcutInfo) {
                view = mLauncher.createShortcut(dropTargetLayout, (ShortcutInfo) info);
            } else if (info instanceof PendingAddItemInfo) {
                // A widget from the widget list is added through the launcher at the target cell
                new PendingItemDropRunnable(this, (PendingAddItemInfo) info, info, container, screenId).run();
                return;
            } else {
                return;
            }
            addInScreen(view, container, screenId, mTargetCell[0], mTargetCell[1],
                    info.spanX, info.spanY);
            LauncherModel.addOrMoveItemInDatabase(mLauncher, info, container, screenId,
                    mTargetCell[0], mTargetCell[1]);
            if (d.dragView != null && d.dragView.getParent() != null) {
                mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, view,
                        ADJACENT_SCREEN_DROP_DURATION, new DropExitSpringLoadedRunnable(this), this);
            }
        }
    }

    @Override
    public void onFlingToDelete(DragObject d, PointF vec) {
        // Workspace does not support fling to delete
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
        // Do nothing
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        if (success) {
            if (target != this && mDragInfo != null) {
                CellLayout parent = getParentCellLayoutForView(mDragInfo.cell);
                if (parent != null) {
                    parent.removeView(mDragInfo.cell);
                }
                if (mDragInfo.cell instanceof DropTarget) {
                    mDragController.removeDropTarget((DropTarget) mDragInfo.cell);
                }
            }
        } else if (mDragInfo != null) {
            CellLayout cellLayout = getParentCellLayoutForView(mDragInfo.cell);
            if (cellLayout != null) {
                cellLayout.markCellsAsOccupiedForView(mDragInfo.cell);
            }
            if (d.dragView != null && d.dragView.getParent() != null && mDragInfo.cell.getParent() != null) {
                mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, mDragInfo.cell,
                        ADJACENT_SCREEN_DROP_DURATION, null, this);
            } else {
                mDragInfo.cell.setVisibility(VISIBLE);
            }
        }
        mDragInfo = null;
    }

    // ------------------------------------------------------------------ scrolling during a drag

    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        if (mState != State.NORMAL) {
            return false;
        }
        int page = getNextPage() + (direction == DragController.SCROLL_LEFT ? -1 : 1);
        return page >= 0 && page < getChildCount();
    }

    @Override
    public boolean onExitScrollArea() {
        return true;
    }

    @Override
    public void scrollLeft() {
        super.scrollLeft();
        setCurrentDropLayout(null);
    }

    @Override
    public void scrollRight() {
        super.scrollRight();
        setCurrentDropLayout(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return (mState != State.NORMAL);
    }

    // ------------------------------------------------------------------ the dock from the quick-action popup

    /**
     * Takes the empty cell out of the dock page (mHotseatCellLayout): the icons after it move one
     * cell back and the page has one cell fewer.
     */
    public void removeCellToHotseat() {
        HotseatCellLayout layout = mHotseatCellLayout;
        if (layout == null) {
            return;
        }
        boolean vertical = mIsLandscape;
        int count = vertical ? layout.mCountY : layout.mCountX;
        if (count <= 1) {
            return;
        }
        int empty = -1;
        for (int i = 0; i < count && empty < 0; i++) {
            if (layout.getChildAt(vertical ? 0 : i, vertical ? i : 0) == null) {
                empty = i;
            }
        }
        if (empty < 0) {
            return;
        }
        ArrayList<View> after = new ArrayList<View>();
        for (int i = empty + 1; i < count; i++) {
            View v = layout.getChildAt(vertical ? 0 : i, vertical ? i : 0);
            if (v != null) {
                after.add(v);
            }
        }
        for (View v : after) {
            layout.removeView(v);
        }
        layout.setGridSize(vertical ? 1 : count - 1, vertical ? count - 1 : 1);
        for (View v : after) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            if (vertical) {
                lp.cellY--;
            } else {
                lp.cellX--;
            }
            layout.addViewToCellLayout(v, -1, v.getId(), lp, true);
        }
    }

    /** Saves the places of the icons of the dock page. */
    public void updateDockLocationsInDatabase(HotseatCellLayout layout) {
        ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            ItemInfo info = (ItemInfo) v.getTag();
            if (info != null) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                LauncherModel.moveItemInDatabase(mLauncher, info,
                        LauncherSettings.Favorites.CONTAINER_HOTSEAT, layout.mHotseatScreenId,
                        lp.cellX, lp.cellY);
            }
        }
    }

    /** Stops the clock widget of the removed view from following the time. */
    public void removeTimeTickObserver(View v, long screenId) {
        if (v instanceof LauncherKKWidgetHostView) {
            ((LauncherKKWidgetHostView) v).removeObservers();
        }
    }

    /** Whether a widget of the spans (or of at least its minimum spans) fits on the current page. */
    public boolean canMakeSureToDrop(int spanX, int spanY, int minSpanX, int minSpanY) {
        CellLayout layout = getCurrentDropLayout();
        if (layout == null) {
            return false;
        }
        if (layout.findCellForSpan(spanX, spanY, mTargetCell)) {
            return true;
        }
        if (layout.findCellForSpan(minSpanX, minSpanY, mTargetCell)) {
            return true;
        }
        mLauncher.showOutOfSpaceMessage();
        return false;
    }

    /** Places one of the launcher's own widgets on the current page at the cell. */
    public void addKingKangWidget(LauncherAppWidgetInfo provider, PendingAddKKWidgetInfo info, int[] targetCell) {
        mLauncher.addKKWidgetFromDrop(info, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                getIdForScreen(getCurrentDropLayout()), targetCell, new int[]{info.spanX, info.spanY});
    }
}
