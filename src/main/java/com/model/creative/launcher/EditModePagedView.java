/*
 * Shows a paged grid of launcher items for edit mode, where tapping an entry places it on the
 * workspace or opens a tool flow, and long-pressing an app starts a drag. The launcher calls setup
 * and setApps: setApps stores the list and derives page counts from the list size and the cell
 * grid. The first measure with a non-empty list fixes the grid size and builds the pages through
 * invalidatePageData, and the page hooks here, syncPages and syncPageItems, create empty pages and
 * fill each one with icons. For content type 5, the tool entries built in the constructor come
 * before the apps in one combined list. Page movement toggles hardware layers or drawing caches
 * and notifies an optional scrubber callback when the motion ends.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.HandlerThread;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import app.prefs.PrefsManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ironsource.sdk.mediation.R;
import com.welrovan.select.view.BaseRecyclerViewScrubber;
import com.model.creative.launcher.data.DrawerSortByFavoriteManager;
import com.model.creative.launcher.dialog.MaterialDialog;
import com.model.creative.launcher.hideapps.App;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as drag source, click and key listener and pressed-icon callback for the icons it creates.
 * It is also the scrubbable paged view that a BaseRecyclerViewScrubber drives through
 * setOnChangeListener and snapToPageImmediately.
 */
public class EditModePagedView extends PagedViewWithDraggableItems implements
        DragSource, View.OnClickListener, PagedViewIcon.PressedCallback,
        View.OnKeyListener, BaseRecyclerViewScrubber.ScrubbablePagedView {

    /**
     * Lower bound applied to the restored page in onMeasure.
     */
    public static final int FIRST_PAGE_INDEX = 0;

    /**
     * Set by setup. onClick, beginDragging, onDropCompleted and syncAppsPageItems all dereference
     * it, so setup must run before the first page sync or any user input.
     */
    Launcher mLauncher;
    /**
     * Optional; notified with the current page only when a page move ends.
     */
    BaseRecyclerViewScrubber.OnPageChangeCallback pageChangeCallback;

    // The Apps/Customize page that displays all the applications
    ArrayList<AppInfo> mApps;

    /**
     * Selects what the pages show: 3 shows mApps only, and 5 shows mTools followed by mApps.
     * syncPages and getCurrentPageDescription throw for any other value, and 4 only changes the
     * grid to 3 by 2 in onMeasure.
     */
    int mContentType = 5;

    /**
     * Page size inside the padding, computed once in onMeasure and used by setupPage as the
     * AT_MOST measure bounds.
     */
    private int mContentWidth;
    private int mContentHeight;

    // Save and Restore
    private int mSaveInstanceStateItemIndex = -1;

    /**
     * Inflates one icon view per item in syncAppsPageItems.
     */
    private final LayoutInflater mLayoutInflater;

    /**
     * Page counts for content types 3 and 5 respectively, recomputed by updatePageCounts whenever
     * the apps or the grid change.
     */
    private int mNumAppsPages;
    private int mNumToolsAndAppsPages;

    /**
     * Tool entries created in the constructor; they are never put in mApps and only appear when
     * mContentType is 5.
     */
    ArrayList<AppInfo> mTools;

    /**
     * The single icon currently treated as pressed; iconPressed resets the old one before
     * replacing it.
     */
    private PagedViewIcon mPressedIcon;
    /**
     * Taken from the shared LauncherAppState and used to build the shortcuts added to the most-use
     * folder.
     */
    protected IconCache mIconCache;

    /**
     * The tool list is filled in a fixed order of specialTag 256, 261, 259, 257, 258, which is the
     * order the tools take in the first cells of page 0 for content type 5. When
     * Utilities.IS_IOS_LAUNCHER is true the list stays empty and the pages hold only apps.
     */
    public EditModePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
        new HashMap();

        mLayoutInflater = LayoutInflater.from(context);
        mIconCache = LauncherAppState.getInstance(context).getIconCache();

        new Canvas();
        mTools = new ArrayList<AppInfo>();
        mApps = new ArrayList<AppInfo>();
        if (!Utilities.IS_IOS_LAUNCHER) {
            AppInfo hideApps = new AppInfo();
            hideApps.title = getResources().getString(2131887413);
            hideApps.iconBitmap = BitmapFactory.decodeResource(getResources(), 2131231149);
            hideApps.specialTag = 256;
            mTools.add(hideApps);

            AppInfo toolbox = new AppInfo();
            toolbox.title = getResources().getString(2131887988);
            toolbox.iconBitmap = BitmapFactory.decodeResource(getResources(), 2131231155);
            toolbox.specialTag = 261;
            mTools.add(toolbox);

            AppInfo mostUseFolder = new AppInfo();
            mostUseFolder.title = getResources().getString(2131886528);
            mostUseFolder.iconBitmap = BitmapFactory.decodeResource(getResources(), 2131231152);
            mostUseFolder.specialTag = 259;
            mTools.add(mostUseFolder);

            AppInfo superFolder = new AppInfo();
            superFolder.title = getResources().getString(2131886530);
            superFolder.iconBitmap = BitmapFactory.decodeResource(getResources(), 2131231154);
            superFolder.specialTag = 257;
            mTools.add(superFolder);

            AppInfo privateFolder = new AppInfo();
            privateFolder.title = getResources().getString(2131886529);
            privateFolder.iconBitmap = BitmapFactory.decodeResource(getResources(), 2131231153);
            privateFolder.specialTag = 258;
            mTools.add(privateFolder);
        }

        mContentType = 5;
        // On API 16 and above, a view left at automatic accessibility importance is marked
        // important, so accessibility services report it.
        if (Build.VERSION.SDK_INT >= 16 && getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    // Sizes the page to the current grid and content size.
    private void setupPage(AppsCustomizeCellLayout layout) {
        // Each new page takes the grid chosen in onMeasure, so this must run after onMeasure has
        // set mCellCountX and mCellCountY.
        layout.setGridSize(mCellCountX, mCellCountY);
        int childCount = layout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            layout.getChildAt(j).setVisibility(View.GONE);
        }

        // Note: We force a measure here to get around the fact that when we do layout calculations
        // immediately after syncing, we don't have a proper width. The children are hidden
        // while measuring and shown again afterwards.
        int widthMode = MeasureSpec.AT_MOST;
        int widthSize =  mContentWidth;
        int heightMode = MeasureSpec.AT_MOST;
        int heightSize = mContentHeight;
        int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        // The minimum width keeps the page at least as wide as the content, even though the width
        // spec is only an upper bound.
        layout.setMinimumWidth(mContentWidth);
        layout.measure(widthSpec, heightSpec);
        childCount = layout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            layout.getChildAt(j).setVisibility(View.VISIBLE);
        }
    }

    // Update the layers of the children: hardware layers on visible pages, or none
    private void updateChildrenLayersEnabled(boolean force) {
        // Layers are switched on for visible pages while a page moves or when the caller forces
        // it; otherwise each page's layer setting is reset, with the choice depending on the API
        // level.
        boolean enableChildrenLayers = force || mIsPageMoving;

        if (enableChildrenLayers) {
            enableHwLayersOnVisiblePages();
        } else {
            // This walks raw child order rather than getPageAt order; since it visits every child,
            // the same set of pages is covered.
            for (int i = 0; i < getChildCount(); i++) {
                final View layout = (View) getChildAt(i);
                if (layout instanceof CellLayout) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        ((CellLayout) layout).enableHardwareLayer(false);
                    else
                        ((CellLayout) layout).enableHardwareLayer(true);
                } else if (layout instanceof PagedViewGridLayout) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        ((PagedViewGridLayout) layout).setLayerType(View.LAYER_TYPE_NONE, null);
                    else
                        ((PagedViewGridLayout) layout).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    @Override
    protected final boolean beginDragging(View v) {
        // The base class decides whether the touch becomes a drag; only when it agrees is the item
        // handed to the workspace.
        if (!super.beginDragging(v)) {
            return false;
        }
        // Only icons start a workspace drag, with this view passed as the drag source, so the drop
        // result comes back through onDropCompleted.
        if (v instanceof PagedViewIcon) {
            mLauncher.mWorkspace.onDragStartedWithItem(v);
            mLauncher.mWorkspace.beginDragShared(v, this, null);
        }
        return true;
    }

    @Override
    public final void onClick(View v) {
        if (v instanceof PagedViewIcon) {
            Intent intent;
            int xPos, yPos;
            long screenId;
            // The tag is read as an AppInfo. itemType 1 is routed by specialTag, and any other
            // itemType is placed on the workspace as an app.
            AppInfo info = (AppInfo)v.getTag();

            if (info.itemType == 1) {

                // The branches for specialTag 256, 257 and 258 each return before the final
                // out-of-space message, whatever their outcome.
                if (info.specialTag == 256) {
                    ArrayList<App> systemApps = SettingData.getHideApps(mLauncher);
                    // Package names are joined with a trailing separator: two apps a.b and c.d
                    // give a.b;c.d; and an empty list gives an empty string.
                    StringBuilder selectApp = new StringBuilder();
                    for (int i = 0; i < systemApps.size(); i++) {
                        selectApp.append(systemApps.get(i).getPackageName());
                        selectApp.append(";");
                    }
                    // The chooser starts with request code 35. specialTag 257 builds the same
                    // selection string and uses the same title with code 36, so the request code
                    // is the only difference between the two launches.
                    ABCChoseAppsActivity.startActivityForComponentNameResult(mLauncher, new ArrayList<ComponentName>(),
                            selectApp.toString(), mLauncher.getString(2131887730), 35);
                    return;
                } else if (info.specialTag == 257) {
                    boolean intro = true;
                    SharedPreferences introPref = PreferenceManager
                            .getDefaultSharedPreferences(mLauncher);
                    intro = introPref.getBoolean("KEY_EVER_INTRO_SUPER_FOLDER", false);
                    // Until the intro has been acknowledged, a click only shows this dialog and
                    // returns without opening the chooser, so a second click is needed afterwards.
                    if (!intro) {
                        final MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(2131886530);
                        dialog.setMessage(2131887864);
                        // Pressing this button is the only path shown that records the intro as
                        // seen before dismissing the dialog.
                        dialog.setNegativeButton(2131886694, new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PrefsManager.getInstance(mLauncher)
                                        .setBooleanTracked(PrefsManager.prefsName(mLauncher), "KEY_EVER_INTRO_SUPER_FOLDER", true);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancel(false);
                        return;
                    }

                    final CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;

                    ArrayList<App> systemApps = SettingData.getHideApps(mLauncher);
                    StringBuilder selectApp = new StringBuilder();
                    for (int i = 0; i < systemApps.size(); i++) {
                        selectApp.append(systemApps.get(i).getPackageName());
                        selectApp.append(";");
                    }
                    ABCChoseAppsActivity.startActivityForComponentNameResult(mLauncher, new ArrayList<ComponentName>(),
                            selectApp.toString(), mLauncher.getString(2131887730), 36);
                    return;
                } else if (info.specialTag == 258) {
                    boolean intro = true;
                    Uri unnotifyUri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
                    SharedPreferences introPref = PreferenceManager
                            .getDefaultSharedPreferences(mLauncher);
                    // With the private-folder preference off, the click only shows an information
                    // dialog.
                    intro = introPref.getBoolean("pref_common_enable_private_folder", false);
                    if (!intro) {
                        MaterialAlertDialogBuilder builder = Utilities.generateMDBuilder(mLauncher);
                        builder.setTitle(2131887113).
                                setMessage(2131887556)
                                .setPositiveButton(R.string.ok, null);
                        builder.show();
                        return;
                    } else {
                        boolean b = false;
                        HandlerThread workerThread = LauncherModel.sWorkerThread;
                        LauncherAppState appState = LauncherAppState.getInstanceNoCreate();
                        // The scan for an existing folder with itemType -4 runs only when the app
                        // state and its model exist; otherwise b stays false and the chooser
                        // opens.
                        if (appState != null && appState.getModel() != null) {
                            // Iterating a clone keeps the loop unaffected by changes made to the
                            // shared folders collection while it runs.
                            Iterator<FolderInfo> iterator = LauncherModel.sBgDataModel.folders.clone().iterator();
                            do {
                                if (!iterator.hasNext())
                                    break;
                                FolderInfo fi = iterator.next();
                                if (fi.itemType != -4)
                                    continue;
                                b = true;
                                break;
                            } while (true);
                        }
                        // An existing folder of that type blocks creating another; only the dialog
                        // is shown.
                        if (b) {
                            MaterialAlertDialogBuilder builder = Utilities.generateMDBuilder(mLauncher);
                            builder.setTitle(2131887113)
                                    .setMessage(2131887557)
                                    .setPositiveButton(2131886694, null);
                            builder.show();
                            return;
                        } else {
                            // The chooser receives the stored private-folder selection as JSON,
                            // with request code 69.
                            String json = SettingData.getPrivateFolderAppsJson(mLauncher);
                            String title = mLauncher.getString(2131887266);
                            ABCChoseAppsActivity.
                                    startActivityForJsonResult(mLauncher, json, title, 69);
                            return;
                        }
                    }
                } else if (info.specialTag == 259) {
                    // This is the same scan as for specialTag 258, but it looks for a folder
                    // flagged isMostusefolder; if one exists, only a dialog is shown.
                    boolean b = false;

                    HandlerThread workerThread = LauncherModel.sWorkerThread;
                    LauncherAppState appState = LauncherAppState.getInstanceNoCreate();
                    if (appState != null && appState.getModel() != null) {
                        Iterator<FolderInfo> iterator = LauncherModel.sBgDataModel.folders.clone().iterator();
                        do {
                            if (!iterator.hasNext())
                                break;
                            FolderInfo fi = iterator.next();
                            if (!fi.isMostusefolder)
                                continue;
                            b = true;
                            break;
                        } while(true);
                    }

                    if (b) {
                        final MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(2131887113);
                        dialog.setMessage(2131887034);
                        dialog.setPositiveButton(2131886694, null);
                        dialog.show();
                        return;
                    }

                    // The favorite list is fetched before the target screen is checked, but it is
                    // used only if a vacant cell is found.
                    ArrayList<String> sortFavoriteList = DrawerSortByFavoriteManager.getInstance(mLauncher).
                            getSortFavoriteList();
                    Workspace workspace = mLauncher.mWorkspace;
                    // The target page is the one nearest the screen centre, or the next page when
                    // that lookup returns -1.
                    int currentScreen = workspace.getPageNearestToCenterOfScreen();
                    CellLayout cellLayout = (CellLayout) workspace.
                            getChildAt(currentScreen == -1 ? workspace.getNextPage() : currentScreen);

                    screenId = workspace.getIdForScreen(cellLayout);
                    // A page without a valid screen id ends the click silently, with no
                    // out-of-space message.
                    if (screenId < 0)
                        return;

                    int[] cellXY = new int[2];
                    // getVacantCell writes the free cell into cellXY. When no cell is free, this
                    // branch is skipped and control falls through to the out-of-space message at
                    // the end of onClick.
                    boolean empty = cellLayout.getVacantCell(cellXY);
                    if (empty) {
                        xPos = cellXY[0];
                        yPos = cellXY[1];
                        // The folder is created empty at container -100 on the chosen screen and
                        // cell, then filled item by item.
                        FolderIcon fi = mLauncher.addMostUseFolder(cellLayout, -100,
                                screenId, xPos, yPos);
                        // Hidden and private folder apps are left out of the folder
                        ArrayList<App> systemApps = SettingData.getHideAndPFolderApps(mLauncher);
                        // The list is walked from its end. For entries A, an empty string, and B,
                        // B is added first, the empty entry is skipped, then A is added.
                        for (int i = sortFavoriteList.size() - 1; i >= 0; i--) {
                            if (sortFavoriteList.get(i).isEmpty()) {
                                continue;
                            }
                            ComponentName cn = ComponentName.unflattenFromString(sortFavoriteList.get(i));
                            ShortcutInfo shortcutInfo = new ShortcutInfo(cn, mIconCache);
                            boolean add = true;
                            // Every excluded app is compared even after a match, and any match
                            // keeps the shortcut out.
                            for (App app : systemApps) {
                                if (app.equal(shortcutInfo)) {
                                    add = false;
                                }
                            }
                            if (add) {
                                fi.addItem(shortcutInfo);
                            }
                        }
                        // Fall back to the hotseat shortcuts when no favorite could be added
                        if (fi.getFolderInfo().contents.size() == 0) {
                            // Only ShortcutInfo items with container -101 qualify, minus those for
                            // which isAllAppsShortcutRank is true and those whose intent or
                            // component is null.
                            for (ItemInfo item : LauncherModel.sBgDataModel.itemsIdMap) {
                                if (item instanceof ShortcutInfo) {
                                    if (item.container == -101L) {
                                        if (!mLauncher.isAllAppsShortcutRank((ShortcutInfo) item)) {
                                            if (item.getIntent() != null && item.getIntent().getComponent() != null) {
                                                fi.addItem(new ShortcutInfo(item.getIntent().getComponent(),mIconCache));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return;
                    }
                } else {
                    // Any other specialTag under itemType 1 does nothing and returns.
                    if (info.specialTag == 261) {
                        Resources res = mLauncher.getResources();
                        // Twelve toolbox shortcuts are built, each with an icon, a title and an
                        // intent from AppUtil.getIntentURI keyed by this package name and a fixed
                        // name. They are handed to addToolboxFolder as one list in this order.
                        ArrayList toolboxItems = new ArrayList();

                        ShortcutInfo battery = new ShortcutInfo();
                        battery.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231521), mLauncher);
                        battery.title = res.getString(2131886209);
                        battery.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "battery");
                        toolboxItems.add(battery);

                        ShortcutInfo hideApp = new ShortcutInfo();
                        hideApp.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231604), mLauncher);
                        hideApp.title = res.getString(2131886982);
                        hideApp.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "hide_app");
                        toolboxItems.add(hideApp);

                        ShortcutInfo appsManager = new ShortcutInfo();
                        appsManager.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231866), mLauncher);
                        appsManager.title = res.getString(2131886977);
                        appsManager.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "apps_manager");
                        toolboxItems.add(appsManager);

                        ShortcutInfo usageData = new ShortcutInfo();
                        usageData.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231867), mLauncher);
                        usageData.title = res.getString(2131887868);
                        usageData.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "usage_data");
                        toolboxItems.add(usageData);

                        ShortcutInfo t9Search = new ShortcutInfo();
                        t9Search.mIcon = Utilities.createIconBitmap(res.getDrawable(2131233070), mLauncher);
                        t9Search.title = res.getString(2131887893);
                        t9Search.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "t9_search");
                        toolboxItems.add(t9Search);

                        ShortcutInfo editMode = new ShortcutInfo();
                        editMode.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231570), mLauncher);
                        editMode.title = res.getString(2131887793);
                        editMode.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "launcher_edit_mode");
                        toolboxItems.add(editMode);

                        ShortcutInfo gestures = new ShortcutInfo();
                        gestures.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231599), mLauncher);
                        gestures.title = res.getString(2131887772);
                        gestures.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "gestures");
                        toolboxItems.add(gestures);

                        ShortcutInfo settingSwitch = new ShortcutInfo();
                        settingSwitch.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231855), mLauncher);
                        settingSwitch.title = res.getString(2131886831);
                        settingSwitch.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "setting_switch");
                        toolboxItems.add(settingSwitch);

                        ShortcutInfo desktopLockSwitch = new ShortcutInfo();
                        desktopLockSwitch.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231052), mLauncher);
                        desktopLockSwitch.title = res.getString(2131887768);
                        desktopLockSwitch.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "desktop_lock_switch");
                        toolboxItems.add(desktopLockSwitch);

                        ShortcutInfo feedback = new ShortcutInfo();
                        feedback.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231574), mLauncher);
                        feedback.title = res.getString(2131886602);
                        feedback.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "feedback");
                        toolboxItems.add(feedback);

                        ShortcutInfo eyeProtection = new ShortcutInfo();
                        eyeProtection.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231573), mLauncher);
                        eyeProtection.title = res.getString(2131886588);
                        eyeProtection.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "desktop_eye_protection");
                        toolboxItems.add(eyeProtection);

                        ShortcutInfo classifyFolder = new ShortcutInfo();
                        classifyFolder.mIcon = Utilities.createIconBitmap(res.getDrawable(2131231509), mLauncher);
                        classifyFolder.title = res.getString(2131886296);
                        classifyFolder.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "classify_folder");
                        toolboxItems.add(classifyFolder);

                        mLauncher.addToolboxFolder(toolboxItems);
                    }
                    return;
                }
            } else {
                // App entries go to a target page chosen the same way as for the most-use folder.
                intent = ((AppInfo) v.getTag()).intent;

                Workspace workspace = mLauncher.mWorkspace;
                int currentScreen = workspace.getPageNearestToCenterOfScreen();
                CellLayout cellLayout = (CellLayout) workspace.getChildAt(currentScreen == -1 ?
                        workspace.getNextPage() : currentScreen);
                screenId = workspace.getIdForScreen(cellLayout);

                if (screenId < 0)
                    return;

                int[] cellXY = new int[2];
                boolean empty = cellLayout.getVacantCell(cellXY);
                if (empty) {
                    xPos = cellXY[0];
                    yPos = cellXY[1];
                    // completeAddApplication receives the app's intent with container -100 and the
                    // free cell found above.
                    mLauncher.completeAddApplication(intent, -100,
                            screenId, xPos, yPos);
                    return;
                }
            }
            // Reached only when no vacant cell was found, either for an app or for specialTag 259.
            mLauncher.showOutOfSpaceMessage(false);
        }
    }

    @Override
    public final void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
        // Fling-to-delete drops are ignored entirely; nothing below runs for them.
        if (isFlingToDelete) return;

        if (!success || (target != mLauncher.mWorkspace && !(target instanceof DeleteDropTarget))) {
            // Exit spring loaded mode unless the drop succeeded on the workspace
            // or on the delete target
            mLauncher.exitSpringLoadedDragMode();
        }
        // The screen orientation is unlocked on every non-fling drop, whether it succeeded or not.
        mLauncher.unlockScreenOrientation(false, false);

        // Display an error message if the drag failed due to there not being enough space on the
        // target layout we were dropping on.
        if (!success) {
            boolean showOutOfSpaceMessage = false;
            // Only a failed drop on the workspace can show the message, and only when the item's
            // span fits nowhere on the current screen.
            if (target instanceof Workspace) {
                int currentScreen = mLauncher. getCurrentWorkspaceScreen();
                Workspace workspace = (Workspace) target;
                CellLayout layout = (CellLayout) workspace.getChildAt(currentScreen);
                ItemInfo itemInfo = (ItemInfo) d.dragInfo;
                if (layout != null) {
                    // calculateSpans fills spanX and spanY on the dragged item before the
                    // free-space search reads them.
                    CellLayout.calculateSpans(itemInfo);
                    showOutOfSpaceMessage =
                            !layout.findCellForSpan(itemInfo.spanX, itemInfo.spanY, null);
                }
            }
            if (showOutOfSpaceMessage) {
                mLauncher.showOutOfSpaceMessage(false);
            }

            // On any failed drop, the drag object is told not to defer its drag-view cleanup,
            // whatever the out-of-space result.
            d.deferDragViewCleanupPostAnimation = false;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // We measure for our children using the desired layout dimensions of our parent
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // This block runs once, on the first measure after setApps has supplied a non-empty list;
        // later measures only call the base class.
        if (!mIsDataReady && !mApps.isEmpty()) {
            mIsDataReady = true;
            setMeasuredDimension(widthSize, heightSize);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // For a 1080 by 1920 screen the ratio is about 1.777, below 1.78, so rows drop to 3. A
            // taller screen keeps whatever APPS_ROW_NUMS already holds. This value is a static
            // field on EditModeTabHost, so the write is visible there too.
            float ratio = (float) metrics.heightPixels / (float) metrics.widthPixels;
            // Shorter screens get fewer rows
            if (ratio < 1.78F) {
                EditModeTabHost.APPS_ROW_NUMS = 3;
            }
            // The grid is 4 columns by APPS_ROW_NUMS rows, or 3 by 2 for content type 4.
            mCellCountX = 4;
            mCellCountY = EditModeTabHost.APPS_ROW_NUMS;
            if (mContentType == 4) {
                // always 3 * 2
                mCellCountX = 3;
                mCellCountY = 2;
            }

            // Page counts depend on the grid, so they are recomputed here now that the cell counts
            // are known.
            updatePageCounts();
            // Content size is the measured size minus the padding that onFinishInflate set from
            // the device edge margin.
            mContentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            mContentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

            int maxItems = mCellCountX * mCellCountY;

            // A saved item index inside the list picks the page that holds it: index 20 with 12
            // cells per page gives page 1. An unset or out-of-range index gives page 0.
            int page = 0;
            if (mSaveInstanceStateItemIndex >= 0 && mSaveInstanceStateItemIndex < mApps.size()) {
                page = mSaveInstanceStateItemIndex / maxItems;
            }
            page = Math.max(FIRST_PAGE_INDEX, page);

            invalidatePageData(page, false);

            // Before Jelly Bean, every page gets a hardware layer up front.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    getPageAt(i).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onPageEndMoving() {
        // This undoes what onPageBeginMoving enabled: layers when hardware accelerated, otherwise
        // the child drawing caches.
        if (isHardwareAccelerated()) {
            updateChildrenLayersEnabled(false);
        } else {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                if (v instanceof CellLayout) {
                    ((CellLayout) v).setChildrenDrawnWithCacheEnabled(false);
                    if (!isHardwareAccelerated())
                        ((CellLayout) v).setChildrenDrawingCacheEnabled(false);
                } else if (v instanceof PagedViewGridLayout) {
                    ((PagedViewGridLayout) v).setChildrenDrawnWithCacheEnabled(false);
                    if (!isHardwareAccelerated())
                        ((PagedViewGridLayout) v).setChildrenDrawingCacheEnabled(false);
                }
            }
        }

        mForceDrawAllChildrenNextFrame = true;

        // Reset the saved item index at the end of scrolling.
        mSaveInstanceStateItemIndex = -1;

        // The scrubber hears about mCurrentPage only once the motion has ended, not during the
        // scroll.
        if (pageChangeCallback != null) {
            pageChangeCallback.onPageChanged(mCurrentPage);
        }
    }

    public final void setApps(ArrayList<AppInfo> list) {
        // A null list is ignored and leaves the current apps and pages untouched.
        if (list == null) {
            return;
        } else {
            // The caller's list is copied into mApps, so later adds or removals on the caller's
            // list do not reach it.
            if (mApps != null) {
                mApps.clear();
                mApps.addAll(list);
            } else {
                mApps = new ArrayList<AppInfo>(list);
            }
        }

        updatePageCounts();

        // The next layout pass will trigger data-ready once apps are set, so
        // request a layout to do this test and invalidate the page data when ready.
        if (!mIsDataReady)
            requestLayout();
        else
            invalidatePageData();
    }

    @Override
    protected final void setPageIndicator() {
        super.setPageIndicator();
        if (mPageIndicator != null) {
            // Indicator type 0 is applied only when the base class has created an indicator.
            mPageIndicator.setmIndicatorType(0);
        }
    }

    /**
     * Before Jelly Bean this does nothing; onMeasure already gave every page a hardware layer.
     */
    private void enableHwLayersOnVisiblePages() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        final int childCount = getChildCount();
        // getVisiblePages fills the first and last visible page index into the shared temp array.
        getVisiblePages(mTempVisiblePagesRange);
        int leftScreen = mTempVisiblePagesRange[0];
        int rightScreen = mTempVisiblePagesRange[1];
        int layerScreen;
        // With one page visible, a neighbour is added so that two pages keep layers. Index 2 of 4
        // pages gives the range 2 to 3 with layer page 3. The last page takes the one before it,
        // and a lone page gets no extra layer (-1).
        if (leftScreen == rightScreen) {
            // make sure we're caching at least two pages always
            if (rightScreen < childCount - 1) {
                rightScreen++;
                layerScreen = rightScreen;
            } else if (leftScreen > 0) {
                leftScreen--;
                layerScreen = leftScreen;
            } else {
                layerScreen = -1;
            }
        } else {
            // With several pages visible, the page right after the leftmost one always gets a
            // layer.
            layerScreen = leftScreen + 1;
        }

        // A first pass drops layers outside the range before the second pass creates new ones, so
        // pages leaving the range lose theirs before any new layer is built.
        for (int i = 0; i < childCount; i++) {
            final View layout = (View) getPageAt(i);
            if (!(leftScreen <= i && i <= rightScreen && (i == layerScreen || shouldDrawChild(layout)))) {
                layout.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }

        for (int i = 0; i < childCount; i++) {
            final View layout = (View) getPageAt(i);
            if (leftScreen <= i && i <= rightScreen && (i == layerScreen || shouldDrawChild(layout))) {
                // Pages already holding a hardware layer are not set again.
                if (layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    /**
     * Fills one page from the list. For 4 by 3 cells and page 1, the slice is indices 12 up to
     * min(24, list size), so a 17-item list puts items 12 to 16 on that page.
     */
    private void syncAppsPageItems(ArrayList<AppInfo> list, int page) {
        boolean rtl = isLayoutRtl();
        int numItemsPerPage = mCellCountX * mCellCountY;

        int offset = page * numItemsPerPage;
        int itemsOnPage = numItemsPerPage + offset;
        int endIndex = Math.min(itemsOnPage, list.size());
        if (page > 0) {
            endIndex = Math.min(itemsOnPage, list.size());
        }

        // getPageAt reverses the index, so page 0 is the last child view; the old icons on that
        // page are removed before refilling.
        AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) getPageAt(page);
        layout.removeAllViewsOnPage();
        Resources res = mLauncher.getResources();
        for (int i = offset; i < endIndex; ++i) {
            AppInfo info = null;
            try {
                info = (AppInfo)list.get(i);
            } catch (Exception e) {
                // leave the item out
            }

            // A null entry, or one that could not be read, leaves its cell empty, while later
            // items keep the positions derived from their own index.
            if (info == null)
                continue;

            PagedViewIcon icon = (PagedViewIcon)mLayoutInflater.inflate(2131558493,
                    layout, false);

            icon.applyFromApplicationInfo(info, false, this);
            // Every icon reports clicks to onClick and keys to onKey through this view.
            icon.setOnClickListener(this);
            if (info.itemType != 1) {
                // An app (not a tool) is dragged onto the page by a long press (beginDragging)
                icon.setOnLongClickListener(this);
                icon.setOnTouchListener(this);
            }
            icon.setOnKeyListener(this);
            icon.setTextColor(res.getColor(android.R.color.white));

            // Ensure the all apps is properly laid out in RTL
            int cellIndexX;
            int cellIndexY;
            // Cells fill row by row. Position 5 on a page with 4 columns is column 1, row 1, and
            // in RTL it becomes column 4 - 1 - 1 = 2.
            cellIndexX= ((i - offset) % mCellCountX);
            cellIndexY= ((i - offset) / mCellCountX);
            if (rtl) {
                cellIndexX = mCellCountX - cellIndexX - 1;
            }

            CellLayout.LayoutParams params =
                    new CellLayout.LayoutParams(cellIndexX,cellIndexY, 1, 1);
            layout.addViewToCellLayout(icon, -1, i, params, false);
        }
        // Layers are refreshed after each page sync, so a newly filled visible page gets one.
        enableHwLayersOnVisiblePages();
    }

    private void updatePageCounts() {
        // With a 4 by 4 grid, 30 apps and 5 tools give ceil(30/16) = 2 app pages and ceil(35/16) =
        // 3 pages for tools and apps. The float division keeps the partial last page from being
        // truncated away.
        mNumAppsPages = (int) Math.ceil((float) mApps.size() / (mCellCountX * mCellCountY));
        int toolCount = mTools.size();
        mNumToolsAndAppsPages = (int) Math.ceil((float) (mApps.size() + toolCount)
                / (mCellCountX * mCellCountY));
    }

    /**
     * Turns on child drawing caches for an inclusive range of raw child indices, given in either
     * order and clamped to the existing children. For example, 3 and 1 with three children becomes
     * 1 to 2.
     */
    final void enableChildrenCache(int fromPage, int toPage) {
        if (fromPage > toPage) {
            final int temp = fromPage;
            fromPage = toPage;
            toPage = temp;
        }

        final int childCount = getChildCount();

        fromPage = Math.max(fromPage, 0);
        toPage = Math.min(toPage, childCount - 1);

        for (int i = fromPage; i <= toPage; i++) {
            final View layout = (View) getChildAt(i);
            if (layout instanceof CellLayout) {
                final CellLayout cl = (CellLayout) layout;
                cl.setChildrenDrawnWithCacheEnabled(true);
                cl.setChildrenDrawingCacheEnabled(true);
            } else if (layout instanceof PagedViewGridLayout) {
                final PagedViewGridLayout cl = (PagedViewGridLayout) layout;
                cl.setChildrenDrawnWithCacheEnabled(true);
                cl.setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    /**
     * Each call creates a fresh page; syncPages calls it once per page.
     */
    final AppsCustomizeCellLayout getAppsCustomizeCellLayout() {
        return new AppsCustomizeCellLayout(mLauncher, this, null);
    }

    /*
     * Pages within two of the given page (and at least five pages in all) are
     * associated with it.
     */
    @Override
    protected final int getAssociatedLowerPageBound(int page) {
        final int childCount = getChildCount();
        // With 8 pages, page 6 gives max(min(4, 3), 0) = 3; with 3 pages, any page gives 0.
        return Math.max(Math.min(page - 2, childCount - Math.min(childCount, 5)), 0);
    }

    @Override
    protected final int getAssociatedUpperPageBound(int page) {
        final int childCount = getChildCount();
        // With 8 pages, page 6 gives min(max(8, 4), 7) = 7, so pages 3 to 7 are associated; with 3
        // pages the upper bound is 2.
        return Math.min(Math.max(page + 2, Math.min(childCount, 5) - 1), childCount - 1);
    }

    @Override
    protected final String getCurrentPageDescription() {
        // The page being snapped to counts as current, so page 0 of 3 reads as 1 and 3 in the
        // format string.
        int page = (mNextPage != -1) ? mNextPage : mCurrentPage;
        int count = 0;

        if (mContentType == 3) {
            count = mNumAppsPages;
        } else if (mContentType == 5) {
            count = mNumToolsAndAppsPages;
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        return String.format(getContext().getString(2131886199),
                (page + 1),
                count);
    }

    @Override
    public final View getPageAt(int index) {
        // Page indices run opposite to child order, and indexToPage converts between them.
        return this.getChildAt(indexToPage(index));
    }

    @Override
    public final void iconPressed(PagedViewIcon icon) {
        // Only one icon keeps a pressed state: the previous one is reset before the new one is
        // remembered.
        if (mPressedIcon != null) {
            mPressedIcon.resetDrawableState();
        }
        mPressedIcon = icon;
    }

    @Override
    protected final int indexToPage(int index) {
        // With 3 children, index 0 maps to child 2 and index 2 maps to child 0.
        return getChildCount() - index - 1;
    }

    @Override
    protected final void init() {
        super.init();
        mCenterPagesVertically = false;
    }

    @Override
    public final void onChildViewAdded(View child, View content) {
        onChildViewAdded(content);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        int cellWidth = LauncherAppState.getInstance(getContext()).getDynamicGrid()
                .getDeviceProfile().edgeMarginPx;
        // Padding is the device edge margin on the left and right and twice that on the top and
        // bottom: a 16 px margin gives 16, 32, 16, 32.
        int cellHeight = cellWidth * 2;

        setPadding(cellWidth, cellHeight, cellWidth, cellHeight);
    }

    @Override
    public final void onFlingToDeleteCompleted() {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key navigation between icons is handled entirely by FocusHelper's apps-customize
        // handler.
        return FocusHelper.handleAppsCustomizeKeyEvent(v, keyCode, event);
    }

    @Override
    protected final void onPageBeginMoving() {
        // Hardware-accelerated views use layers and others use child drawing caches;
        // onPageEndMoving turns both off again.
        if (isHardwareAccelerated()) {
            updateChildrenLayersEnabled(true);
        } else {
            if (mNextPage != -1) {
                // we're snapping to a particular screen
                enableChildrenCache(mCurrentPage, mNextPage);
            } else {
                // this is when user is actively dragging a particular screen,
                // they might
                // swipe it either left or right (but we won't advance by more
                // than one screen)
                enableChildrenCache(mCurrentPage - 1, mCurrentPage + 1);
            }
        }
    }

    @Override
    protected final void overScroll(float amount) {
        acceleratedOverScroll(amount);
    }

    @Override
    protected final void screenScrolled(int screenCenter) {

    }

    @Override
    public final void setOnChangeListener(BaseRecyclerViewScrubber.OnPageChangeCallback callback) {
        // Only one callback is kept; setting a new one replaces the old.
        pageChangeCallback = callback;
    }

    public final void setup(Launcher launcher, DragController dragController) {
        // Must be called before pages are synced or icons are touched, since those paths use
        // mLauncher.
        mLauncher = launcher;
    }

    @Override
    public final void snapToPageImmediately(int whichPage) {
        int duration = 750;
        snapToPage(whichPage, duration, true);
    }

    @Override
    public final boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public final void syncPageItems(int page, boolean immediate) {
        ArrayList<AppInfo> items;
        // Content type 5 rebuilds the combined list on every call with the tools first, so page
        // offsets count tools before apps. Any type other than 3 or 5 leaves the page unfilled.
        int contentType = mContentType;
        if (contentType == 3) {
            items = mApps;
        } else if (contentType == 5) {
            items = new ArrayList<AppInfo>();
            items.addAll(mTools);
            items.addAll(mApps);
        } else {
            return;
        }

        syncAppsPageItems(items, page);

    }

    @Override
    public final void syncPages() {
        // Animations stay off while every page is removed and re-added, then are turned back on.
        disablePagedViewAnimations();
        removeAllViews();

        getContext();
        int contentType = mContentType;
        // Pages are rebuilt from the stored page counts, and each new page is sized by setupPage
        // before being added at match-parent size.
        int count = 5;
        if (contentType == 3) {
            count = mNumAppsPages;

            for (int i = 0; i < count; i++) {
                AppsCustomizeCellLayout layout = getAppsCustomizeCellLayout();

                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (contentType == 5) {
            count = mNumToolsAndAppsPages;

            for (int i = 0; i < count; i++) {
                AppsCustomizeCellLayout layout = getAppsCustomizeCellLayout();

                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        enablePagedViewAnimations();
    }



}
