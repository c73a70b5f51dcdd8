/*
 * Shows an app-library screen: a two-column grid of folders, plus a search list of all apps that
 * replaces the grid while open. initUIOnThread snapshots the model's library folders and app
 * shortcuts on the calling thread, then builds the folder order on a background executor. The
 * order is suggestions first, recently added next, then the name-sorted folders with the "other"
 * folder last. It then posts back through mHandler to swap the list, reuse or create Folder views
 * and update the adapter. Construction, refresh() and an "action_refresh_library" broadcast all
 * start that rebuild, and the inRefreshing flag drops requests while one is running. A downward
 * slide or fling opens the search list, a leftward swipe closes it, and the drop-down menu opens
 * hidden-app selection or library settings.
 */
package com.model.creative.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.mediation.R;
import com.welrovan.select.activities.SelectAppsActivity;
import com.model.creative.launcher.allapps.AppListContainerView;
import com.model.creative.launcher.compat.LauncherActivityInfoCompat;
import com.model.creative.launcher.compat.LauncherAppsCompat;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.data.DrawerSortByFavoriteManager;
import com.model.creative.launcher.drawable.BezierRoundCornerDrawable;
import com.model.creative.launcher.gesture.FlingGesture;
import com.model.creative.launcher.hideapps.App;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.pref.LibrarySettingActivity;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.launcher.widget.SimpleDropDownAdapter;
import com.model.creative.launcher.widget.SimpleSpinner;

import app.util2.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements FlingGesture.FlingListener for the fling that opens search,
 * SimpleSpinner.OnDropDownListener for the overflow menu, and Insettable so the bottom system
 * inset becomes padding.
 */
public final class OSAppLibraryLayout extends FrameLayout
  implements FlingGesture.FlingListener, SimpleSpinner.OnDropDownListener, Insettable
{
  private AppListContainerView mAppListContainerView;
  private View mAppLibrary;
  /**
   * Set true by every background rebuild and cleared once updateAppList has run, so the search
   * list is reloaded lazily the next time it is shown rather than on every rebuild.
   */
  private boolean needRefreshAppList;
  ArrayList<App> mHideAppList = new ArrayList();
  ArrayList<App> mHideAppListCopy = new ArrayList();
  ArrayList<App> mSelectedAppList = new ArrayList();
  boolean isDark = false;
  OSAppLibraryFolderListAdapter adapter;
  /**
   * Folder views kept across rebuilds, keyed by FolderInfo; entries whose key no longer appears in
   * mFolderInfos are dropped on each refresh. Touched only in the step posted to mHandler.
   */
  private HashMap<FolderInfo, Folder> mFolderMap = new HashMap<FolderInfo, Folder>();
  /**
   * The list the adapter reads; it is cleared and refilled in place, so the adapter built on the
   * first rebuild keeps a valid reference.
   */
  private ArrayList<FolderInfo> mFolderInfos = new ArrayList<FolderInfo>();
  /**
   * Filled on the background thread during a rebuild and emptied once its contents are copied into
   * mFolderInfos; inRefreshing keeps two rebuilds from filling it at once.
   */
  private ArrayList<FolderInfo> mTempFolderInfos = new ArrayList<FolderInfo>();
  /**
   * Bound to the thread that constructs the view; rebuild results are posted through it.
   */
  private Handler mHandler = new Handler();
  /**
   * True from the start of initUIOnThread until the posted step finishes; calls arriving in
   * between are ignored, not queued.
   */
  private boolean inRefreshing = false;
  // newest installed first
  private Comparator<ShortcutInfo> comparator = new Comparator<ShortcutInfo>() {
        @Override
        public final int compare(ShortcutInfo info, ShortcutInfo other) {
            // Example: A installed at 2000 and B at 1000 gives compare(A, B) = -1, so A sorts
            // first; equal times give 0 and keep their relative order.
            long installTime = info.firstInstallTime;
            long otherInstallTime = other.firstInstallTime;
            if (installTime > otherInstallTime) {
                return -1;
            }
            return installTime < otherInstallTime ? 1 : 0;
        }
    };
  BroadcastReceiver receiver;
  /**
   * Keeps the receiver from being registered twice or unregistered while not registered; set in
   * the constructor and then toggled by attach and detach.
   */
  private boolean mReceiverRegistered;
  RecyclerView recyclerView;
  private Launcher mLauncher;

    private int mTouchSlop;
    View libraryLayout;
    SimpleSpinner libraryMore;
    View searchBar;
    View searchBarBg;
    TextView searchBarSummary;
    View searchDivider;
    /**
     * mInitialMotionX/Y hold the ACTION_DOWN position; mLastMotionX/Y hold the position of the
     * previous event, not the current one.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionY;
    private float mInitialMotionX;

    private FlingGesture mFlingGesture;


  /**
   * Needs the Launcher itself, since it later reads its model, drag controller and current focus.
   * Inflates the layout, styles the search bar for night mode, wires the grid, its spacing and the
   * fading divider, fills the menu, starts the first rebuild and registers the refresh receiver.
   */
  public OSAppLibraryLayout(Launcher launcher) {
      super(launcher);
      mLauncher = launcher;
      ViewConfiguration configuration = ViewConfiguration.get(launcher);
      // The paging touch slop is the distance a finger must travel before onInterceptTouchEvent
      // counts a move as a slide.
      this.mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
      isDark = SettingData.getNightModeEnable(mLauncher);
      ((LayoutInflater)mLauncher.getSystemService("layout_inflater")).inflate(R.layout.app_library, this);
      this.libraryLayout = findViewById(R.id.app_library_container);
      // Setting a click listener makes the container clickable, so taps on its empty parts are
      // consumed here and do not reach views underneath.
      this.libraryLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {}
      });
      this.recyclerView = (RecyclerView)findViewById(R.id.folder_library_container);
      // Two columns; the item decoration below relies on this by taking the position modulo 2.
      this.recyclerView.setLayoutManager(new GridLayoutManager(this.mLauncher, 2));
      this.libraryMore = (SimpleSpinner) findViewById(R.id.library_more);
      this.searchBar = findViewById(R.id.library_search_bar);
      this.searchBarBg = findViewById(R.id.library_search_bar_bg);
      this.searchBarBg.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
              showSearch(true);
          }
      });
      this.searchBarSummary = (TextView) findViewById(R.id.library_search_bar_summary);
      BezierRoundCornerDrawable bezierRoundCornerDrawable = new BezierRoundCornerDrawable();
      bezierRoundCornerDrawable.setRadius(getResources().getDimension(R.dimen.search_bar_corner_radius));
      Drawable drawable = getResources().getDrawable(R.drawable.ic_search);
      // Night mode gives the bar a dark background and tints text, icon and menu button; the light
      // branch leaves the menu button untinted.
      if (isDark) {
          bezierRoundCornerDrawable.setColor(getResources().getColor(R.color.folder_bg_dark));
          this.searchBarSummary.setTextColor(-1426063361);
          drawable.setColorFilter(-1275068417, PorterDuff.Mode.SRC_IN);
          this.libraryMore.setColorFilter(-1426063361, PorterDuff.Mode.SRC_IN);
      } else {
          bezierRoundCornerDrawable.setColor(getResources().getColor(R.color.folder_bg_white));
          this.searchBarSummary.setTextColor(-1);
          drawable.setColorFilter(-1275068417, PorterDuff.Mode.SRC_IN);
      }
      this.searchBarSummary.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      this.searchBarBg.setBackgroundDrawable(bezierRoundCornerDrawable);
      this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
          @Override
          public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
              // 0 for the left column, 1 for the right.
              int childAdapterPosition = recyclerView.getChildAdapterPosition(view) % 2;
              // Total gap between the two columns is 7.8% of the list width. With width 1000, i =
              // 78: column 0 gets left 0 and right 39, column 1 gets left 39 and right 0, so
              // columns sit 78 px apart with no outer margin.
              int i = (int)(OSAppLibraryLayout.this.recyclerView.getMeasuredWidth() * 0.078f);
              rect.left = (i * childAdapterPosition) / 2;
              rect.right = i - (childAdapterPosition + 1) * i / 2;
              // Top spacing is the same gap minus 20dp; with i = 78 and 20dp = 60 px, top is 18
              // px. A gap smaller than 20dp gives a negative top, pulling rows together.
              int pxFromDp = Utilities.pxFromDp(20.0f, OSAppLibraryLayout.this.getResources().getDisplayMetrics());
              if (pxFromDp > 0) {
                  rect.top = i - pxFromDp;
              }
          }
      });
      this.mFlingGesture = new FlingGesture();
      this.mFlingGesture.setListener(this);
      this.searchDivider = findViewById(R.id.library_divider);
      this.searchDivider.setAlpha(0.0f);
      // The divider fades in over the first 20dp of scrolling.
      final float pxFromDp = Utilities.pxFromDp(20.0f, getResources().getDisplayMetrics());
      this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
              // Alpha is scrolled distance divided by 20dp, clamped to 0..1; with 20dp = 60 px, 30
              // px scrolled gives 0.5 and 90 px gives 1.
              int absTop = absTop(recyclerView);
              float alpha = Math.min(1.0f, absTop / pxFromDp);
              float clampedAlpha = Math.max(0.0f, alpha);
              searchDivider.setAlpha(clampedAlpha);
          }


          // Estimates scrolled distance as the first visible item's height times its adapter
          // position, minus its top offset; position 0 with top -30 gives 30. Returns 0 with no
          // layout manager or no laid-out first view.
          public int absTop(RecyclerView recyclerView) {
              LinearLayoutManager linearLayoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
              if (linearLayoutManager != null) {
                  int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                  View firstVisibleView = linearLayoutManager.findViewByPosition(findFirstVisibleItemPosition);
                  if (firstVisibleView != null) {
                      return firstVisibleView.getHeight() * findFirstVisibleItemPosition - firstVisibleView.getTop();
                  }
                  return 0;
              }
              return 0;
          }
      });
      // The search list is handed this layout so it can call back into it.
      this.mAppListContainerView = (AppListContainerView)findViewById(R.id.os_app_library_search_list_container);
      this.mAppListContainerView.setOsAppLibraryLayout(this);
      this.mAppLibrary = findViewById(R.id.os_app_library_container);
      // Menu ids 201 and 202 are the values matched in onDropDownItemClick.
      if (this.libraryMore != null) {
          ArrayList<SimpleDropDownAdapter.DropDownItem> arrayList = new ArrayList<SimpleDropDownAdapter.DropDownItem>();
          arrayList.add(new SimpleDropDownAdapter.DropDownItem(this.getResources().getString(R.string.hide_apps), 201, R.drawable.ic_hide));
          arrayList.add(new SimpleDropDownAdapter.DropDownItem(this.getResources().getString(R.string.action_settings), 202, R.drawable.ic_setting));
          this.libraryMore.setSpinnerAdapter(new SimpleDropDownAdapter(this.mLauncher, arrayList));
          this.libraryMore.setOnDropDownListener(this);
      }
      // The first rebuild runs before the receiver exists, so the initial fill never depends on a
      // broadcast.
      this.initUIOnThread();
      this.receiver = new BroadcastReceiver() {
          @Override
          public final void onReceive(Context context, Intent intent) {
              if (TextUtils.equals(intent.getAction(), "action_refresh_library")) {
                  OSAppLibraryLayout.this.initUIOnThread();
              }
          }
      };
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("action_refresh_library");
      // Registered at construction, so broadcasts sent before the view is first attached still
      // rebuild; the flag keeps onAttachedToWindow from registering a second time.
      getContext().registerReceiver(this.receiver, intentFilter);
      this.mReceiverRegistered = true;
  }

  @Override
  protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Only re-registers after a detach has unregistered the receiver.
      if (!this.mReceiverRegistered && this.receiver != null) {
          IntentFilter intentFilter = new IntentFilter();
          intentFilter.addAction("action_refresh_library");
          getContext().registerReceiver(this.receiver, intentFilter);
          this.mReceiverRegistered = true;
      }
  }

  @Override
  protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Unregistering on detach pairs with the registration above; the flag makes repeated
      // detaches harmless.
      if (this.mReceiverRegistered && this.receiver != null) {
          getContext().unregisterReceiver(this.receiver);
          this.mReceiverRegistered = false;
      }
  }

  /**
   * Resolves the intent to a launcher activity for the current user. If it resolves and the app is
   * not hidden, sets the component on the caller's intent, loads title and icon, and appends the
   * shortcut while the list holds fewer than 8. Unresolved intents and hidden apps add nothing.
   */
  private void addCommonSuggest(ArrayList<ShortcutInfo> addSuggestShortCut, IconCache iconCache, Intent intent) {
      ShortcutInfo shortcutInfo;
      LauncherActivityInfoCompat resolve = LauncherAppsCompat.getInstance(getContext()).resolveActivity(intent, UserHandleCompat.myUserHandle());

      if (resolve != null && resolve.getComponentName() != null) {
          shortcutInfo = new ShortcutInfo();
          intent.setComponent(resolve.getComponentName());
          shortcutInfo.intent = intent;
          shortcutInfo.user = resolve.getUser();
          // Hidden apps are read from settings on each call and matched with App.equal against the
          // new shortcut.
          ArrayList<App> hideApps = SettingData.getHideApps(getContext());
          for (App app : hideApps) {
              if (app.equal(shortcutInfo)) {
                  return;
              }
          }
          iconCache.getTitleAndIcon(shortcutInfo, resolve.getComponentName(), resolve, UserHandleCompat.myUserHandle(), false);
          if (addSuggestShortCut.size() < 8) {
              addSuggestShortCut.add(shortcutInfo);
          }
      }
  }

    /**
     * Takes the folder snapshot and shortcut list on the calling thread, then builds
     * mTempFolderInfos in the background and applies it on mHandler's thread. Returns at once when
     * a rebuild is already running.
     */
    final void initUIOnThread() {
        final HashMap<Long, FolderInfo> mSortedAppLibrary;
        final ArrayList<ShortcutInfo> mHistoryShortCuts;

        if (!inRefreshing) {
            inRefreshing = true;
            HashMap<Long, FolderInfo> sAppLibraryFolders = LauncherModel.sAppLibraryFolders;
            // Cloned under the model's lock so background iteration cannot race model updates; the
            // clone is shallow, so the FolderInfo objects themselves are shared with the model.
            synchronized (sAppLibraryFolders) {
                mSortedAppLibrary = (HashMap <Long, FolderInfo>)sAppLibraryFolders.clone();
            }
            // Fetched before the background task starts; that task later sorts this list in place.
            mHistoryShortCuts = mLauncher.getModel().getAppLibraryShortcuts(mLauncher);
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    // Set before any work, so the search list reloads on its next showing even
                    // when it is hidden as this rebuild finishes.
                    needRefreshAppList = true;
                    mTempFolderInfos.clear();
                    Iterator<FolderInfo> iterator = mSortedAppLibrary.values().iterator();
                    while (iterator.hasNext()) {
                        FolderInfo folderInfo = iterator.next();
                        // Empty folders are left out of the library.
                        if (folderInfo.contents.size() > 0) {
                            mTempFolderInfos.add(folderInfo);
                        }
                    }
                    Collections.sort(mTempFolderInfos, LauncherModel.getAppNameComparator());
                    // The folder whose id matches the stored "other" id is moved to the end. Its
                    // title becomes "Other Apps" only when it is exactly "Other", and this changes
                    // the shared FolderInfo.
                    long mainOtherId = SettingData.getAppLibraryOtherFolderId(OSAppLibraryLayout.this.getContext());
                    int other = -1;
                    for (int i = 0; i < mTempFolderInfos.size(); ++i) {
                        if (mainOtherId == mTempFolderInfos.get(i).id) {
                            other = i;
                            break;
                        }
                    }
                    if (other >= 0) {
                        FolderInfo removeOther = mTempFolderInfos.remove(other);
                        if (TextUtils.equals(removeOther.title, "Other")) {
                            removeOther.title = "Other Apps";
                        }
                        mTempFolderInfos.add(removeOther);
                    }

                    //添加最近新安装的app
                    FolderInfo recentInstallFolder = new FolderInfo();
                    recentInstallFolder.title = OSAppLibraryLayout.this.getResources().getString(R.string.recent_added_apps);
                    // Id -111 marks a folder built here rather than from the model;
                    // createOSApplibraryFolder makes such folders read-only.
                    recentInstallFolder.id = -111L;
                    // Favorites are joined with ';' into one string, and a package is skipped when
                    // its name appears anywhere in it. For example, an entry "com.a/com.a.Main"
                    // excludes package com.a.
                    ArrayList<String> favoriteList = DrawerSortByFavoriteManager.getInstance(OSAppLibraryLayout.this.mLauncher).getRecentsFavoriteList(-1);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < favoriteList.size(); i++) {
                        builder.append(favoriteList.get(i));
                        builder.append(";");
                    }

                    // Stays 0 when the launcher's own package info cannot be read.
                    long firstInstallTimeLauncher = 0;
                    try {
                         firstInstallTimeLauncher = mLauncher.getPackageManager().getPackageInfo(mLauncher.getPackageName(), 0).firstInstallTime;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                    }

                    // Threshold is the earlier of the launcher's first install and six hours ago.
                    // Launcher installed ten days ago: everything installed since then counts.
                    // Installed two hours ago: the six-hour mark is used. If the lookup failed,
                    // the threshold is 0 and every app passes.
                    long recent = System.currentTimeMillis() - 1000*60*60*6;
                    recent = Math.min(firstInstallTimeLauncher, recent);

                    String builderString = new String(builder);
                    // Newest first, so the first 8 shortcuts that pass are the most recently
                    // installed.
                    Collections.sort(mHistoryShortCuts, comparator);
                    for (int i = 0; i < mHistoryShortCuts.size(); i++) {
                        if (recentInstallFolder.contents.size() >= 8) {
                            break;
                        }
                        ShortcutInfo info = mHistoryShortCuts.get(i);
                        if (!builderString.contains(info.intent.getComponent().getPackageName()) && info.firstInstallTime > recent) {
                            // A copy is added, so the folder does not share ShortcutInfo objects
                            // with the model's list.
                            recentInstallFolder.add(new ShortcutInfo(mLauncher, info));
                        }
                    }

                    if (recentInstallFolder.contents.size() != 0) {
                        // Added at the front only when non-empty; the suggestions folder inserted
                        // at index 0 later pushes it to second place.
                        mTempFolderInfos.add(0, recentInstallFolder);
                    }

                    ArrayList<ShortcutInfo> addSuggestShortCut = new ArrayList<ShortcutInfo>();
                    ArrayList<String> temp = DrawerSortByFavoriteManager.getInstance(OSAppLibraryLayout.this.getContext()).getRecentsFavoriteList(16);
                    IconCache mIconCache = LauncherAppState.getInstance(OSAppLibraryLayout.this.getContext()).getIconCache();
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.title = OSAppLibraryLayout.this.getResources().getString(R.string.folder_name_suggestions);
                    folderInfo.id = -111L;
                    // Each favorite is a flattened component name. Unparsable entries and
                    // components already added are skipped, and an entry is kept only if its
                    // package appears among the history shortcuts, up to 8 suggestions.
                    if (temp.size() > 0) {
                        LauncherAppsCompat launcherAppsCompat = LauncherAppsCompat.getInstance(OSAppLibraryLayout.this.getContext());
                        for (int i = 0; i < temp.size(); i++) {
                            Intent intent = new Intent("android.intent.action.MAIN", null);
                            intent.addCategory("android.intent.category.LAUNCHER");
                            ComponentName componentName = ComponentName.unflattenFromString(temp.get(i));
                            if (componentName != null) {
                                boolean exist = false;
                                for (ShortcutInfo added : addSuggestShortCut) {
                                    try {
                                        if (added.intent.getComponent().equals(componentName)) {
                                            exist = true;
                                            break;
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                if (!exist) {
                                    ShortcutInfo shortcutInfo = new ShortcutInfo();
                                    intent.setComponent(componentName);
                                    // Title and icon are loaded before the package check below, so
                                    // they are fetched even for entries that end up not added.
                                    mIconCache.getTitleAndIcon(shortcutInfo, componentName, launcherAppsCompat.resolveActivity(intent, UserHandleCompat.myUserHandle()), UserHandleCompat.myUserHandle(), false);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    shortcutInfo.intent = intent;
                                    if (addSuggestShortCut.size() < 8) {
                                        // One entry is added for the first matching history
                                        // shortcut only, keeping within the cap of 8.
                                        for (ShortcutInfo historyShortcut : mHistoryShortCuts) {
                                            if (historyShortcut.intent.getComponent().getPackageName().equals(shortcutInfo.intent.getComponent().getPackageName())) {
                                                addSuggestShortCut.add(shortcutInfo);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // With fewer than 8 suggestions, the folder is topped up in a fixed order:
                    // settings, themes, gallery, calendar, camera, email, music and store. Each
                    // addition still respects the cap of 8.
                    if (addSuggestShortCut.size() < 8) {
                        ShortcutInfo settingShortcut = new ShortcutInfo();
                        settingShortcut.isUriShortcut = true;
                        settingShortcut.title = OSAppLibraryLayout.this.getContext().getResources().getString(2131886830);
                        // Both URI shortcuts use intents built by AppUtil for this launcher's
                        // package; their icons are drawn from local resources.
                        settingShortcut.intent = AppUtil.getIntent("com.model.creative.launcher", "launcher_setting");
                        settingShortcut.mIcon = Utilities.createIconBitmap(OSAppLibraryLayout.this.getContext().getResources().getDrawable(2131231967), OSAppLibraryLayout.this.getContext());
                        if (addSuggestShortCut.size() < 8) {
                            addSuggestShortCut.add(settingShortcut);
                        }
                        ShortcutInfo themeShortcut = new ShortcutInfo();
                        themeShortcut.isUriShortcut = true;
                        themeShortcut.title = OSAppLibraryLayout.this.getContext().getResources().getString(R.string.themes);
                        themeShortcut.intent = AppUtil.getIntent("com.model.creative.launcher", "theme");
                        themeShortcut.mIcon = Utilities.createIconBitmap(OSAppLibraryLayout.this.getContext().getResources().getDrawable(R.drawable.ic_themes), OSAppLibraryLayout.this.getContext());
                        if (addSuggestShortCut.size() < 8) {
                            addSuggestShortCut.add(themeShortcut);
                        }
                        PackageManager packageManager = OSAppLibraryLayout.this.getContext().getPackageManager();
                        Intent galleryIntent = AppUtil.getGalleryIntent(packageManager);
                        if (galleryIntent != null) {
                            addCommonSuggest(addSuggestShortCut, mIconCache, galleryIntent);
                        }
                        Intent calenderIntent = AppUtil.getCalenderIntent(packageManager);
                        if (calenderIntent != null) {
                            addCommonSuggest(addSuggestShortCut, mIconCache, calenderIntent);
                        }
                        Intent cameraIntent = AppUtil.getCameraIntent(packageManager);
                        if (cameraIntent != null) {
                            addCommonSuggest(addSuggestShortCut, mIconCache, cameraIntent);
                        }
                        Intent emailIntent = AppUtil.getEmailIntent(packageManager);
                        if (emailIntent != null) {
                            addCommonSuggest(addSuggestShortCut, mIconCache, emailIntent);
                        }
                        // The music intent is built here, so unlike the AppUtil intents above it
                        // needs no null check; addCommonSuggest skips it when nothing resolves.
                        Intent musicIntent = new Intent("android.intent.action.MAIN");
                        musicIntent.addCategory("android.intent.category.APP_MUSIC");
                        addCommonSuggest(addSuggestShortCut, mIconCache, musicIntent);
                        addCommonSuggest(addSuggestShortCut, mIconCache, AppUtil.getGPIntent());
                    }
                    // The suggestions folder is always placed first, even when it ends up empty.
                    folderInfo.contents.clear();
                    for (ShortcutInfo suggestShortcut : addSuggestShortCut) {
                        folderInfo.add(suggestShortcut);
                    }
                    mTempFolderInfos.add(0, folderInfo);

                    // Runs on mHandler's thread; this is the only step that touches mFolderInfos,
                    // mFolderMap and the adapter.
                    mHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Copied in place so the adapter's list reference stays valid.
                            mFolderInfos.clear();
                            mFolderInfos.addAll(mTempFolderInfos);
                            mTempFolderInfos.clear();

                            ArrayList<FolderInfo> removeList = new ArrayList<FolderInfo>();
                            // Collects map keys missing from the new list, compared with equals,
                            // and then removes them, so Folder views of vanished folders are
                            // released.
                            for (FolderInfo folderInfo : mFolderMap.keySet()) {
                                boolean exist = false;
                                for (FolderInfo temp : mFolderInfos) {
                                    if (folderInfo.equals(temp)) {
                                        exist = true;
                                        break;
                                    }
                                }
                                if (!exist) {
                                    removeList.add(folderInfo);
                                }
                            }
                            for (FolderInfo folderInfo : removeList) {
                                mFolderMap.keySet().remove(folderInfo);
                            }

                            // A FolderInfo already in the map keeps its Folder view; new ones get
                            // a freshly inflated folder. createOSApplibraryFolder returns null
                            // only for a null FolderInfo.
                            for (int i= 0; i < mFolderInfos.size(); ++i) {
                                Folder folder = mFolderMap.get(mFolderInfos.get(i));
                                if (folder == null) {
                                    folder = createOSApplibraryFolder(mFolderInfos.get(i));
                                }
                                if (folder != null) {
                                    mFolderMap.put(mFolderInfos.get(i), folder);
                                }
                            }

                            // The adapter is created once, on the first rebuild; later rebuilds
                            // only notify it.
                            if (adapter == null) {
                                adapter = new OSAppLibraryFolderListAdapter(mFolderMap, mFolderInfos);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // an open search list shows the apps installed and uninstalled meanwhile
                            if (mAppListContainerView.getVisibility() == View.VISIBLE) {
                                // Refreshing here clears the pending flag, so the next showSearch
                                // does not reload again.
                                updateAppList();
                                needRefreshAppList = false;
                            }
                            inRefreshing = false;
                        }
                    });
                }
            });
        }
        return;
    }
    /**
     * Inflates a Folder, marks it as a library folder, gives it the launcher's drag controller and
     * binds the FolderInfo. Returns null for null input.
     */
    private Folder createOSApplibraryFolder(FolderInfo folderInfo) {
        if (folderInfo == null) {
            return null;
        }

        Folder folder = Folder.fromXml(LayoutInflater.from(mLauncher));
        folder.isOSAppLibraryFolder = true;

        // The synthetic suggestion and recent folders carry id -111 and become read-only.
        if (folderInfo.id == -111) {
            folder.isOnlyRead = true;
        }

        folder.mDragController = mLauncher.getDragController();

        folder.bind(folderInfo);

        return folder;
    }

    @Override
    public final void OnFling(int direction) {
        switch (direction) {
            // Only direction 4 is handled; it opens the search list when it is hidden. Other
            // directions do nothing.
            case 4: {
                if (mAppListContainerView.getVisibility() != View.VISIBLE) {
                    showSearch(true);
                }
                break;
            }
        }
    }

    @Override
    public final void onDropDownItemClick(SimpleDropDownAdapter.DropDownItem item) {
        // Id 201 opens app selection for hiding. The current hidden packages are passed joined
        // with ';' as the preselection, with request code 72. Any other id opens
        // LibrarySettingActivity.
        if (item.id == 201) {
            ArrayList<App> hideApps = SettingData.getHideApps(mLauncher);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < hideApps.size(); i++) {
                builder.append(hideApps.get(i).getPackageName());
                builder.append(";");
            }
            SelectAppsActivity.launchFromLauncher(mLauncher, mLauncher.getString(2131887730), null, builder.toString(), 72, false);
        } else{
            mLauncher.startActivity(new Intent(mLauncher, LibrarySettingActivity.class));
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        mFlingGesture.ForwardTouchEvent(motionEvent);
        return true;
    }

    /**
     * Hides the keyboard through whichever view in the launcher window has focus; does nothing
     * when no view is focused.
     */
    public final void hideSoftInput() {
        View currentFocus = mLauncher.getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        float dy;
        float dx;
        float absdy;
        float absdx;
        boolean sliding = false;
        boolean intercept = false;

        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 2) {
                dy = this.mLastMotionY - this.mInitialMotionY;
                dx = this.mLastMotionX - this.mInitialMotionX;
                absdx = Math.abs(dx);
                absdy = Math.abs(dy);
                // With a slop of 16, a move 40 px down and 5 px sideways counts as a downward
                // slide; 40 px down and 20 px sideways does not.
                if (absdy > (float) this.mTouchSlop && dy > 0.0f && absdx < (float) this.mTouchSlop) {
                    sliding = true;
                    intercept = true;
                }
                // A leftward swipe also clears any earlier slide result, so a gesture meeting both
                // tests is never intercepted.
                if (absdx > (float) this.mTouchSlop && dx < 0.0f && absdy < (float) this.mTouchSlop) {
                    if (mAppListContainerView.getVisibility() == View.VISIBLE) {
                        hideSoftInput();
                        this.showSearch(false);
                    }
                    sliding = false;
                    intercept = false;
                }
            }
        } else {
            this.mInitialMotionX = motionEvent.getX();
            this.mInitialMotionY = motionEvent.getY();
        }

        // Stored after the comparison, so the next move event measures this position against the
        // start.
        this.mLastMotionX = motionEvent.getX();
        this.mLastMotionY = motionEvent.getY();

        // a downward slide is only taken while the list is hidden and already scrolled to the top
        if (sliding && (mAppListContainerView.getVisibility() == View.VISIBLE || this.recyclerView.canScrollVertically(-1))) {
            intercept = false;
        }
        return intercept;
    }

    public final void refresh() {
        this.initUIOnThread();
    }

    @Override
    public final void setInsets(Rect rect) {
        // Only the bottom inset is applied; the other sides are set to zero padding.
        this.setPadding(0, 0, 0, rect.bottom);
    }

    /**
     * Opening the search list reloads apps first only when a rebuild has happened since the last
     * load. Showing one view always hides the other.
     */
    public final void showSearch(boolean b) {
        if (b && needRefreshAppList) {
            updateAppList();
            needRefreshAppList = false;
        }
        if (b) {
            mAppLibrary.setVisibility(View.GONE);
            mAppListContainerView.setVisibility(View.VISIBLE);
            mAppListContainerView.show();
        } else {
            mAppLibrary.setVisibility(View.VISIBLE);
            mAppListContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the search list a shallow copy of the model's all-apps data, so later model changes do
     * not alter the list it holds.
     */
    public final void updateAppList() {
        LauncherModel model = LauncherAppState.getInstance(getContext()).getModel();
        mAppListContainerView.setApps((ArrayList)model.mBgAllAppsList.data.clone());
        // filtered again by the text typed in it
        mAppListContainerView.afterTextChanged(((android.widget.EditText) mAppListContainerView.findViewById(R.id.edit_text)).getText());
    }

}
