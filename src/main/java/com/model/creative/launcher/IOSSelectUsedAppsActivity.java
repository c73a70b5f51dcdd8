/*
 * Shows the launcher's apps as two lists, a chosen list the user can reorder by long-press
 * dragging and a name-sorted list of the rest, and returns the chosen components in order as the
 * "selected_apps" result. onCreate seeds select from LauncherProvider.mCommonFavorite, computing
 * it on a background thread when that is empty. It then polls each second until the model reports
 * all apps loaded, builds selectedInfos and unselectedInfos and hands them to the two adapters.
 * onAppAdded, onAppRemoved and onItemMoveListener refresh the lists and rebuild select from
 * selectedInfos, and updateRuler maps each section of the unselected list to its first row so
 * RulerView taps can scroll the ScrollView there.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AlphabeticIndexCompat;
import com.model.creative.launcher.widget.RulerView;
import com.umeng.analytics.MobclickAgent;

import app.util2.BackgroundExecutor;
import itemtouch.ItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class IOSSelectUsedAppsActivity extends Activity implements MostUsedListAdapter.updataControls, MostUsedMoreListAdapter.updataControls, RulerView.OnRulerChangeListener {

    /**
     * Static, so the OS14 values set in onCreate stay in force for later instances in the same
     * process. Done refuses to finish with fewer than mMinSelected chosen while at least that many
     * apps exist.
     */
    public static int mMinSelected = 19;
    public static int mMaxSelected = 31;
    TextView selectAppsNumber;
    TextView selectAppsNumberEnd;
    Button selectDone;
    Button selectCancel;
    View selectGap;
    /**
     * Starts as a copy of LauncherProvider.mCommonFavorite minus components placed in container
     * -101; each pick, removal or drag rebuilds it from selectedInfos.
     */
    ArrayList<ComponentName> select;
    ArrayList<AppInfo> selectedInfos = new ArrayList<>();
    /**
     * Null until the load has run.
     */
    ArrayList<AppInfo> unselectedInfos;
    /**
     * Stays empty until the model has loaded, and Done refuses while it is empty.
     */
    ArrayList<AppInfo> allApps = new ArrayList<>();
    SwipeMenuRecyclerViewMostUsed selectedRecyclerView;
    RecyclerView unselectedRecyclerView;
    View mProgressBar;
    MostUsedListAdapter selectedAdapter;
    MostUsedMoreListAdapter unselectedAdapter;

    ScrollView mMainGroup;
    View mMainHeader;
    RulerView mRulerView;
    private boolean isDark;
    private AlphabeticIndexCompat mIndexer;

    /**
     * Section name mapped to the index in unselectedInfos of its first app, filled by updateRuler.
     */
    private HashMap<String, Integer> mSectionMap = new HashMap<>();
    private boolean fromTidy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before setTheme and setContentView because the theme and all the colours
        // chosen below depend on isDark.
        isDark = getIntent().getBooleanExtra("isDark", false);
        fromTidy = getIntent().getBooleanExtra("extra_from_tidy", false);
        setTheme(isDark ? 2131952581 : 2131952580);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isDark)
                window.setStatusBarColor(Color.parseColor("#ff222222"));
            else
                window.setStatusBarColor(Color.parseColor("#ff42a5f5"));
        }

        setContentView(2131558439);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (isDark)
            toolbar.setBackgroundColor(Color.parseColor("#ff222222"));
        else
            toolbar.setBackgroundColor(Color.parseColor("#ff42a5f5"));

        selectAppsNumber = (TextView) findViewById(R.id.select_apps_number);
        selectAppsNumberEnd = (TextView) findViewById(R.id.select_apps_number_end);
        selectDone = (Button) findViewById(R.id.select_done);
        selectCancel = (Button) findViewById(R.id.select_cancel);
        selectGap = findViewById(R.id.select_gap);
        // OS14 mode lowers the limits to 11 and 27; the "/27" label matches the new maximum.
        if (Utilities.IS_OS14_LAUNCHER) {
            mMinSelected = 11;
            mMaxSelected = 27;
            selectAppsNumberEnd.setText("/27");
        }

        selectDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses when nothing is loaded yet, or when enough apps exist but too few are
                // chosen. With the minimum 19, 40 apps with 12 chosen shows the toast, while 10
                // apps with 3 chosen is accepted because fewer apps exist than the minimum.
                if (allApps.size() == 0
                        || (allApps.size() >= mMinSelected
                        && selectedInfos.size() < mMinSelected)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(2131886705, mMinSelected), Toast.LENGTH_SHORT).show();
                } else {

                    Intent data = new Intent();
                    // The result is the select list itself, in the order the user left it.
                    data.putParcelableArrayListExtra("selected_apps", select);
                    setResult(RESULT_OK, data);
                    // Outside tidy mode, OS14 mode also saves every unchosen component as its
                    // short string followed by ';', so two apps give "{a/.A};{b/.B};".
                    if (!fromTidy && Utilities.IS_OS14_LAUNCHER) {
                        StringBuffer os14AppsNames = new StringBuffer();
                        for (AppInfo appInfo : unselectedInfos) {
                            os14AppsNames.append(appInfo.componentName.toShortString());
                            os14AppsNames.append(";");
                        }
                        String names = os14AppsNames.toString();
                        SettingData.setOS14RemoveAppsComponentName(getApplicationContext(), names);
                    }
                    finish();
                }
            }
        });
        // Cancel and its gap appear only when opened from tidy; back presses are ignored, so
        // otherwise Done is the button that leaves.
        if (fromTidy) {
            selectCancel.setVisibility(View.VISIBLE);
            selectGap.setVisibility(View.VISIBLE);
            selectCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        mProgressBar = findViewById(R.id.progressBar);
        mMainGroup = (ScrollView) findViewById(R.id.main_group);
        mMainHeader = findViewById(R.id.main_header);
        // The lists stay hidden behind the progress view until the load below finishes.
        mProgressBar.setVisibility(View.VISIBLE);
        mMainGroup.setVisibility(View.GONE);
        mRulerView = findViewById(R.id.ios_choose_app_ruler_view);
        mRulerView.setRulerTextColor();
        mRulerView.setOnRulerChangeListener(this);

        // A new list, so removals and reorders here leave LauncherProvider.mCommonFavorite
        // unchanged.
        select = new ArrayList<>(LauncherProvider.mCommonFavorite);
        mIndexer = new AlphabeticIndexCompat(getApplicationContext());

        selectedRecyclerView = (SwipeMenuRecyclerViewMostUsed) findViewById(R.id.selectedRecyclerView);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectedRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off so both lists move with the outer ScrollView, which the ruler
        // scrolls.
        selectedRecyclerView.setNestedScrollingEnabled(false);
        selectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MyItemDecoration selectDividerItemDecoration = new MyItemDecoration(getApplicationContext());
        Drawable ickCenter = getResources().getDrawable(isDark ? 2131232727 : 2131232726);
        selectDividerItemDecoration.setDrawable(ickCenter);
        selectedRecyclerView.addItemDecoration(selectDividerItemDecoration);
        // Long-press dragging reorders the chosen list through onItemMoveListener.
        selectedRecyclerView.setLongPressDragEnabled();
        selectedRecyclerView.setOnItemMoveListener(onItemMoveListener);

        unselectedRecyclerView = (RecyclerView) findViewById(R.id.unselectedRecyclerView);
        unselectedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        unselectedRecyclerView.setHasFixedSize(true);
        unselectedRecyclerView.setNestedScrollingEnabled(false);
        unselectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MyItemDecoration unselectDividerItemDecoration = new MyItemDecoration(getApplicationContext());
        unselectDividerItemDecoration.setDrawable(getResources().getDrawable(isDark ? 2131232727 : 2131232726));
        unselectedRecyclerView.addItemDecoration(unselectDividerItemDecoration);

        // Without cached favourites, they are computed off the main thread before the load starts.
        if (select.size() == 0) {
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    final LauncherAppState app = LauncherAppState.getInstance(IOSSelectUsedAppsActivity.this);
                    // Without an app state the load never starts and the progress view stays up.
                    if (app == null) {
                        return;
                    }
                    DynamicGrid grid = app.getDynamicGrid();
                    // A missing grid is set up from the real display size; the checks below leave
                    // minSize at (1,1) and maxSize at (1000,1000), so 1 and 1000 are passed as the
                    // bounds.
                    if (grid == null) {
                        Point minSize = new Point();
                        Point maxSize = new Point();
                        if (minSize.x != 1) {
                            minSize.x = 1;
                        }
                        if (minSize.y != 1) {
                            minSize.y = 1;
                        }
                        if (maxSize.x != 1000) {
                            maxSize.x = 1000;
                        }
                        if (maxSize.y != 1000) {
                            maxSize.y = 1000;
                        }
                        final Point realSize = new Point();
                        WindowManager w =
                                (WindowManager) getWindowManager();
                        Display d = w.getDefaultDisplay();
                        try {
                            d.getRealSize(realSize);
                        } catch (Error e) {
                            // Fall back to the plain display size
                            d.getSize(realSize);
                        }
                        DisplayMetrics dm = new DisplayMetrics();
                        d.getMetrics(dm);
                        app.initDynamicGrid(IOSSelectUsedAppsActivity.this, false,
                                Math.min(minSize.x, minSize.y), Math.min(maxSize.x, maxSize.y),
                                realSize.x, realSize.y, dm.widthPixels, dm.heightPixels);
                    }
                    IconCache iconCache = app.getIconCache();
                    final LauncherProvider lp = LauncherAppState.getLauncherProvider();
                    lp.getCommonComponentName(iconCache);
                    // Copied again now that getCommonComponentName has run, replacing the empty
                    // list taken in onCreate.
                    select = new ArrayList<>(LauncherProvider.mCommonFavorite);
                    // Views and adapters are only touched on the UI thread; from there the loaded
                    // check repeats each second through mMainGroup.
                    IOSSelectUsedAppsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final LauncherModel model = app.getModel();
                            mMainGroup.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (model.mAllAppsLoaded) {
                                        allApps = new ArrayList<>(model.mBgAllAppsList.data);
                                        // Each shortcut in container -101 that has a component is
                                        // taken out of both select and allApps, so it can be
                                        // neither chosen nor listed.
                                        for (ItemInfo info : LauncherModel.sBgDataModel.workspaceItems) {
                                            if (info instanceof ShortcutInfo) {
                                                final Intent intent = info.getIntent();
                                                if (info.container == -101L
                                                        && intent != null
                                                        && intent.getComponent() != null) {
                                                    final ComponentName componentName = intent.getComponent();
                                                    select.remove(componentName);
                                                    // Walks from the end and removes only the first
                                                    // match, so one app entry goes per shortcut.
                                                    for (int i = allApps.size(); --i >= 0; ) {
                                                        final ItemInfo info1 = allApps.get(i);
                                                        if (componentName.equals(info1.componentName)) {
                                                            allApps.remove(info1);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        Collections.sort(allApps, LauncherModel.getAppNameComparator());
                                        selectedInfos.clear();
                                        // selectedInfos follows select's order, not the name
                                        // order; components with no loaded app are dropped, so
                                        // select [X, Y, Z] with Y missing gives [X, Z].
                                        for (ComponentName component : select) {
                                            for (AppInfo info : allApps) {
                                                if (component.equals(info.componentName)) {
                                                    selectedInfos.add(info);
                                                    break;
                                                }
                                            }
                                        }
                                        selectedAdapter = new MostUsedListAdapter(selectedInfos, isDark);
                                        selectedAdapter.mCallback = IOSSelectUsedAppsActivity.this;
                                        selectedRecyclerView.setAdapter(selectedAdapter);
                                        String number = getResources().getString(2131886708);
                                        selectAppsNumber.setText(String.format(number, selectedInfos.size()));
                                        // Red while below the minimum, blue otherwise;
                                        // updateSelectedCount applies the same rule.
                                        if (selectedInfos.size() < mMinSelected) {
                                            selectAppsNumber.setTextColor(0xFFFF0000);
                                        } else {
                                            selectAppsNumber.setTextColor(0xFF42A5F5);
                                        }
                                        // The rest of the apps by name; this order is what the
                                        // indices in mSectionMap refer to.
                                        unselectedInfos = new ArrayList<>(allApps);
                                        unselectedInfos.removeAll(selectedInfos);
                                        Collections.sort(unselectedInfos, LauncherModel.getAppNameComparator());
                                        unselectedAdapter = new MostUsedMoreListAdapter(unselectedInfos, selectedInfos, isDark);
                                        unselectedAdapter.mCallback = IOSSelectUsedAppsActivity.this;
                                        unselectedRecyclerView.setAdapter(unselectedAdapter);
                                        updateRuler();
                                        mProgressBar.setVisibility(View.GONE);
                                        mMainGroup.setVisibility(View.VISIBLE);
                                        mMainHeader.setVisibility(View.VISIBLE);
                                    } else {
                                        // Not loaded yet: try again in a second, with no limit on
                                        // attempts.
                                        mMainGroup.postDelayed(this, 1000);
                                    }
                                }
                            }, 1000);

                        }
                    });
                }
            };
            BackgroundExecutor.execute(r);
        } else {
            // Favourites are already cached, so the same load runs straight from the UI thread,
            // polling each second.
            final LauncherModel model = LauncherAppState.getInstance(IOSSelectUsedAppsActivity.this).getModel();
            mMainGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (model.mAllAppsLoaded) {
                        // Same steps as the background branch: drop container -101 shortcuts,
                        // sort, build both lists, fill the ruler and reveal the lists.
                        allApps = new ArrayList<>(model.mBgAllAppsList.data);
                        for (ItemInfo info : LauncherModel.sBgDataModel.workspaceItems) {
                            if (info instanceof ShortcutInfo) {
                                final Intent intent = info.getIntent();
                                if (info.container == -101L
                                        && intent != null
                                        && intent.getComponent() != null) {
                                    final ComponentName componentName = intent.getComponent();
                                    select.remove(componentName);
                                    for (int i = allApps.size(); --i >= 0; ) {
                                        final ItemInfo info1 = allApps.get(i);
                                        if (componentName.equals(info1.componentName)) {
                                            allApps.remove(info1);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        Collections.sort(allApps, LauncherModel.getAppNameComparator());
                        selectedInfos.clear();
                        for (ComponentName component : select) {
                            for (AppInfo info : allApps) {
                                if (component.equals(info.componentName)) {
                                    selectedInfos.add(info);
                                    break;
                                }
                            }
                        }
                        selectedAdapter = new MostUsedListAdapter(selectedInfos, isDark);
                        selectedAdapter.mCallback = IOSSelectUsedAppsActivity.this;
                        selectedRecyclerView.setAdapter(selectedAdapter);
                        String number = getResources().getString(2131886708);
                        selectAppsNumber.setText(String.format(number, selectedInfos.size()));
                        if (selectedInfos.size() < mMinSelected) {
                            selectAppsNumber.setTextColor(0xFFFF0000);
                        } else {
                            selectAppsNumber.setTextColor(0xFF42A5F5);
                        }
                        unselectedInfos = new ArrayList<>(allApps);
                        unselectedInfos.removeAll(selectedInfos);
                        Collections.sort(unselectedInfos, LauncherModel.getAppNameComparator());
                        unselectedAdapter = new MostUsedMoreListAdapter(unselectedInfos, selectedInfos, isDark);
                        unselectedAdapter.mCallback = IOSSelectUsedAppsActivity.this;
                        unselectedRecyclerView.setAdapter(unselectedAdapter);
                        updateRuler();
                        mProgressBar.setVisibility(View.GONE);
                        mMainGroup.setVisibility(View.VISIBLE);
                        mMainHeader.setVisibility(View.VISIBLE);
                    } else {
                        mMainGroup.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored on this screen
    }

    @Override
    public void onRulerChange(String data) {
        if (unselectedRecyclerView == null || mSectionMap == null) {
            return;
        }
        // Rows are taken as 51dp tall, so a section first at index 4 scrolls to scrollOffset plus
        // 4 × 51dp in pixels.
        Integer position = mSectionMap.get(data);
        if (position != null && position >= 0) {
            mMainGroup.scrollTo(0, scrollOffset + Utilities.pxFromDp(51, getResources().getDisplayMetrics()) * position);
        }else if (TextUtils.equals("+",  data)) {
            mMainGroup.scrollTo(0, 0);
        }
    }

    /**
     * Pixels from the top of the scroll content to the first unselected row, measured by
     * updateRuler.
     */
    int scrollOffset = 0;

    @Override
    public void removeRulerChange() {
    }

    /** An app was taken out of the chosen list: it goes back among the others. */
    @Override
    public void onAppRemoved(AppInfo info) {
        // Re-sorting keeps the name order that the ruler indices rely on.
        unselectedInfos.add(info);
        Collections.sort(unselectedInfos, LauncherModel.getAppNameComparator());
        unselectedAdapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /** An app of the others was added to the end of the chosen list. */
    @Override
    public void onAppAdded(AppInfo info) {
        selectedAdapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /**
     * Makes the ruler's letters, their rows and the offset of the others' list from the lists as
     * they are: at the load and after each pick or removal.
     */
    void updateRuler() {
        // Only the first index of each section is kept, so sections A, A, B at indices 0 to 2 map
        // A to 0 and B to 2, and the ruler reads "+AB".
        mSectionMap.clear();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < unselectedInfos.size(); i++) {
            String title = mIndexer.computeSectionName(unselectedInfos.get(i).title);
            if (!mSectionMap.containsKey(title)) {
                mSectionMap.put(title, i);
                sb.append(title);
            }
        }
        mRulerView.changeValue("+" + sb.toString());
        mRulerView.setVisibility(View.VISIBLE);
        // After a second, once layout has measured the views, scrollOffset becomes 29dp plus the
        // heights of every child of the scroll content except the last. Ruler taps before then use
        // the offset measured before (0 after the load).
        mMainGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollOffset = Utilities.pxFromDp(29, getResources().getDisplayMetrics());
                ViewGroup mainGroup = (ViewGroup) mMainGroup.getChildAt(0);
                for (int j = 0; j < mainGroup.getChildCount() - 1; j++) {
                    scrollOffset += mainGroup.getChildAt(j).getMeasuredHeight();
                }
            }
        }, 1000);
    }

    /** Rebuilds the returned components from the chosen list and shows their count. */
    void updateSelectedCount() {
        // Rebuilt after each change so the returned order matches the chosen list.
        select.clear();
        for (ItemInfo ai : selectedInfos) {
            select.add(ai.componentName);
        }
        selectAppsNumber.setText(String.format(getResources().getString(2131886708), selectedInfos.size()));
        selectAppsNumber.setTextColor(selectedInfos.size() < mMinSelected ? 0xFFFF0000 : 0xFF42A5F5);
        updateRuler();
    }

    /**
     * Divider decoration that leaves a gap under every item but the last, sized by the drawable it
     * was given.
     */
    public class MyItemDecoration extends DividerItemDecoration {
        private Drawable mDivider;
        private int mOrientation;

        public MyItemDecoration(Context context) {
            super(context, VERTICAL);
            // Starts from the theme's listDivider; setDrawable replaces it.
            final TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            mDivider = a.getDrawable(0);
            a.recycle();
            mOrientation = VERTICAL;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (mDivider != null) {
                int px = 0;
                final int lastItemPosition = state.getItemCount() - 1;
                final int itemPosition = parent.getChildAdapterPosition(view);
                if (mOrientation == VERTICAL) {
                    // The last item gets no gap, so no divider space trails the list.
                    if (itemPosition < lastItemPosition) {
                        px = mDivider.getIntrinsicHeight();
                        outRect.set(0, 0, 0, px);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                } else {

                    if (itemPosition < lastItemPosition) {
                        px = mDivider.getIntrinsicWidth();
                        outRect.set(0, 0, px, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

        @Override
        public void setDrawable(@NonNull Drawable drawable) {
            super.setDrawable(drawable);
            mDivider = drawable;
        }
    }

    /**
     * Reorders the chosen list while a row is dragged.
     */
    private ItemMoveListener onItemMoveListener = new ItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition = srcHolder.getBindingAdapterPosition();
            int toPosition = targetHolder.getBindingAdapterPosition();
            // Swaps the two rows in the data and in the view, then rebuilds select so the returned
            // order follows; returning true accepts the move.
            Collections.swap(selectedInfos, fromPosition, toPosition);
            selectedAdapter.notifyItemMoved(fromPosition, toPosition);

            select.clear();
            for (ItemInfo ai : selectedInfos) {
                select.add(ai.componentName);
            }

            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder holder) {
        }
    };
}
