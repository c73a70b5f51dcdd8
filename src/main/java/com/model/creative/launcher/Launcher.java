package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;


import com.model.creative.launcher.util.LongArrayMap;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.locker.UnlockPatternActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.BackgroundExecutor;

/** The home screen: the HOME and LAUNCHER activity of the manifest. */
public class Launcher extends com.model.creative.slidingmenu.BaseActivity implements View.OnClickListener,
        View.OnLongClickListener, LauncherModel.Callbacks, ActivityContext {
    static final String TAG = "Launcher";

    /** Where the launcher is: on the home screen, in the app drawer, or dragging from the drawer. */
    enum State {
        NONE, WORKSPACE, APPS_CUSTOMIZE, APPS_CUSTOMIZE_SPRING_LOADED
    }

    /** Opens the launcher's settings for a launcher (posted from the settings shortcut). */
    public static final class LauncherSettingHandler {
        public final Launcher launcher;

        LauncherSettingHandler(Launcher launcher) {
            this.launcher = launcher;
        }
    }

    /** Opens the system settings for a launcher (posted from a gesture). */
    public static final class SystemSettingHandler {
        public final Launcher launcher;

        SystemSettingHandler(Launcher launcher) {
            this.launcher = launcher;
        }
    }

    /** The time the launcher last went to the background (read by the keep-alive job). */
    public static final String PREF_LAUNCHER_STOP_TIMES = "pref_launcher_stop_times";

    /** The packages of the app cloners, which the quick-action popup treats apart. */
    public static final String[] PARALLEL_SPACE_PKGS = {
            "com.lbe.parallel.intl", "com.parallel.space.lite", "com.parallel.space.pro"
    };

    /** The shape drawn under the icons, shared by the icon makers (Utilities) and page effects. */
    public static BitmapDrawable sBackgroundIconBelow;

    /** The screen is small: the provider loads the default layouts for small phones. */
    public static boolean isSmallPhone = false;

    /** The dock icons take swipe gestures. */
    public static boolean isGuesturesDock = false;

    /** The page indicator redraws all its markers on the next change. */
    public static boolean isAllResetIndicator = false;

    /** The app drawer shows in its dark colours. */
    public static boolean DRAWER_NIGHT_MODE = false;

    /** Icon labels draw a shadow. */
    public static boolean isFontShadows = true;

    /** Folders open with a circular reveal. */
    public static boolean isCircle = false;

    /** A swipe up opens the app drawer. */
    public static boolean ALL_APPS_PULL_UP = true;

    /** The folders of the home screen and the dock by id, as the model bound them. */
    static final HashMap<Long, FolderInfo> sFolders = new HashMap<Long, FolderInfo>();

    State mState = State.WORKSPACE;

    public Workspace mWorkspace;
    public DragLayer mDragLayer;
    private DragController mDragController;
    private Hotseat mHotseat;
    public ViewGroup mLauncherView;
    public SearchDropTargetBar mSearchDropTargetBar;
    private AppsCustomizeTabHost mAppsCustomizeTabHost;
    public AppsCustomizePagedView mAppsCustomizeContent;
    private LayoutInflater mInflater;

    private LauncherModel mModel;
    public IconCache mIconCache;
    public SharedPreferences mSharedPrefs;
    private LauncherAppWidgetHost mAppWidgetHost;
    private LauncherKKWidgetHost mKKWidgetHost;
    private DeviceProfile mDeviceProfile;
    private final BadgeDataProvider mBadgeDataProvider = new BadgeDataProvider();

    /** The apps the drawer shows (hidden apps left out), for the edit panel and quick search. */
    public ArrayList<AppInfo> mDrawerShowApps = new ArrayList<AppInfo>();
    /** The item being added, whose place waits for a picker's result. */
    public ItemInfo mPendingAddInfo = new ItemInfo();
    public android.appwidget.AppWidgetProviderInfo mPendingAddWidgetInfo;
    /** The widget page that asked for a permission and gets the result. */
    public View mPermissionReqBaseView;
    /** What the status bar does now (shown, hidden, expanded), set by the gesture actions. */
    public int mNotificationBarStatue;
    /** The notification bar is shown over the home screen. */
    public boolean isShowNotification = true;
    /** The desktop-lock dialog is open. */
    public boolean isAlreadyOpenLockDialog = false;
    /** The dock gestures dialog that is open, or null. */
    public DockGesturesInfo dockGesturesInfo;
    public final android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // 3001: the status bar's notification icons (arg1 -1 adds the bitmap, else removes that index).
            if (msg.what == 3001 && mStatusBarView != null) {
                if (msg.arg1 == -1) {
                    mStatusBarView.addNotificationCloneBitmap((Bitmap) msg.obj);
                } else {
                    mStatusBarView.removeNotificationCloneBitmap(msg.arg1);
                }
            }
        }
    };
    public View mOverviewPanel;
    public EditModePagedView mEditModePagedView;
    /** The edit-mode panel around the edit pages. */
    public EditModeTabHost mOverviewEditPanel;
    /** The blurred wallpaper the dock, folders and widgets draw behind them. */
    public com.model.creative.launcher.blur.BlurWallpaperProvider mBlurWallpaperProvider;
    private View mOverviewDelePanel;
    /** The App Library page (iOS style), made when it first opens. */
    public OSAppLibraryLayout libraryLayout;
    private final Stats mStats = new Stats(this);
    private View mLoadingLayout;

    /** The folder icons follow the icon-size setting. */
    public boolean isIconScale = false;
    /** The drawer grid size changed: the drawer is rebuilt when it opens next. */
    public boolean isChangeDrawerRowOrColumn = false;

    private boolean mPaused = true;
    private boolean mWorkspaceLoading = true;

    /** The launcher that runs in the given context (an activity or a wrapper of one). */
    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LauncherAppState app = LauncherAppState.getInstance(this);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mNightMode = SettingData.getNightModeEnable(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        isSmallPhone = dm.heightPixels / dm.density < 600;
        mDeviceProfile = app.initDynamicGrid(this, false,
                Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels),
                dm.widthPixels, dm.heightPixels, dm.widthPixels, dm.heightPixels);
        mModel = app.getModel();
        mIconCache = app.getIconCache();
        mDragController = new DragController(this);
        mBlurWallpaperProvider = new com.model.creative.launcher.blur.BlurWallpaperProvider(this);
        mBlurWallpaperProvider.updateAsync();
        mInflater = getLayoutInflater();
        isFontShadows = SettingData.getDesktopEnableFontShadows(this);
        isGuesturesDock = mSharedPrefs.getBoolean("pref_dock_app_up_and_down_enable", false)
                && mSharedPrefs.getBoolean("pref_dock_allow_dock_icon_gesture", false);
        Folder.FOLDER_OPEN_STYLE = mSharedPrefs.getString("pref_folder_open_style", null);
        isShowNotification = mSharedPrefs.getBoolean("pref_desktop_show_notification", false);
        setNotificationBar(SettingData.getDesktopHideNotificationBar(this));

        mAppWidgetHost = new LauncherAppWidgetHost(this, LauncherAppWidgetHost.APPWIDGET_HOST_ID);
        mAppWidgetHost.startListening();
        mKKWidgetHost = new LauncherKKWidgetHost(this);

        setContentView(R.layout.launcher);
        setupViews();
        mDeviceProfile.layout(this);
        if (SettingData.getIsFirstRunWelcome(this)) {
            LauncherLoadingTermsView terms = (LauncherLoadingTermsView) mInflater.inflate(R.layout.launcher_loading_terms, mLauncherView, false);
            mLauncherView.addView(terms);
            terms.setLauncher(this);
            terms.setBrother(mDragLayer);
            getSlidingMenu().setSlidingEnabled(false);
            terms.setSlidingMenuView(getSlidingMenu());
            LauncherLoadingRippleBackground background = (LauncherLoadingRippleBackground) terms.findViewById(R.id.terms_ripple_background);
            background.post(new InitRippleRunnable(background));
        }

        mModel.initialize(this);
        mModel.startLoader();
        BackgroundExecutor.execute(new StartupRunnable(this, 1));
        mHandler.post(new PrimeAdCheckRunnable(this));
        BackgroundExecutor.execute(new WallpaperBlurRunnable());
        // Started after boot while another app is the default home (LauncherBootReceiver): offer to become it.
        if (getIntent().getIntExtra("extra_boot", 0) == 1) {
            Utilities.generateMDBuilder(this).setTitle(R.string.settings_default_launcher)
                    .setPositiveButton(android.R.string.ok, new DefaultLauncherDialogClickListener(this, 2))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }

        android.content.IntentFilter kkWidgetFilter = new android.content.IntentFilter("com.model.creative..rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO");
        kkWidgetFilter.addAction("com.model.creative..kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE");
        kkWidgetFilter.addAction("action_clock_view_update");
        kkWidgetFilter.addAction("action_create_search_widget_view");
        androidx.core.content.ContextCompat.registerReceiver(this, mKKWidgetDropReceiver, kkWidgetFilter,
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        android.content.IntentFilter controlCenterFilter = new android.content.IntentFilter(getPackageName() + ".open_control_center");
        controlCenterFilter.addAction(getPackageName() + ".remove_control_center_panel");
        androidx.core.content.ContextCompat.registerReceiver(this, mControlCenterReceiver, controlCenterFilter,
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The Control panel gesture (GestureActionUtil case 16) asks for the control panel: it slides up
     * in its own window over the launcher, and goes when its closePanel asks to remove it.
     */
    private com.welrovan.controlcenter.ControlCenterPanel mControlCenterPanel;
    private final android.content.BroadcastReceiver mControlCenterReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((getPackageName() + ".open_control_center").equals(intent.getAction()) && mControlCenterPanel == null) {
                mControlCenterPanel = new com.welrovan.controlcenter.ControlCenterPanel(Launcher.this, false);
                getWindowManager().addView(mControlCenterPanel, new android.view.WindowManager.LayoutParams(-1, -1,
                        android.view.WindowManager.LayoutParams.TYPE_APPLICATION,
                        android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, android.graphics.PixelFormat.TRANSLUCENT));
                mControlCenterPanel.animateIn();
            } else if ((getPackageName() + ".remove_control_center_panel").equals(intent.getAction()) && mControlCenterPanel != null) {
                getWindowManager().removeView(mControlCenterPanel);
                mControlCenterPanel = null;
            }
        }
    };

    /**
     * The pickers PendingItemDropRunnable starts for a dropped launcher widget say they are done by these
     * broadcasts; the widget kept in Workspace.mPendingAddKKWidgetInfo is then placed and saved.
     */
    private final android.content.BroadcastReceiver mKKWidgetDropReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PendingAddKKWidgetInfo pending = mWorkspace == null ? null : mWorkspace.mPendingAddKKWidgetInfo;
            if (pending != null && (intent.getBooleanExtra("is_drop_widget", false)
                    || intent.getBooleanExtra("extra_is_drop_widget", false))) {
                mWorkspace.mPendingAddKKWidgetInfo = null;
                mWorkspace.addKingKangWidget(pending.info, pending, mWorkspace.mTargetCell);
            }
        }
    };

    /** Finds the views of the layout and joins them to the drag controller. */
    private void setupViews() {
        final DragController dragController = mDragController;

        mLauncherView = (ViewGroup) findViewById(R.id.launcher);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mWorkspace = (Workspace) mDragLayer.findViewById(R.id.id_0970);
        mHotseat = (Hotseat) findViewById(R.id.id_036f);
        mStatusBarView = (com.model.creative.launcher.notificationbadge.StatusBarView) findViewById(R.id.launcher_status_bar);
        mStatusBarView.setVisibility(SettingData.getDesktopHideNotificationBar(this)
                && SettingData.getDesktopTransparentStatusBarClone(this) ? View.VISIBLE : View.GONE);

        mDragLayer.setup(dragController);
        mSearchDropTargetBar = (SearchDropTargetBar) mDragLayer.findViewById(R.id.search_drop_target_bar);
        mOverviewPanel = findViewById(R.id.edit_mode_panel);
        mOverviewEditPanel = (EditModeTabHost) mOverviewPanel;
        mEditModePagedView = (EditModePagedView) findViewById(R.id.edit_mode_pane_content);
        if (mEditModePagedView != null) {
            mEditModePagedView.setup(this, dragController);
        }
        mAppsCustomizeTabHost = (AppsCustomizeTabHost) findViewById(R.id.apps_customize_pane);
        if (mAppsCustomizeTabHost != null) {
            mAppsCustomizeContent = mAppsCustomizeTabHost.getContent();
            mAppsCustomizeContent.setup(this, dragController);
        }
        if (mHotseat != null) {
            mHotseat.setup(this);
            mHotseat.setScreenNum(SettingData.getDockPages(this));
            mHotseat.setOnLongClickListener(this);
        }

        mWorkspace.setHapticFeedbackEnabled(false);
        mWorkspace.setOnLongClickListener(this);
        mWorkspace.setup(this, dragController);
        dragController.addDragListener(mWorkspace);

        dragController.setDragScoller(mWorkspace);
        dragController.addDropTarget(mWorkspace);
        if (mSearchDropTargetBar != null) {
            mSearchDropTargetBar.setup(this, dragController);
        }
    }

    /** Touches anywhere on the home screen also reach the touch effects of the effect layer. */
    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        com.liveeffectlib.LiveEffectView effectLayer = (com.liveeffectlib.LiveEffectView) findViewById(R.id.live_effect_view);
        if (effectLayer != null) {
            effectLayer.dispatchEffectTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        // A setting the built pages cannot take (model, grid, dock) restarts the launcher once
        // the worker has written what it queued.
        if (LauncherSetting.mRestartLauncher) {
            LauncherSetting.mRestartLauncher = false;
            // A custom folder preview picture between its two writes takes its final "6" now,
            // which the kill would otherwise drop with the second write.
            if (LauncherSetting.mFolderPreviewPending) {
                mSharedPrefs.edit().putString("pref_key_folder_preview_background", "6").commit();
            }
            LauncherModel.runOnWorkerThread(new PostKillRunnable(this));
        }
        restartForNightMode();
        // The drawer's app tapped to start it stays pressed (dimmed) until the launcher is back
        if (mAppsCustomizeContent != null) {
            mAppsCustomizeContent.resetDrawableState();
        }
        mWorkspace.setupTransform();
        // The persistent search bar takes the colour Settings › Search bar style has saved.
        View searchBox = getQsbBar() == null ? null : getQsbBar().findViewById(R.id.search_box_hotseat);
        if (searchBox != null) ((com.model.creative.launcher.setting.SearchDrawable) searchBox.getBackground()).setColor(SettingData.getSearchBarColor(this));
    }

    /** Back on the home screen after a panel over it (the control centre) has gone. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            restartForNightMode();
        }
    }

    /** The night mode this launcher was built in; BaseActivity themes it at creation. */
    private boolean mNightMode;

    /**
     * Night mode switched in Settings › Display or in the control centre's night box: the launcher
     * restarts in it once the prefs thread has written the mode's colours. The control centre's box
     * writes only the mode and pref_need_to_enable_night_mode, so its colours are written here.
     */
    private void restartForNightMode() {
        if (SettingData.getNightModeEnable(this) == mNightMode) {
            return;
        }
        mNightMode = !mNightMode;
        SharedPreferences controlCenter = getSharedPreferences("pref_control_center_prefernce", 0);
        if (controlCenter.getBoolean("pref_need_to_enable_night_mode", false)) {
            controlCenter.edit().putBoolean("pref_need_to_enable_night_mode", false).commit();
            SettingData.setNightModeEnable(this, mNightMode);
        }
        app.prefs.PrefsManager.getInstance(this).postRunnable(new PostKillRunnable(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        mDragController.cancelDrag();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSharedPrefs.edit().putLong(PREF_LAUNCHER_STOP_TIMES, System.currentTimeMillis()).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mKKWidgetDropReceiver);
        unregisterReceiver(mControlCenterReceiver);
        try {
            mAppWidgetHost.stopListening();
        } catch (NullPointerException ex) {
            Log.w(TAG, "problem while stopping AppWidgetHost during Launcher destruction", ex);
        }
        mModel.initialize(null);
        LauncherAnimUtils.onDestroyActivity();
    }

    /** The Home button on the home screen: out of the drawer, a folder and edit mode, back to the default page. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            if (isAllAppsVisible()) {
                showWorkspace(true);
            }
            if (mWorkspace.getOpenFolder() != null) {
                closeFolder();
            }
            mWorkspace.exitOverviewMode(true);
            mWorkspace.moveToScreen(mWorkspace.getWorkspaceMDefaultPage(true));
        }
    }

    @Override
    public void onBackPressed() {
        if (mDragController.isDragging()) {
            mDragController.cancelDrag();
            return;
        }
        if (mQuickAppSearch != null) {
            hideQuickSearch();
        } else if (isAllAppsVisible()) {
            showWorkspace(true);
        } else if (mWorkspace.getOpenFolder() != null) {
            closeFolder();
        } else if (libraryLayout != null && libraryLayout.getVisibility() == View.VISIBLE) {
            // the App Library closes, its search list with it
            libraryLayout.showSearch(false);
            libraryLayout.setVisibility(View.GONE);
        } else if (mWorkspace.isInOverviewMode()) {
            mWorkspace.exitOverviewMode(true);
        } else {
            mWorkspace.moveToScreen(mWorkspace.getWorkspaceMDefaultPage(true));
        }
    }

    // ------------------------------------------------------------------ accessors

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public DragController getDragController() {
        return mDragController;
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public BadgeDataProvider getBadgeDataProvider() {
        return mBadgeDataProvider;
    }

    public SharedPreferences getSharedPrefs() {
        return mSharedPrefs;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public LauncherAppWidgetHost getAppWidgetHost() {
        return mAppWidgetHost;
    }

    public LauncherKKWidgetHost getKKWidgetHost() {
        return mKKWidgetHost;
    }

    public int getCurrentWorkspaceScreen() {
        if (mWorkspace != null) {
            return mWorkspace.getCurrentPage();
        } else {
            return 0;
        }
    }

    /** The page (or dock page) that a container and screen name. */
    public CellLayout getCellLayout(long container, long screenId) {
        if (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            if (mHotseat != null) {
                return mHotseat.getCurLayout();
            } else {
                return null;
            }
        } else {
            return mWorkspace.getScreenWithId(screenId);
        }
    }

    public boolean isDraggingEnabled() {
        // We prevent dragging when we are loading the workspace as it is possible to pick up a
        // view that is subsequently removed from the workspace in startBinding().
        return !mWorkspaceLoading;
    }

    public boolean isAllAppsVisible() {
        return (mState == State.APPS_CUSTOMIZE) || (mState == State.APPS_CUSTOMIZE_SPRING_LOADED);
    }

    /** The most common colour of an icon: the tint of the app's quick-action popup. */
    public static int getIconColor(Bitmap bitmap) {
        HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
        int best = Color.WHITE;
        int bestCount = 0;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int step = Math.max(1, Math.min(w, h) / 16);
        for (int x = 0; x < w; x += step) {
            for (int y = 0; y < h; y += step) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) < 128) {
                    continue;
                }
                // Round the colour so that near shades count together
                int key = Color.rgb(Color.red(c) & 0xF0, Color.green(c) & 0xF0, Color.blue(c) & 0xF0);
                Integer n = counts.get(key);
                n = n == null ? 1 : n + 1;
                counts.put(key, n);
                if (n > bestCount) {
                    bestCount = n;
                    best = c;
                }
            }
        }
        return best;
    }

    /** Puts the app-opening animation on the launcher's window. */
    public static void setAppOpenAnimationIn(Context context) {
        if (context instanceof Launcher) {
            ((Launcher) context).overridePendingTransition(R.anim.launcher_amin, R.anim.launcher_amin_out);
        }
    }

    // ------------------------------------------------------------------ items

    /** Makes the view of a shortcut for the layout. */
    public BubbleTextView createShortcut(CellLayout parent, ShortcutInfo info) {
        BubbleTextView favorite = new BubbleTextView(this);
        favorite.applyFromShortcutInfo(info, mIconCache);
        // The app's notification count, as its other icons show it
        favorite.applyBadgeState(info, false);
        favorite.setTextSize(TypedValue.COMPLEX_UNIT_SP, getDeviceProfile().desktopTextSize);
        if (getDeviceProfile().typeface != null) {
            favorite.setTypeface(getDeviceProfile().typeface, getDeviceProfile().typefaceStyle);
        }
        favorite.setOnClickListener(this);
        return favorite;
    }

    /** Makes a new folder at the cell and saves it. */
    public FolderIcon addFolder(CellLayout layout, long container, final long screenId, int cellX,
            int cellY) {
        final FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = getText(R.string.folder_name);

        // Update the model
        LauncherModel.addItemToDatabase(Launcher.this, folderInfo, container, screenId, cellX, cellY);
        sFolders.put(folderInfo.id, folderInfo);

        // Create the view
        FolderIcon newFolder = FolderIcon.fromXml(R.layout.folder_icon, this, layout, folderInfo);
        mWorkspace.addInScreen(newFolder, container, screenId, cellX, cellY, 1, 1);
        return newFolder;
    }

    /**
     * The dock's placeholder for a function the phone has no stock app for (LauncherProvider): a
     * popup lists the apps that do it (all apps when none does); a pick starts the app and, with
     * "set as default" on, takes the placeholder's place (ChooseAppItemClickListener).
     */
    private void showChooseApps(View v, String host) {
        Intent function;
        switch (host) {
            case "choose_apps_phone": function = new Intent(Intent.ACTION_DIAL); break;
            case "choose_apps_sms": function = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:")); break;
            case "choose_apps_browser": function = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://")); break;
            default: function = new Intent(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        }
        java.util.HashSet<String> packages = new java.util.HashSet<String>();
        for (android.content.pm.ResolveInfo ri : getPackageManager().queryIntentActivities(function, 0)) {
            packages.add(ri.activityInfo.packageName);
        }
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (AppInfo app : mAppsCustomizeContent.mApps) {
            if (packages.contains(app.componentName.getPackageName())) {
                apps.add(app);
            }
        }
        if (apps.isEmpty()) {
            apps.addAll(mAppsCustomizeContent.mApps);
        }
        com.model.creative.launcher.dialog.ChooseAppsLayout layout = (com.model.creative.launcher.dialog.ChooseAppsLayout)
                mInflater.inflate(R.layout.choose_apps_layout, mDragLayer, false);
        mDragLayer.addView(layout);
        layout.setTitle(String.valueOf(((ItemInfo) v.getTag()).title));
        layout.setAdapter(new com.model.creative.launcher.dialog.ChooseAppsDialogAdapter(this, apps),
                new ChooseAppItemClickListener(this, apps, layout, v));
        int[] xy = new int[2];
        mDragLayer.getLocationInDragLayer(v, xy);
        layout.setPosition(xy[0], xy[1]);
    }

    /** Starts the intent; a failure shows a message. */
    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        // The toolbox's tools are "<package>://key/" intents (AppUtil.getIntentURI): the launcher
        // runs the ones it holds (the edit mode's toolbox names eye protection
        // desktop_eye_protection), apps_manager and usage_data open the system's screens through
        // LauncherSetting; the others go on as they are: feedback to the feedback screen that the
        // manifest names, classify_folder to nothing in the tree (README).
        if (getPackageName().equals(intent.getScheme())) {
            switch (intent.getData().getHost()) {
                case "launcher_edit_mode":
                    closeFolder();
                    mWorkspace.enterOverviewMode(true);
                    return true;
                case "t9_search":
                    showQuickSearch();
                    return true;
                case "battery":
                    Utilities.startBatterySys(this);
                    return true;
                case "apps_manager":
                    LauncherSetting.startApplicationManagerActivity(this);
                    return true;
                case "usage_data":
                    LauncherSetting.startDataUsageActivity(this);
                    return true;
                case "hide_app":
                    com.model.creative.launcher.util.GestureActionUtil.startGestureAction(9, this, 13, null, null);
                    return true;
                case "control_center":
                    com.model.creative.launcher.util.GestureActionUtil.startGestureAction(9, this, 19, null, null);
                    return true;
                case "desktop_lock_switch":
                    app.prefs.PrefsManager.getInstance(this).setBooleanTracked(app.prefs.PrefsManager.prefsName(this),
                            "pref_desktop_lock_desktop", !SettingData.getDesktopLockDesktop(this));
                    return true;
                case "tidy_icons":
                    // Its Done returns the choice, which onActivityResult lays out on the home screen
                    closeFolder();
                    startActivityForResult(new Intent(this, IOSSelectUsedAppsActivity.class).putExtra("extra_from_tidy", true), REQUEST_TIDY_ICONS);
                    return true;
                case "eye_protection":
                case "desktop_eye_protection":
                    intent = new Intent(this, com.welrovan.sidebar.EyeProtectionActivity.class);
                    break;
                case "setting_switch":
                    intent = new Intent(this, com.model.creative.switchwidget.SettingSwitchActivity.class).putExtra("WidgetId", 15);
                    break;
                case "gestures":
                    intent = new Intent(this, com.model.creative.launcher.setting.pref.ABCGestureAndButtonsPrefActivity.class);
                    break;
                case "choose_apps_phone":
                case "choose_apps_sms":
                case "choose_apps_browser":
                case "choose_apps_camera":
                    showChooseApps(v, intent.getData().getHost());
                    return true;
            }
        }
        ComponentName cn = intent.getComponent();
        if (isAppLock(this, cn)) {
            // A locked app opens from the pattern screen once the app lock pattern is drawn.
            UnlockPatternActivity.startUnlockActivity(this, cn.getPackageName(), cn.getClassName(), 1107);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            setAppOpenAnimationIn(this);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent, e);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Make sure that rogue clicks don't get through while allapps is launching, or after the
        // view has detached (it's possible for this to happen if the view is removed mid touch).
        if (v.getWindowToken() == null) {
            return;
        }
        if (!mWorkspace.isFinishedSwitchingState()) {
            return;
        }

        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            final ShortcutInfo shortcut = (ShortcutInfo) tag;
            final Intent intent = shortcut.intent;
            if (intent == null) {
                return;
            }
            if (startActivitySafely(v, new Intent(intent), tag)) {
                mStats.recordLaunch(intent, shortcut);
            }
        } else if (tag instanceof FolderInfo) {
            if (v instanceof FolderIcon) {
                handleFolderClick((FolderIcon) v);
            }
        } else if (tag instanceof AppInfo) {
            startActivitySafely(v, new Intent(((AppInfo) tag).intent), tag);
        }
    }

    private void handleFolderClick(FolderIcon folderIcon) {
        final FolderInfo info = (FolderInfo) folderIcon.getTag();
        Folder openFolder = mWorkspace.getOpenFolder();
        if (!info.opened && openFolder == null) {
            openFolder(folderIcon.mFolder);
        } else if (openFolder != null && openFolder.mInfo == info) {
            closeFolder();
        } else if (openFolder != null) {
            closeFolder();
            openFolder(folderIcon.mFolder);
        }
    }

    /** Opens the folder over the home screen. */
    public void openFolder(Folder folder) {
        folder.mInfo.opened = true;
        folder.mInfo.resetMostUseFolderByOpen(this, mIconCache);
        if (folder.getParent() == null) {
            mDragLayer.addView(folder);
            mDragController.addDropTarget(folder);
        }
        folder.animateOpen();
    }

    /** Closes the folder that is open. */
    public void closeFolder() {
        Folder folder = mWorkspace.getOpenFolder();
        if (folder != null) {
            closeFolder(folder);
        }
    }

    void closeFolder(Folder folder) {
        // A name being typed is kept as the folder closes
        if (folder.isEditingName()) folder.dismissEditingName();
        folder.mInfo.opened = false;
        folder.animateClosed();
    }

    @Override
    public boolean onLongClick(View v) {
        if (!isDraggingEnabled()) return false;
        if (mWorkspace.isInOverviewMode()) return false;
        if (mState != State.WORKSPACE) return false;
        // A locked desktop (Settings > Desktop, the toolbox's switch) asks before it can be changed, as a folder does
        if (SettingData.getDesktopLockDesktop(this) && com.model.creative.launcher.util.UIUtil.isUnlockOver5Minute()) {
            com.model.creative.launcher.util.UIUtil.showDesktopLockDialog(this, isAlreadyOpenLockDialog);
            return false;
        }

        if (!(v instanceof CellLayout)) {
            v = (View) v.getParent().getParent();
        }

        CellLayout.CellInfo longClickCellInfo = (CellLayout.CellInfo) v.getTag();
        // This happens when long clicking an item with the dpad/trackball
        if (longClickCellInfo == null) {
            return true;
        }

        // The hotseat touch handling does not go through Workspace, and we always allow long press
        // on hotseat items.
        final View itemUnderLongClick = longClickCellInfo.cell;
        if (!mDragController.isDragging()) {
            if (itemUnderLongClick == null) {
                // User long pressed on empty space: the pages go into edit mode
                mWorkspace.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS,
                        android.view.HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                mWorkspace.enterOverviewMode(true);
            } else if (!(itemUnderLongClick instanceof Folder)) {
                // User long pressed on an item
                mWorkspace.startDrag(longClickCellInfo);
            }
        }
        return true;
    }

    /** Tells the user that there is no room for the item. */
    public void showOutOfSpaceMessage(boolean isHotseatLayout) {
        int strId = (isHotseatLayout ? R.string.hotseat_out_of_space : R.string.out_of_space);
        Toast.makeText(this, getString(strId), Toast.LENGTH_SHORT).show();
    }

    void showOutOfSpaceMessage() {
        showOutOfSpaceMessage(false);
    }

    /** Places one of the launcher's own widgets, dropped at the cell, and saves it. */
    public void addKKWidgetFromDrop(PendingAddKKWidgetInfo info, long container, long screenId,
            int[] cell, int[] span) {
        LauncherAppWidgetInfo launcherInfo = new LauncherAppWidgetInfo(info.info.appWidgetId, info.itemType);
        launcherInfo.componentName = info.componentName;
        launcherInfo.spanX = span[0];
        launcherInfo.spanY = span[1];
        LauncherModel.addItemToDatabase(this, launcherInfo, container, screenId, cell[0], cell[1]);
        bindAppWidget(launcherInfo);
    }

    // ------------------------------------------------------------------ adding items

    /** Saves a new shortcut of the intent's app at the cell and shows it. */
    public void completeAddApplication(Intent data, long container, long screenId, int cellX, int cellY) {
        final int[] cellXY = mTmpAddItemCellCoordinates;
        final CellLayout layout = getCellLayout(container, screenId);
        if (layout == null) {
            return;
        }
        if (cellX >= 0 && cellY >= 0) {
            cellXY[0] = cellX;
            cellXY[1] = cellY;
        } else if (!layout.findCellForSpan(1, 1, cellXY)) {
            showOutOfSpaceMessage(isHotseatLayout(layout));
            return;
        }
        ComponentName component = data.getComponent();
        if (component == null) {
            return;
        }
        final ShortcutInfo info = new ShortcutInfo(component, mIconCache);
        info.intent = data;
        info.container = -1;
        LauncherModel.addItemToDatabase(this, info, container, screenId, cellXY[0], cellXY[1]);
        View view = createShortcut(layout, info);
        mWorkspace.addInScreen(view, container, screenId, cellXY[0], cellXY[1], 1, 1);
    }

    private final int[] mTmpAddItemCellCoordinates = new int[2];

    /** ShortcutActivity, started by GestureActionUtil.showKKAction on the pending page. */
    static final int REQUEST_CREATE_SHORTCUT = 1;

    /** Saves the shortcut an app made (ACTION_CREATE_SHORTCUT's result) on the page's first free cell and shows it. */
    void completeAddShortcut(Intent data, long container, long screenId) {
        final Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        final int[] cellXY = mTmpAddItemCellCoordinates;
        final CellLayout layout = getCellLayout(container, screenId);
        if (intent == null || layout == null) {
            return;
        }
        if (!layout.findCellForSpan(1, 1, cellXY)) {
            showOutOfSpaceMessage(isHotseatLayout(layout));
            return;
        }
        final ShortcutInfo info = new ShortcutInfo();
        info.itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
        info.intent = intent;
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Intent.ShortcutIconResource iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        if (icon != null) {
            info.setIcon(Utilities.createIconBitmap(new BitmapDrawable(getResources(), icon), this));
        } else if (iconResource != null) {
            try {
                int resId = getPackageManager().getResourcesForApplication(iconResource.packageName)
                        .getIdentifier(iconResource.resourceName, null, null);
                info.setIcon(Utilities.createIconBitmap(mIconCache.getFullResIcon(resId, iconResource.packageName), this));
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // The app's default icon is used
            }
        }
        LauncherModel.addItemToDatabase(this, info, container, screenId, cellXY[0], cellXY[1]);
        mWorkspace.addInScreen(createShortcut(layout, info), container, screenId, cellXY[0], cellXY[1], 1, 1);
    }

    private boolean isHotseatLayout(View layout) {
        return mHotseat != null && layout != null && layout.getParent() == mHotseat;
    }

    /** Adds a shortcut for the component dropped from the edit panel at the cell. */
    public void processShortcutFromDrop(ComponentName componentName, long container, long screenId,
            int[] cell) {
        completeAddApplication(AppInfo.makeLaunchIntent(componentName), container, screenId,
                cell[0], cell[1]);
    }

    /** Places a system widget dropped from the widget list: it is bound first, then added. */
    public void addAppWidgetFromDrop(com.model.creative.launcher.widget.PendingAddWidgetInfo info,
            long container, long screenId, int[] cell, int[] span) {
        preparePendingAddInfo(screenId);
        mPendingAddInfo.container = container;
        mPendingAddInfo.cellX = cell[0];
        mPendingAddInfo.cellY = cell[1];
        mPendingAddInfo.spanX = span[0];
        mPendingAddInfo.spanY = span[1];
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(this);
        if (manager.bindAppWidgetIdIfAllowed(appWidgetId, info.componentName)) {
            mPendingAddWidgetInfo = manager.getAppWidgetInfo(appWidgetId);
            completeAddAppWidget(appWidgetId, container, screenId, null, mPendingAddWidgetInfo);
        } else {
            mPendingAddWidgetInfo = info.info;
            mPendingAppWidgetId = appWidgetId;
            Intent intent = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
            startActivityForResult(intent, REQUEST_BIND_APPWIDGET);
        }
    }

    static final int REQUEST_BIND_APPWIDGET = 11;

    /** The widget id allocated for the bind screen or the old widget picker that is open. */
    private int mPendingAppWidgetId = -1;

    /** Saves the bound system widget at the pending place and shows it. */
    public void completeAddAppWidget(int appWidgetId, long container, long screenId,
            android.appwidget.AppWidgetHostView hostView, android.appwidget.AppWidgetProviderInfo appWidgetInfo) {
        if (appWidgetInfo == null) {
            appWidgetInfo = android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        }
        if (appWidgetInfo == null) {
            return;
        }
        LauncherAppWidgetInfo launcherInfo = new LauncherAppWidgetInfo(appWidgetId, appWidgetInfo.provider);
        launcherInfo.spanX = mPendingAddInfo.spanX;
        launcherInfo.spanY = mPendingAddInfo.spanY;
        LauncherModel.addItemToDatabase(this, launcherInfo, container, screenId,
                mPendingAddInfo.cellX, mPendingAddInfo.cellY);
        if (hostView != null) {
            launcherInfo.hostView = hostView;
            hostView.setTag(launcherInfo);
            mWorkspace.addInScreen(hostView, container, screenId, launcherInfo.cellX,
                    launcherInfo.cellY, launcherInfo.spanX, launcherInfo.spanY);
        } else {
            bindAppWidget(launcherInfo);
        }
        resetAddInfo();
    }

    /** Starts a new pending item on the screen. */
    public void preparePendingAddInfo(long screenId) {
        resetAddInfo();
        mPendingAddInfo.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
        mPendingAddInfo.screenId = screenId;
    }

    private void resetAddInfo() {
        mPendingAddInfo.container = -1;
        mPendingAddInfo.screenId = -1;
        mPendingAddInfo.cellX = mPendingAddInfo.cellY = -1;
        mPendingAddInfo.spanX = mPendingAddInfo.spanY = -1;
        mPendingAddInfo.minSpanX = mPendingAddInfo.minSpanY = -1;
        mPendingAddInfo.dropPos = null;
    }

    /** Makes a folder of the most used apps at the cell. */
    public FolderIcon addMostUseFolder(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        FolderIcon fi = addFolder(layout, container, screenId, cellX, cellY);
        FolderInfo info = (FolderInfo) fi.getTag();
        info.title = getText(R.string.most_used_folder_name);
        info.isMostusefolder = true;
        // Its record, which the folder is read with after a restart (FolderInfo.getIsMostUseFolderId).
        String ids = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_folder_mostuse_key", "");
        app.prefs.PrefsManager.getInstance(this).putString(app.prefs.PrefsManager.prefsName(this), "pref_folder_mostuse_key", ids + ":" + info.id + ";");
        LauncherModel.updateItemInDatabase(this, info);
        fi.onTitleChanged(info.title.toString());
        fi.mFolder.mFolderName.setText(info.title);
        View menu = fi.mFolder.findViewById(R.id.folder_more_action);
        if (menu != null) menu.setVisibility(View.GONE);
        return fi;
    }

    /** Puts the toolbox items in a new folder on the current page. */
    public void addToolboxFolder(ArrayList<ShortcutInfo> items) {
        CellLayout layout = mWorkspace.getCurrentDropLayout();
        long screenId = mWorkspace.getIdForScreen(layout);
        int[] cell = new int[2];
        if (layout == null || !layout.getVacantCell(cell)) {
            showOutOfSpaceMessage(false);
            return;
        }
        FolderIcon fi = addFolder(layout, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
        FolderInfo info = (FolderInfo) fi.getTag();
        // The toolbox's name, and its record, which the folder is read with after a restart.
        info.title = getText(R.string.string_0774);
        info.isToolboxfolder = true;
        FolderInfo.addToolboxFolderKey(this, info.id);
        LauncherModel.updateItemInDatabase(this, info);
        fi.onTitleChanged(info.title.toString());
        fi.mFolder.mFolderName.setText(info.title);
        for (ShortcutInfo item : items) {
            fi.addItem(item);
        }
    }

    /** Whether the shortcut sits where the dock's app-drawer button goes. */
    public boolean isAllAppsShortcutRank(ShortcutInfo info) {
        return info.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT
                && mDeviceProfile != null && info.cellX == mDeviceProfile.hotseatAllAppsRank;
    }

    // ------------------------------------------------------------------ hidden and private apps

    /** Leaves out the apps that are hidden or in the private folder. */
    public static void hideAndPfolderAppIfNeeds(Context context, ArrayList<AppInfo> apps) {
        removeApps(apps, com.model.creative.launcher.setting.data.SettingData.getHideAndPFolderApps(context));
    }

    /** Leaves out the apps that are in the private folder. */
    public static void folderAppIfNeeds(ArrayList<AppInfo> apps) {
        ArrayList<com.model.creative.launcher.hideapps.App> privateApps = null;
        try {
            privateApps = new com.google.gson.Gson().fromJson(
                    com.model.creative.launcher.setting.data.SettingData.getPrivateFolderAppsJson(LauncherApplication.getContext()),
                    new com.google.gson.reflect.TypeToken<ArrayList<com.model.creative.launcher.hideapps.App>>() {
                    }.getType());
        } catch (Exception e) {
        }
        if (privateApps != null) {
            removeApps(apps, privateApps);
        }
    }

    private static void removeApps(ArrayList<AppInfo> apps, ArrayList<com.model.creative.launcher.hideapps.App> toRemove) {
        if (apps == null || toRemove == null || toRemove.isEmpty()) {
            return;
        }
        java.util.Iterator<AppInfo> it = apps.iterator();
        while (it.hasNext()) {
            AppInfo info = it.next();
            for (com.model.creative.launcher.hideapps.App app : toRemove) {
                if (app.equal(info)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /** Whether the app is locked (app lock is on and it is in Apps to lock: opens only after the pattern). */
    public static boolean isAppLock(Context context, ComponentName cn) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return cn != null && prefs.getBoolean("pref_common_enable_app_lock", false)
                && prefs.getString("pref_common_select_application", "").contains(cn.flattenToString());
    }

    // ------------------------------------------------------------------ dialogs

    /** The notification-access dialog was confirmed: the system page for it opens. */
    public static void handleDialogConfirm(Launcher launcher, DialogInterface dialog) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.startActivitySafely(null, intent, null);
        dialog.dismiss();
    }

    /** The overlay-permission dialog was confirmed: the system page for it opens (result 2112). */
    public static void handleDialogOption(Launcher launcher, DialogInterface dialog) {
        try {
            launcher.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    android.net.Uri.parse("package:" + launcher.getPackageName())), 2112);
        } catch (Exception e) {
            Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    public static void handleDialogClick(Launcher launcher, DialogInterface dialog) {
        handleDialogOption(launcher, dialog);
    }

    /** The storage-permission dialog was confirmed: the app's settings page opens. */
    public static void handleDialogClick(Launcher launcher, DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                android.net.Uri.fromParts("package", launcher.getPackageName(), null));
        launcher.startActivitySafely(null, intent, null);
        dialog.dismiss();
    }

    // ------------------------------------------------------------------ small actions

    public void exitSpringLoadedDragModeDelayed(final boolean successfulDrop, boolean extendedDelay) {
        if (mState != State.APPS_CUSTOMIZE_SPRING_LOADED) return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitSpringLoadedDragMode();
            }
        }, extendedDelay ? 600 : 300);
    }

    /** The drag from the drawer (or a folder) shows the home screen while the item is held. */
    public void enterSpringLoadedDragMode() {
        if (isAllAppsVisible()) {
            showWorkspace(true);
            mState = State.APPS_CUSTOMIZE_SPRING_LOADED;
        }
    }

    /** After the drop (or a drop back in place) the drawer stays closed: the home screen shows. */
    public void exitSpringLoadedDragMode() {
        if (mState == State.APPS_CUSTOMIZE_SPRING_LOADED) {
            showWorkspace(false);
        }
    }

    /** Lets the screen turn again after a drag from the drawer. */
    public void unlockScreenOrientation(boolean immediate, boolean delay) {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public AppsCustomizeTabHost getAppsCustomizeTabHost() {
        return mAppsCustomizeTabHost;
    }

    /** Opens the app drawer over the home screen. */
    public void showAllApps(boolean animated, boolean resetListToTop) {
        if (mState != State.WORKSPACE || mAppsCustomizeTabHost == null) return;
        if (mStateAnimation != null) { mStateAnimation.cancel(); mStateAnimation = null; }
        if (!animated) dispatchOnLauncherTransitionStart(mAppsCustomizeTabHost, animated, false);
        mAppsCustomizeTabHost.setAlpha(animated ? 0f : 1f);
        mAppsCustomizeTabHost.setVisibility(View.VISIBLE);
        mAppsCustomizeTabHost.bringToFront();
        if (resetListToTop) {
            mAppsCustomizeContent.setCurrentPage(0);
        }
        mWorkspace.setVisibility(View.INVISIBLE);
        mState = State.APPS_CUSTOMIZE;
        if (animated) {
            // The drawer fades in; the posted start drops it if a newer move replaced it.
            mStateAnimation = LauncherAnimUtils.createAnimatorSet();
            mStateAnimation.play(LauncherAnimUtils.ofFloat(mAppsCustomizeTabHost, "alpha", 0f, 1f));
            mStateAnimation.addListener(new StateTransitionListener(this, mAppsCustomizeTabHost, mWorkspace, true));
            mAppsCustomizeTabHost.post(new StateTransitionStartRunnable(this, mStateAnimation, mWorkspace, mAppsCustomizeTabHost));
            return;
        }
        dispatchOnLauncherTransitionEnd(mAppsCustomizeTabHost, animated, false);
    }

    /** Closes the app drawer: the home screen shows again. */
    void showWorkspace(boolean animated) {
        if (mStateAnimation != null) { mStateAnimation.cancel(); mStateAnimation = null; }
        if (mAppsCustomizeTabHost != null && mState != State.WORKSPACE) {
            dispatchOnLauncherTransitionStart(mAppsCustomizeTabHost, animated, true);
            if (animated) {
                // The drawer fades out; its end listener hides it (GONE) and ends the move.
                mStateAnimation = LauncherAnimUtils.createAnimatorSet();
                mStateAnimation.play(LauncherAnimUtils.ofFloat(mAppsCustomizeTabHost, "alpha", 1f, 0f));
                mStateAnimation.addListener(new AppsCustomizeHideListener(this, mAppsCustomizeTabHost, mWorkspace, null));
                mAppsCustomizeTabHost.post(new StateAnimationStartRunnable(this, mStateAnimation));
            } else {
                mAppsCustomizeTabHost.setVisibility(View.GONE);
                dispatchOnLauncherTransitionEnd(mAppsCustomizeTabHost, animated, true);
            }
        }
        mWorkspace.setVisibility(View.VISIBLE);
        mState = State.WORKSPACE;
    }

    /** Shows the edit panel under the shrunk pages (edit mode), or hides it. */
    void showEditModePanel(boolean show) {
        if (show) {
            refreshDrawerShowApps();
        }
        if (mOverviewPanel != null) {
            mOverviewPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mHotseat != null) {
            mHotseat.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        // The page indicator sits above the dock, where the panel goes
        if (mWorkspace.mPageIndicator != null) {
            mWorkspace.mPageIndicator.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Shows the home screen again when a folder closes. */
    public void showWorkspaceFromFolder() {
        mWorkspace.setVisibility(View.VISIBLE);
        if (mHotseat != null) {
            mHotseat.setVisibility(View.VISIBLE);
        }
    }

    /** Opens the app picker to add apps to the folder (request 34, the picker's JSON result). */
    public void requestAddAppsToFolder(FolderInfo info) {
        mPendingAddInfo.container = info.id;
        if (info.itemType == -4) {
            // The private folder's apps are picked as the edit mode's tool picks them (request 69)
            ABCChoseAppsActivity.startActivityForJsonResult(this, SettingData.getPrivateFolderAppsJson(this),
                    getString(2131887266), 69);
            return;
        }
        if (info.isToolboxfolder) {
            // The toolbox folder's add button opens the toolbox; its pick comes back as REQUEST_TOOLBOX.
            startActivityForResult(new Intent(this, com.welrovan.toolboxlib.ToolboxActivity.class), REQUEST_TOOLBOX);
            return;
        }
        ArrayList<ComponentName> selected = new ArrayList<ComponentName>();
        for (ShortcutInfo item : info.contents) {
            if (item.intent != null && item.intent.getComponent() != null) {
                selected.add(item.intent.getComponent());
            }
        }
        ABCChoseAppsActivity.startActivityForComponentNameResult(this, selected,
                getString(R.string.folder_add_apps));
    }

    static final int REQUEST_ADD_APPS_TO_FOLDER = 34;
    static final int REQUEST_TOOLBOX = 37;
    static final int REQUEST_TIDY_ICONS = 38;

    /**
     * What the toolbox returned: a tool's key starts its "<package>://key/" intent, the one the
     * toolbox folder's shortcuts hold; a theme tile opens the theme store, a wallpaper tile the
     * store's wallpapers.
     */
    void onToolboxResult(Intent data) {
        String key = data.getStringExtra("toolbox_uri");
        if (key != null) {
            startActivitySafely(null, com.model.creative.launcher.util.AppUtil.getIntentURI(getPackageName(), key), key);
        } else if (data.hasExtra("theme_item")) {
            com.welrovan.theme.store.KKStoreTabHostActivity.start("THEME", this, false, 0);
        } else if (data.hasExtra("wallpaper_item")) {
            com.welrovan.theme.store.KKStoreTabHostActivity.start("WALLPAPER", this, false, 0);
        }
    }
    static final int REQUEST_SETTING_CHOOSE = 616;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TOOLBOX && resultCode == RESULT_OK && data != null) {
            onToolboxResult(data);
        }
        if (requestCode == REQUEST_SETTING_CHOOSE) {
            removeBlurWorkspace();
        }
        if (requestCode == REQUEST_TIDY_ICONS && resultCode == RESULT_OK && data != null) {
            tidyIcons(data.<ComponentName>getParcelableArrayListExtra("selected_apps"));
        }
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            // The hidden-apps action's pattern was right: its list opens (as LauncherSetting does)
            com.model.creative.launcher.hide.HideAppsShowActivity.startActivity(this, 1001);
        }
        if (requestCode == 1001) {
            // Back from the hidden-apps list, which the hidden-apps action opened over a hidden home screen
            mDragLayer.setVisibility(View.VISIBLE);
        }
        if ((requestCode == 14 || requestCode == 15) && resultCode == RESULT_OK && mIconEditor != null) {
            // The icon editor's picked image (14) and the crop of it (15)
            if (requestCode == 14) {
                mIconEditor.changeIconResultFirst(data == null ? null : data.getData());
            } else {
                mIconEditor.changeIconResultSecond(data == null ? null : data.getData());
            }
        }
        if (requestCode == REQUEST_ADD_APPS_TO_FOLDER) {
            FolderInfo folder = sFolders.get(mPendingAddInfo.container);
            if (resultCode == RESULT_OK && data != null && folder != null) {
                ArrayList<ComponentName> apps = data.getParcelableArrayListExtra("intent_key_apps");
                if (apps != null) {
                    addAppsToFolder(folder, apps);
                }
            }
            resetAddInfo();
        } else if ((requestCode == 35 || requestCode == 36) && resultCode == RESULT_OK && data != null
                && data.getParcelableArrayListExtra("intent_key_apps") != null) {
            // The edit mode's folder and super-folder tools (EditModePagedView): the picked apps go
            // into a new folder on the first free cell of the current page
            CellLayout layout = mWorkspace.getCurrentDropLayout();
            int[] cell = new int[2];
            if (layout == null || !layout.getVacantCell(cell)) {
                showOutOfSpaceMessage(false);
            } else {
                final FolderInfo info = new FolderInfo();
                info.title = getText(requestCode == 36 ? 2131886530 : R.string.folder_name);
                if (requestCode == 36) {
                    info.itemType = -2;
                }
                LauncherModel.addItemToDatabase(this, info, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                        mWorkspace.getIdForScreen(layout), cell[0], cell[1]);
                sFolders.put(info.id, info);
                FolderIcon fi = requestCode == 36 ? FolderIcon.createSuperFolder(this, layout, info)
                        : FolderIcon.fromXml(R.layout.folder_icon, this, layout, info);
                mWorkspace.addInScreen(fi, info.container, info.screenId, cell[0], cell[1], 1, 1);
                for (Object cn : data.getParcelableArrayListExtra("intent_key_apps")) {
                    takeFromItsPlace((ComponentName) cn);
                    fi.addItem(new ShortcutInfo((ComponentName) cn, mIconCache));
                }
            }
        } else if (requestCode == REQUEST_PICK_SHORTCUT && resultCode == RESULT_OK && data != null) {
            // The old shortcut picker names an app's shortcut maker; its shortcut goes to the current page
            preparePendingAddInfo(mWorkspace.getIdForScreen(mWorkspace.getCurrentDropLayout()));
            startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
        } else if (requestCode == REQUEST_PICK_APPWIDGET && resultCode == RESULT_OK && data != null) {
            // The old widget picker bound the widget; it goes to the first free place of its size on the current page
            int appWidgetId = data.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingAppWidgetId);
            android.appwidget.AppWidgetProviderInfo provider = android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
            CellLayout layout = mWorkspace.getCurrentDropLayout();
            int[] span = provider == null ? null : CellLayout.rectToCell(mDeviceProfile, provider.minWidth, provider.minHeight);
            int[] cell = new int[2];
            if (span != null && layout != null && layout.findCellForSpan(span[0], span[1], cell)) {
                preparePendingAddInfo(mWorkspace.getIdForScreen(layout));
                mPendingAddInfo.cellX = cell[0];
                mPendingAddInfo.cellY = cell[1];
                mPendingAddInfo.spanX = span[0];
                mPendingAddInfo.spanY = span[1];
                completeAddAppWidget(appWidgetId, mPendingAddInfo.container, mPendingAddInfo.screenId, null, provider);
            } else {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                if (span != null) {
                    showOutOfSpaceMessage(false);
                }
            }
        } else if (requestCode == REQUEST_PICK_APPWIDGET) {
            // The old widget picker was left without a widget: its allocated id goes
            if (mPendingAppWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(mPendingAppWidgetId);
            }
        } else if (requestCode == 3 || requestCode == 4) {
            // The action picked for a dock icon's swipe up (3) or down (4) shows in its open gestures dialog
            if (resultCode == RESULT_OK && data != null && dockGesturesInfo != null) {
                int action = data.getIntExtra(com.model.creative.launcher.gesture.AppChooserActivity.EXTRA_ACTION, 0);
                String app = data.getStringExtra(com.model.creative.launcher.gesture.AppChooserActivity.EXTRA_APP);
                String shortcut = data.getStringExtra(com.model.creative.launcher.gesture.AppChooserActivity.EXTRA_SHORTCUT_INTENT);
                if (requestCode == 3) {
                    dockGesturesInfo.upSpinnerSwitch = action;
                    if (app != null) dockGesturesInfo.upLauncherApp = app;
                    if (shortcut != null) dockGesturesInfo.upShortcutIntent = shortcut;
                    dockGesturesInfo.setDockSwipeUpSpinner(action);
                } else {
                    dockGesturesInfo.downSpinnerSwitch = action;
                    if (app != null) dockGesturesInfo.downLauncherApp = app;
                    if (shortcut != null) dockGesturesInfo.downShortcutIntent = shortcut;
                    dockGesturesInfo.setDockSwipeDownSpinner(action);
                }
            }
        } else if (requestCode == 69) {
            if (resultCode == RESULT_OK && data != null) {
                SettingData.setPrivateFolderAppsJson(this, data.getStringExtra("intent_key_apps"));
                // The private folder (itemType -4) holds the picked apps: the edit mode's tool makes it
                // on the first free cell of the current page, its add button changes them
                FolderInfo folder = null;
                for (FolderInfo f : sFolders.values()) {
                    if (f.itemType == -4) folder = f;
                }
                CellLayout layout = mWorkspace.getCurrentDropLayout();
                int[] cell = new int[2];
                if (folder == null && layout != null && layout.getVacantCell(cell)) {
                    folder = new FolderInfo();
                    folder.title = getText(2131886529);
                    folder.itemType = -4;
                    LauncherModel.addItemToDatabase(this, folder, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                            mWorkspace.getIdForScreen(layout), cell[0], cell[1]);
                    sFolders.put(folder.id, folder);
                    mWorkspace.addInScreen(FolderIcon.fromPFolderXml(this, layout, folder), folder.container,
                            folder.screenId, cell[0], cell[1], 1, 1);
                }
                ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
                ArrayList<com.model.creative.launcher.hideapps.App> picked = new com.google.gson.Gson().fromJson(
                        data.getStringExtra("intent_key_apps"), new com.google.gson.reflect.TypeToken<
                                ArrayList<com.model.creative.launcher.hideapps.App>>() {}.getType());
                for (com.model.creative.launcher.hideapps.App app : picked == null
                        ? new ArrayList<com.model.creative.launcher.hideapps.App>() : picked) {
                    apps.add(ComponentName.unflattenFromString(app.getComponentName()));
                }
                if (folder != null) {
                    addAppsToFolder(folder, apps);
                } else {
                    showOutOfSpaceMessage(false);
                }
            }
        } else if (requestCode == 72) {
            // The App Library's "hide apps" picker: the apps picked join the hidden ones
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<com.model.creative.launcher.hideapps.App> hidden = SettingData.getHideApps(this);
                for (ComponentName picked : data.<ComponentName>getParcelableArrayListExtra("extra_selected")) {
                    com.model.creative.launcher.hideapps.App app = new com.model.creative.launcher.hideapps.App();
                    app.setComponentName(picked.flattenToString());
                    hidden.add(app);
                }
                SettingData.setHideAppsJson(this, new com.google.gson.Gson().toJson(hidden), true);
                sendBroadcast(new Intent("action_refresh_library").setPackage(getPackageName()));
            }
        } else if (requestCode == 4001) {
            // A free-style widget on the desktop asked for its apps (SelectAppsActivity.launchForResult)
            if (resultCode == RESULT_OK && data != null && freeStyleWidgetView instanceof View
                    && ((View) freeStyleWidgetView).getTag() instanceof ItemInfo) {
                ArrayList<ComponentName> newApps = data.getParcelableArrayListExtra("extra_selected");
                ArrayList<com.model.creative.widget.freestyle.util.FreeStyleAppInfo> results = new ArrayList<>();
                for (int i = 0; i < newApps.size(); i++) {
                    results.add(new com.model.creative.widget.freestyle.util.FreeStyleAppInfo(newApps.get(i), i));
                }
                com.model.creative.widget.freestyle.util.FreeStylePrefs.saveApps(this,
                        (int) ((ItemInfo) ((View) freeStyleWidgetView).getTag()).id, results);
            }
            freeStyleWidgetView = null;
        } else if (requestCode == REQUEST_BIND_APPWIDGET) {
            int appWidgetId = data != null ? data.getIntExtra(
                    android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingAppWidgetId) : mPendingAppWidgetId;
            if (resultCode == RESULT_OK && appWidgetId != -1) {
                new CompleteAddWidgetRunnable(appWidgetId, resultCode, null, this).run();
            } else if (appWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                new ExitSpringLoadedRunnable(resultCode, this).run();
            }
        } else if (requestCode == REQUEST_CREATE_SHORTCUT) {
            if (resultCode == RESULT_OK && data != null) {
                completeAddShortcut(data, mPendingAddInfo.container, mPendingAddInfo.screenId);
            }
            resetAddInfo();
        } else if (requestCode == REQUEST_PICK_GALLERY_IMAGE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null && osGalleryWidget != null) {
                osGalleryWidget.onImagePicked(data.getData());
            }
            osGalleryWidget = null;
        } else if (requestCode == REQUEST_SETTING_CHOOSE && resultCode == RESULT_OK && data != null) {
            int flag = data.getIntExtra("setting_choose_flag", 0);
            if (flag == 1001 || flag == 1002 || flag == 1003) {
                // Arrange the desktop: the pages go into edit mode
                mWorkspace.enterOverviewMode(true);
            } else if (flag == 1004) {
                startActivitySafely(null, new Intent(this, com.welrovan.theme.store.KKStoreTabHostActivity.class), null);
            } else if (flag == 1005) {
                com.model.creative.launcher.locker.ChooseLockPattern.startChooseLockActivity(1100, this);
            }
        }
    }

    /** Puts the chosen apps in the folder: the ones not there yet are added, the others removed. */
    void addAppsToFolder(FolderInfo folder, ArrayList<ComponentName> apps) {
        java.util.HashSet<ComponentName> chosen = new java.util.HashSet<ComponentName>(apps);
        ArrayList<ShortcutInfo> toRemove = new ArrayList<ShortcutInfo>();
        for (ShortcutInfo item : folder.contents) {
            ComponentName cn = item.intent == null ? null : item.intent.getComponent();
            if (cn != null && !chosen.remove(cn)) {
                toRemove.add(item);
            }
        }
        for (ShortcutInfo item : toRemove) {
            folder.remove(item, false);
            LauncherModel.deleteItemFromDatabase(this, item);
        }
        for (ComponentName cn : chosen) {
            takeFromItsPlace(cn);
            // The folder's onAdd (its Folder listens to the info) places and saves the new item
            folder.add(new ShortcutInfo(cn, mIconCache));
        }
    }

    /**
     * Tidy icons' choice: the chosen apps stand on the pages in its order from the first free cell on (one
     * in a folder or the dock stays there), the other apps' icons leave the pages; widgets and folders stay.
     * The picker opens next with the choice.
     */
    void tidyIcons(ArrayList<ComponentName> apps) {
        LauncherProvider.mCommonFavorite.clear();
        LauncherProvider.mCommonFavorite.addAll(apps);
        final ArrayList<View> icons = new ArrayList<View>();
        mWorkspace.mapOverItems(false, (v, item) -> {
            if (item.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION && item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                    && item.getIntent() != null && item.getIntent().getComponent() != null) icons.add(v);
        });
        for (View v : icons) mWorkspace.removeWorkspaceItem(v);
        int[] cell = new int[2];
        for (ComponentName cn : apps) {
            boolean placed = false;
            for (View v : mWorkspace.getViewForIntent(new Intent().setComponent(cn))) {
                FolderInfo folder = sFolders.get(((ItemInfo) v.getTag()).container);
                placed |= folder == null || !folder.isMostusefolder;
            }
            if (placed) continue;
            View icon = null;
            for (View v : icons) {
                if (icon == null && cn.equals(((ItemInfo) v.getTag()).getIntent().getComponent())) icon = v;
            }
            icons.remove(icon);
            long screenId = mWorkspace.getIdForScreen(findVacantPage(cell));
            if (icon == null) {
                completeAddApplication(AppInfo.makeLaunchIntent(cn), LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
            } else {
                LauncherModel.moveItemInDatabase(this, (ItemInfo) icon.getTag(), LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
                mWorkspace.addInScreen(icon, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1], 1, 1);
            }
        }
        for (View v : icons) LauncherModel.deleteItemFromDatabase(this, (ItemInfo) v.getTag());
    }

    /** An app has one place: its shortcuts on the desktop, the dock or in a folder go before it joins a folder. */
    private void takeFromItsPlace(ComponentName cn) {
        for (View v : mWorkspace.getViewForIntent(new Intent().setComponent(cn))) {
            ShortcutInfo item = (ShortcutInfo) v.getTag();
            if (sFolders.get(item.container) != null) {
                sFolders.get(item.container).remove(item, false);
            } else {
                mWorkspace.removeWorkspaceItem(v);
            }
            LauncherModel.deleteItemFromDatabase(this, item);
        }
    }

    static final String TOOLBOX_TIP_SHOWN = "pref_toolbox_tip_shown";

    /** Takes the first-time tip of the toolbox folder away; true the first time. */
    public boolean removeToolboxTip() {
        if (mSharedPrefs.getBoolean(TOOLBOX_TIP_SHOWN, false)) {
            return false;
        }
        mSharedPrefs.edit().putBoolean(TOOLBOX_TIP_SHOWN, true).apply();
        return true;
    }

    /** Takes the tip about dragging over the page indicator away. */
    public void removeDragPageSnapTips() {
        mSharedPrefs.edit().putBoolean("pref_drag_page_snap_tips_shown", true).apply();
    }

    /** Shows or hides the status bar over the home screen. */
    public void setNotificationBar(boolean hide) {
        if (hide) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Pulls the system notification shade down. */
    public void showNotificationBar() {
        try {
            Object service = getSystemService("statusbar");
            Class<?> manager = Class.forName("android.app.StatusBarManager");
            manager.getMethod("expandNotificationsPanel").invoke(service);
        } catch (Exception e) {
            Log.w(TAG, "Cannot expand the notification shade", e);
        }
    }

    /** Starts the voice search. */
    public void startVoice() {
        Intent intent = new Intent(android.speech.RecognizerIntent.ACTION_WEB_SEARCH);
        startActivitySafely(null, intent, "startVoice");
    }

    /** Shows the dialog that asks to make this launcher the default home app. */
    public void showDefaultLauncherDialog(Launcher launcher) {
        SetDefaultLauncherDialog dialog = new SetDefaultLauncherDialog(launcher);
        dialog.setGoButtonOnclickListener(new SetDefaultLauncherGoListener(launcher, dialog));
        dialog.show();
    }

    /** The icon of a calendar app in a folder shows today's date. */
    public void addCalendarShortcut(BubbleTextView view) {
        mCalendarShortcuts.add(view);
    }

    private final ArrayList<BubbleTextView> mCalendarShortcuts = new ArrayList<BubbleTextView>();

    /** The search bar over the pages, in the drop-target bar, which it fills. */
    public View getQsbBar() {
        return mSearchDropTargetBar == null ? null : mSearchDropTargetBar.findViewById(R.id.qsb_bar);
    }

    /** The panel for deleting pages in the overview, or null when there is none. */
    public View getOverviewDelePanel() {
        return mOverviewDelePanel;
    }

    /** Stops a repackaged copy of the launcher: only this package may show the settings. */
    public static void checkPkg(android.app.Activity activity) {
        if (!"com.model.creative.launcher".equals(activity.getPackageName())) {
            activity.finish();
        }
    }

    static final int REQUEST_PICK_APPWIDGET = 9;
    static final int REQUEST_PICK_SHORTCUT = 7;

    /** Opens the system's widget picker (older systems, where the panel cannot list widgets). */
    public void pickWidgetInLowSdk() {
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        mPendingAppWidgetId = appWidgetId;
        Intent pickIntent = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }

    /** Opens the system's picker of the apps' shortcuts (older systems). */
    public void pickActionInLowSdk() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        startActivityForResult(pickIntent, REQUEST_PICK_SHORTCUT);
    }

    /** Goes to the edit mode of the pages, where widgets are added. */
    public void showWidgetsView(boolean animated) {
        // A launcher widget's picker was left without a choice: nothing waits to be placed.
        mWorkspace.mPendingAddKKWidgetInfo = null;
        showWorkspace(false);
        mWorkspace.enterOverviewMode(animated);
        if (mOverviewEditPanel != null) {
            mOverviewEditPanel.showWidgets();
        }
    }

    /** Shows the page (and opens the folder) that holds the app's icon. */
    public void positioningApp(boolean animated, com.model.creative.launcher.util.ComponentKey key) {
        showWorkspace(animated);
        // the App Library closes, its search list with it, so the home screen shows
        if (libraryLayout != null) {
            libraryLayout.showSearch(false);
            libraryLayout.setVisibility(View.GONE);
        }
        for (int page = 0; page < mWorkspace.getChildCount(); page++) {
            CellLayout layout = (CellLayout) mWorkspace.getChildAt(page);
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                Object tag = v.getTag();
                boolean found = false;
                if (tag instanceof ShortcutInfo) {
                    found = key.equals(((ShortcutInfo) tag).toComponentKey());
                } else if (tag instanceof FolderInfo) {
                    for (ShortcutInfo item : ((FolderInfo) tag).contents) {
                        if (key.equals(item.toComponentKey())) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    if (animated) {
                        mWorkspace.snapToPage(page);
                    } else {
                        mWorkspace.setCurrentPage(page);
                    }
                    if (v instanceof FolderIcon) {
                        openFolder(((FolderIcon) v).mFolder);
                    }
                    return;
                }
            }
        }
    }

    /** Tells the user once where hidden apps are found. */
    public void showIOSHideAppNotice() {
        mSharedPrefs.edit().putBoolean("is_show_hide_app_notice", false).apply();
        new com.model.creative.launcher.dialog.MaterialDialog(this)
                .setTitle(R.string.quickaction_title_hide)
                .setMessage(R.string.hide_app_notice)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The first time a folder opens, a hint lies over it. */
    public Cling showFirstRunFoldersCling() {
        if (mSharedPrefs.getBoolean(Cling.FOLDER_CLING_DISMISSED_KEY, false)) {
            return null;
        }
        Cling cling = new Cling(this);
        cling.init();
        mDragLayer.addView(cling, new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return cling;
    }

    /** Takes the folder hint away for good. */
    public void dismissFolderCling(View v) {
        for (int i = mDragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = mDragLayer.getChildAt(i);
            if (child instanceof Cling) {
                Cling cling = (Cling) child;
                mDragLayer.post(new RemoveViewRunnable(mDragLayer, cling));
                new DismissClingRunnable(this, cling, Cling.FOLDER_CLING_DISMISSED_KEY, null).run();
            }
        }
    }

    /** Covers the home screen with a loading view (while a full-screen ad loads). */
    public void showChayeLoadingLayout() {
        if (mLoadingLayout == null) {
            android.widget.FrameLayout layout = new android.widget.FrameLayout(this);
            layout.setBackgroundColor(0x88000000);
            layout.setClickable(true);
            android.widget.ProgressBar progress = new android.widget.ProgressBar(this);
            layout.addView(progress, new android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
            mLoadingLayout = layout;
        }
        if (mLoadingLayout.getParent() == null) {
            mDragLayer.addView(mLoadingLayout, new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeChayeLoadingLayout() {
        if (mLoadingLayout != null && mLoadingLayout.getParent() != null) {
            mDragLayer.removeView(mLoadingLayout);
        }
    }

    /** A calendar widget asked for the calendar (request 3002): once granted, it loads its events. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3002 && grantResults.length > 0
                && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED
                && mPermissionReqBaseView instanceof app.widget.BaseWidget) {
            ((app.widget.BaseWidget) mPermissionReqBaseView).onUpdateWidget();
        }
        mPermissionReqBaseView = null;
    }

    /** Opens the App Library page over the home screen, unless its switch (Settings › App library) is off. */
    public void openAppLibrary() {
        if (!mSharedPrefs.getBoolean("pref_app_library_enable", true)) {
            return;
        }
        if (libraryLayout == null) {
            libraryLayout = new OSAppLibraryLayout(this);
            mDragLayer.addView(libraryLayout, new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        libraryLayout.setVisibility(View.VISIBLE);
        libraryLayout.setAlpha(0f);
        libraryLayout.animate().alpha(1f).setDuration(200).start();
    }

    /** The index that sorts the drawer's apps into letter sections, made when first asked for. */
    public com.model.creative.launcher.util.AlphabeticIndexCompat getAlphabeticIndexCompat() {
        if (mIndexer == null) {
            mIndexer = new com.model.creative.launcher.util.AlphabeticIndexCompat(this);
        }
        return mIndexer;
    }

    private com.model.creative.launcher.util.AlphabeticIndexCompat mIndexer;

    /** The counts of the apps' launches (for the most used apps). */
    public Stats getStats() {
        return mStats;
    }

    /** A blurred picture of the home screen (the drag layer), under the mask colour. */
    public Bitmap getDragLayerBlur(int maskColor, boolean downscale) {
        Bitmap shot = Utilities.getViewBitmap(mDragLayer);
        if (shot == null) {
            return null;
        }
        Bitmap small = downscale ? Bitmap.createScaledBitmap(shot,
                Math.max(1, shot.getWidth() / 8), Math.max(1, shot.getHeight() / 8), true) : shot;
        Bitmap blurred = small.copy(Bitmap.Config.ARGB_8888, true);
        com.model.creative.launcher.blur.BlurWallpaperProvider.boxBlur(blurred, 6);
        new android.graphics.Canvas(blurred).drawColor(maskColor);
        return blurred;
    }

    /** The blurred wallpaper under the mask colour (the drag layer's picture while there is none). */
    public Bitmap getLauncherBlur(int maskColor) {
        Bitmap wallpaper = mBlurWallpaperProvider.mBlurWallpaperBitmap;
        if (wallpaper == null) {
            return getDragLayerBlur(maskColor, true);
        }
        Bitmap blurred = wallpaper.copy(Bitmap.Config.ARGB_8888, true);
        new android.graphics.Canvas(blurred).drawColor(maskColor);
        return blurred;
    }

    // ------------------------------------------------------------------ LauncherModel.Callbacks

    @Override
    public void startBinding() {
        mWorkspaceLoading = true;
        // Clear the workspace because it's going to be rebound
        mDragController.cancelDrag();
        mWorkspace.removeAllWorkspaceScreens();
        if (mHotseat != null) {
            for (int i = 0; i < mHotseat.getChildCount(); i++) {
                ((CellLayout) mHotseat.getChildAt(i)).removeAllViewsInLayout();
            }
        }
        sFolders.clear();
    }

    @Override
    public void bindScreens(ArrayList<Long> orderedScreenIds) {
        for (Long id : orderedScreenIds) {
            mWorkspace.insertNewWorkspaceScreen(id);
        }
        if (mWorkspace.getChildCount() == 0) {
            // The home screen always has a page to drop on
            mWorkspace.insertNewWorkspaceScreen(LauncherAppState.getLauncherProvider() != null
                    ? LauncherAppState.getLauncherProvider().generateNewScreenId() : 0);
        }
    }

    @Override
    public void bindItems(ArrayList<ItemInfo> items) {
        final Workspace workspace = mWorkspace;
        for (ItemInfo item : items) {
            // Short circuit if we are loading dock items for a configuration which has no dock
            if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT && mHotseat == null) {
                continue;
            }
            View view;
            if (item instanceof ShortcutInfo) {
                view = createShortcut(null, (ShortcutInfo) item);
            } else if (item instanceof FolderInfo) {
                view = item.itemType == -2 ? FolderIcon.createSuperFolder(this, getCellLayout(item.container, item.screenId), (FolderInfo) item)
                        : item.itemType == -4 ? FolderIcon.fromPFolderXml(this, getCellLayout(item.container, item.screenId), (FolderInfo) item)
                        : FolderIcon.fromXml(R.layout.folder_icon, this, getCellLayout(item.container, item.screenId), (FolderInfo) item);
            } else {
                continue;
            }
            workspace.addInScreenFromBind(view, item.container, item.screenId, item.cellX,
                    item.cellY, item.spanX, item.spanY);
        }
        workspace.requestLayout();
    }

    @Override
    public void bindFolders(LongArrayMap<FolderInfo> folders) {
        sFolders.clear();
        for (int i = 0; i < folders.size(); i++) {
            FolderInfo info = folders.valueAt(i);
            sFolders.put(info.id, info);
        }
    }

    @Override
    public void bindAppWidget(LauncherAppWidgetInfo item) {
        final Workspace workspace = mWorkspace;
        View hostView;
        if (item.itemType == 4) {
            // A system widget
            final android.appwidget.AppWidgetProviderInfo appWidgetInfo =
                    android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
            if (appWidgetInfo == null) {
                return;
            }
            item.hostView = mAppWidgetHost.createView(this, item.appWidgetId, appWidgetInfo);
            item.hostView.setAppWidget(item.appWidgetId, appWidgetInfo);
            hostView = item.hostView;
        } else {
            // One of the launcher's own widgets
            hostView = getKKWidgetHost().createView(this, item.appWidgetId, item, item.appWidgetId);
        }
        if (hostView == null) {
            return;
        }
        hostView.setTag(item);
        workspace.addInScreen(hostView, item.container, item.screenId, item.cellX,
                item.cellY, item.spanX, item.spanY);
    }

    @Override
    public void finishBindingItems() {
        mWorkspaceLoading = false;
        InstallShortcutReceiver.flushInstallQueue(this);
        if (mWorkspace.getChildCount() > 0) {
            mWorkspace.setCurrentPage(mWorkspace.getWorkspaceMDefaultPage(true));
        }
        // An app bound more than once (desktop, dock, folders) keeps one shortcut.
        java.util.HashSet<com.model.creative.launcher.util.ComponentKey> apps = new java.util.HashSet<>();
        for (ItemInfo item : new ArrayList<ItemInfo>(LauncherModel.sBgDataModel.workspaceItems)) {
            if (item instanceof ShortcutInfo) {
                apps.add(item.toComponentKey());
            } else if (item instanceof FolderInfo) {
                for (ShortcutInfo shortcut : ((FolderInfo) item).contents) {
                    apps.add(shortcut.toComponentKey());
                }
            }
        }
        for (com.model.creative.launcher.util.ComponentKey key : apps) {
            // The dock's placeholders (no component) are not apps.
            if (key.componentName == null) continue;
            mHandler.post(new ActionRunnable(this, key, 0));
        }
        // The listener broadcasts a count only when it changes: a launcher built anew asks it for the counts it holds.
        com.model.creative.launcher.notificationbadge.ShowBadgeListenerService listener = com.model.creative.launcher.notificationbadge.ShowBadgeListenerService.myService;
        if (listener != null) {
            for (String pkg : SettingData.getShowBadgeApps(this).split(";")) {
                mHandler.post(new FilterItemsRunnable(this, pkg + ";" + listener.getBadgeCount(pkg), listener.getBadgeCount(pkg)));
            }
        }
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        mDrawerShowApps = new ArrayList<AppInfo>(apps);
        hideAndPfolderAppIfNeeds(this, mDrawerShowApps);
        if (mAppsCustomizeContent != null) {
            mAppsCustomizeContent.setApps(apps);
        }
        // The App Library's tiles are made again from the apps bound now (their icons too, after an icon theme change).
        sendBroadcast(new Intent("action_refresh_library").setPackage(getPackageName()));
    }

    @Override
    public void bindAppsAdded(ArrayList<AppInfo> apps) {
        if (mAppsCustomizeContent != null) {
            ArrayList<AppInfo> all = new ArrayList<AppInfo>(mAppsCustomizeContent.mApps);
            all.addAll(apps);
            bindAllApplications(all);
        }
        sendBroadcast(new Intent("action_refresh_library").setPackage(getPackageName()));
    }

    /** Puts each newly installed app the drawer shows, with no icon yet, on the home screen's first free cell (a new page at the end if all are full). */
    void addAppsToDesktop(ArrayList<AppInfo> apps) {
        ArrayList<AppInfo> shown = new ArrayList<AppInfo>(apps);
        hideAndPfolderAppIfNeeds(this, shown);
        int[] cell = new int[2];
        for (AppInfo app : shown) {
            if (!mWorkspace.getViewForIntent(app.intent).isEmpty()) {
                continue;
            }
            CellLayout layout = findVacantPage(cell);
            completeAddApplication(AppInfo.makeLaunchIntent(app.componentName), LauncherSettings.Favorites.CONTAINER_DESKTOP,
                    mWorkspace.getIdForScreen(layout), cell[0], cell[1]);
        }
    }

    /** The first page with a free cell (given in cell); a new page at the end if all are full. */
    CellLayout findVacantPage(int[] cell) {
        CellLayout layout = null;
        for (int page = 0; page < mWorkspace.getChildCount() && layout == null; page++) {
            if (((CellLayout) mWorkspace.getChildAt(page)).getVacantCell(cell)) {
                layout = (CellLayout) mWorkspace.getChildAt(page);
            }
        }
        if (layout == null) {
            layout = mWorkspace.insertNewWorkspaceScreen(LauncherAppState.getLauncherProvider().generateNewScreenId());
            LauncherModel.updateWorkspaceScreenOrder(this, mWorkspace.mScreenOrder);
            layout.getVacantCell(cell);
        }
        return layout;
    }

    @Override
    public void bindAppsUpdated(ArrayList<AppInfo> apps) {
        for (AppInfo app : apps) {
            for (View v : mWorkspace.getViewForIntent(app.intent)) {
                if (v instanceof BubbleTextView && v.getTag() instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo) v.getTag();
                    info.updateIcon(mIconCache);
                    info.title = app.title;
                    ((BubbleTextView) v).applyFromShortcutInfo(info, mIconCache);
                }
            }
        }
        // The drawer shows the new titles (its apps are the model's, renamed in place).
        if (mAppsCustomizeContent != null) {
            mAppsCustomizeContent.setApps(new ArrayList<AppInfo>(mAppsCustomizeContent.mApps));
        }
    }

    @Override
    public void bindComponentsRemoved(ArrayList<String> packageNames, ArrayList<AppInfo> appInfos) {
        final java.util.HashSet<String> packages = new java.util.HashSet<String>(packageNames);
        mWorkspace.removeItemsByPackageName(packageNames);
        // The removed apps leave the drawer too.
        if (mAppsCustomizeContent != null) {
            ArrayList<AppInfo> all = new ArrayList<AppInfo>(mAppsCustomizeContent.mApps);
            for (java.util.Iterator<AppInfo> it = all.iterator(); it.hasNext(); ) {
                AppInfo app = it.next();
                // Also the apps a changed package no longer offers (an app disabled, an activity dropped)
                if (packages.contains(app.componentName.getPackageName()) || appInfos.contains(app)) {
                    it.remove();
                }
            }
            bindAllApplications(all);
        }
        sendBroadcast(new Intent("action_refresh_library").setPackage(getPackageName()));
    }

    // ------------------------------------------------------------------ callers' members

    /** The guide layer over the side bar that the first-run terms page shows (iOS style). */
    public View mSidebarGuide;
    /** The recommended themes and wallpapers the start-up task loads for the toolbox. */
    public ArrayList<app.model2.ThemeDataBean> suggestThemeDataBeans = new ArrayList<app.model2.ThemeDataBean>();
    public ArrayList<app.model2.WallpaperDataBean> suggestWallpaperBeans = new ArrayList<app.model2.WallpaperDataBean>();
    /** The gallery widget that waits for the picked image (request 0xc80). */
    public app.widget.GalleryWidget osGalleryWidget;
    /** The free-style widget whose apps are being chosen. */
    public freestyle.FreeStyleWidgetListener freeStyleWidgetView;
    /** The icon editor that is open (kept while its image picker runs), or null. */
    public EditItemInfo mIconEditor;
    /** The status bar the launcher draws in place of the hidden system one, or null. */
    public com.model.creative.launcher.notificationbadge.StatusBarView mStatusBarView;
    /** The blurred picture over the workspace while a panel of the iOS style is open. */
    private com.model.creative.launcher.blur.LauncherRootBlurView mBlurWorkspace;
    /** The blurred picture behind an open folder. */
    public com.model.creative.launcher.blur.LauncherRootBlurView mBlurFolder;

    static final int REQUEST_PICK_GALLERY_IMAGE = 0xc80;

    /** The icon editor closed: it is let go. */
    public void destoryIconEditor() {
        mIconEditor = null;
    }

    /** The notification shade was pulled down: the cloned notifications of the launcher's status bar go. */
    public void clearStatusBarCloneNotification() {
        if (mStatusBarView == null) {
            return;
        }
        View layout = mStatusBarView.findViewById(R.id.id_0792);
        int count = layout instanceof ViewGroup ? ((ViewGroup) layout).getChildCount() : 0;
        for (int i = count - 1; i >= 0; i--) {
            mStatusBarView.removeNotificationCloneBitmap(i);
        }
    }

    /** Hands the most started apps to the search page as its recent apps. */
    public void setRecentAppsToSearchPage() {
        final java.util.Map<String, ?> counts = getSharedPreferences(Stats.PREFS_NAME, MODE_PRIVATE).getAll();
        ArrayList<String> keys = new ArrayList<String>(counts.keySet());
        java.util.Collections.sort(keys, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(count(counts.get(b)), count(counts.get(a)));
            }

            private int count(Object o) {
                return o instanceof Integer ? (Integer) o : 0;
            }
        });
        ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
        for (String key : keys) {
            ComponentName cn = ComponentName.unflattenFromString(key);
            if (cn != null) {
                apps.add(cn);
            }
        }
        com.example.search.SearchActivity.setRecentApps(apps);
    }

    /** The dock's search bar (onSearchRequested) and the search widget open the launcher's own search page. */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        setRecentAppsToSearchPage();
        com.example.search.SearchActivity.startSearchActivity(this, false, false);
    }

    private QuickAppSearch mQuickAppSearch;

    /** The quick-search gesture and the toolbox's T9 key: the quick app search panel opens over the home screen. */
    public void showQuickSearch() {
        if (mQuickAppSearch == null) {
            refreshDrawerShowApps();
            mQuickAppSearch = (QuickAppSearch) mInflater.inflate(R.layout.quick_app_search, mDragLayer, false);
            mDragLayer.addView(mQuickAppSearch);
        }
    }

    /** The model's apps less those hidden (or in the private folder) now, hidden or shown again since the apps were bound. */
    private void refreshDrawerShowApps() {
        synchronized (mModel.mBgAllAppsList) {
            mDrawerShowApps = new ArrayList<AppInfo>(mModel.mBgAllAppsList.data);
        }
        hideAndPfolderAppIfNeeds(this, mDrawerShowApps);
    }

    /** Takes the quick app search panel off the home screen (Back, or an app started from it). */
    public void hideQuickSearch() {
        if (mQuickAppSearch != null) {
            mDragLayer.removeView(mQuickAppSearch);
            mQuickAppSearch = null;
        }
    }

    /** Blurs the workspace under the mask colour while a panel opens over it. */
    public void addBlurWorkspace(int maskColor) {
        Bitmap blur = getLauncherBlur(maskColor);
        if (blur == null || mDragLayer == null) {
            return;
        }
        if (mBlurWorkspace == null) {
            mBlurWorkspace = (com.model.creative.launcher.blur.LauncherRootBlurView)
                    mInflater.inflate(R.layout.activity_root_blur, mDragLayer, false);
        }
        if (mBlurWorkspace.getParent() == null) {
            mDragLayer.addView(mBlurWorkspace, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mBlurWorkspace.setBackgroundDrawable(new BitmapDrawable(getResources(), blur));
    }

    public void removeBlurWorkspace() {
        removeBlurView(mBlurWorkspace);
    }

    public void removeBlurFolder() {
        removeBlurView(mBlurFolder);
    }

    private static void removeBlurView(com.model.creative.launcher.blur.LauncherRootBlurView view) {
        if (view != null && view.getParent() != null) {
            view.setBackgroundDrawable(null);
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A dialog of the launcher was confirmed: it closes. */
    public static void onDialogPositiveClick(Launcher launcher, DialogInterface dialog) {
        dialog.dismiss();
    }

    /** A dialog's action of the launcher was chosen: it closes. */
    public static void handleDialogAction(Launcher launcher, DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * The long-press dialog of the desktop search bar was confirmed: the bar leaves the desktop, and
     * its band above the pages when the launcher next comes back (restarted, as the setting's row does).
     */
    public static void handleDesktopSearchConfirm(Launcher launcher, DialogInterface dialog) {
        app.prefs.PrefsManager.getInstance(launcher).setBooleanTracked(
                app.prefs.PrefsManager.prefsName(launcher), "pref_persistent_search_bar", false);
        LauncherSetting.mRestartLauncher = true;
        View qsb = launcher.getQsbBar();
        if (qsb != null) {
            qsb.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }

    // ------------------------------------------------------------------ static helpers for the listeners

    /** Forgets the folders of the last bind (the launcher is being reset). */
    static void clearBoundFolders() {
        sFolders.clear();
    }

    /** The move between the home screen and the drawer ended: the launcher is idle again. */
    static void clearStateAnimation(Launcher launcher) {
        launcher.mStateAnimation = null;
    }

    /** Sets the alpha of a view that moves between the home screen and the drawer. */
    static void setTransitionViewAlpha(Launcher launcher, View v, float alpha) {
        if (v != null) {
            v.setAlpha(alpha);
        }
    }

    AnimatorSet mStateAnimation;

    /** A view takes part in the move between the home screen and the drawer: it is told it ends. */
    void dispatchOnLauncherTransitionEnd(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionEnd(this, animated, toWorkspace);
        }
    }

    void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStart(this, animated, toWorkspace);
        }
    }

    /** A view that animates while the launcher moves between the home screen and the drawer. */
    interface LauncherTransitionable {
        void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace);

        void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace);
    }

    /** A copy of the folder icon's picture that stands for it while the folder opens. */
    public ImageView copyFolderIconToImage(FolderIcon fi) {
        final int width = fi.getMeasuredWidth();
        final int height = fi.getMeasuredHeight();
        Bitmap b = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas c = new android.graphics.Canvas(b);
        fi.draw(c);
        ImageView image = new ImageView(this);
        image.setImageBitmap(b);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(width, height);
        Rect r = new Rect();
        mDragLayer.getDescendantRectRelativeToSelf(fi, r);
        lp.customPosition = true;
        lp.x = r.left;
        lp.y = r.top;
        mDragLayer.addView(image, lp);
        return image;
    }

    /** The animation of a new app's icon that pops up on its page. */
    public static Animator createNewAppBounceAnimation(int delay, FolderIcon v) {
        ObjectAnimator bounceAnim = LauncherAnimUtils.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("alpha", 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f));
        bounceAnim.setDuration(450);
        bounceAnim.setStartDelay(delay * 75);
        bounceAnim.setInterpolator(new android.view.animation.OvershootInterpolator(1.3f));
        return bounceAnim;
    }

}
