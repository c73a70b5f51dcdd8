/*
 * Lets the user pick launchable apps and returns the chosen component names to the caller as an
 * activity result. Callers start it through launchForResult or launchFromLauncher with intent
 * extras. onCreate fills the static cachedApps list from PickerAppInfo.allApps, or, when that is
 * empty, through LoadAppsTask on a background thread; refreshList then builds alphabet sections
 * for the scrubber and either pages of grid cells or a RecyclerView grid. Click listeners flip the
 * selected flag on the shared PickerAppInfo objects and call selectionListener, and the confirm
 * button collects every selected entry from cachedApps.
 */
package com.welrovan.select.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.welrovan.select.R;
import com.welrovan.select.view.BaseRecyclerViewScrubber;
import com.welrovan.select.view.PageLayout;
import com.welrovan.select.view.PagedView;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.compat.Api21Helper;

import adapters.AppsAdapter;
import model.PickerAppInfo;
import model.PinyinHelper;
import app.util2.ActivityLauncher;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectAppsActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and by LoadAppsTask, and it keeps its entries and
     * their selected flags between launches.
     */
    static ArrayList<PickerAppInfo> cachedApps;
    public boolean darkMode = false;
    /**
     * Chooses between the PagedView pages and the RecyclerView grid; it starts true.
     */
    public boolean usePagedLayout = true;
    /**
     * Component names preselected by the caller; they set the selected flags, and refreshList
     * shows their count in the title.
     */
    ArrayList<ComponentName> selectedComponents;
    PagedView pagedView;
    RecyclerView listView;
    TextView confirmButton;
    TextView cancelButton;
    View contentView;
    BaseRecyclerViewScrubber scrubber;
    String[] sectionTitles;
    AppsAdapter adapter;
    /**
     * Stays null unless a title is passed, so each caller checks it before use.
     */
    SelectionListener selectionListener;
    private String title;
    private View progressView;
    /**
     * The confirm button does nothing until this is set.
     */
    private boolean dataLoaded;
    private ArrayList<PickerAppInfo> loadedApps;
    private TextView titleView;
    /**
     * Selection limit for PagedItemClickListener; when no extra_max_count is passed it stays
     * Integer.MAX_VALUE, which gives no practical limit.
     */
    int maxCount;
    /**
     * Each page holds rowsPerPage * 4 apps, e.g. 5 rows give 20.
     */
    int rowsPerPage;

    public SelectAppsActivity() {
        title = "";
        selectionListener = null;
        maxCount = Integer.MAX_VALUE;
        rowsPerPage = 5;
    }

    /**
     * Uses request code 4001 and an empty title, so no selectionListener or title count is set up;
     * maxCount caps selections.
     */
    public static void launchForResult(Activity launcher, ArrayList<ComponentName> selected, int maxCount) {
        Intent intent = new Intent(launcher, SelectAppsActivity.class);
        intent.putExtra("extra_title", "");
        intent.putExtra("extra_filter_pkgs", (String) null);
        intent.putExtra("extra_selected", selected);
        intent.putExtra("extra_max_count", maxCount);
        launcher.startActivityForResult(intent, 4001);
    }

    /**
     * No max count is passed, so selections are unlimited; excludePkgs takes the
     * semicolon-terminated form matched in onCreate.
     */
    public static void launchFromLauncher(Launcher launcher, String title, ArrayList<ComponentName> selected, String excludePkgs, int requestCode, boolean darkMode) {
        Intent intent = new Intent(launcher, SelectAppsActivity.class);
        if (darkMode) {
            intent.putExtra("extra_dark_mode", true);
        }

        intent.putExtra("extra_title", title);
        intent.putExtra("extra_filter_pkgs", excludePkgs);
        intent.putExtra("extra_selected", selected);

        launcher.startActivityForResult(intent, requestCode);
    }

    // Fills every page after the first one.
    static void fillPages(SelectAppsActivity activity) {
        // The runnable fires 500 ms after refreshList; if the activity is closing by then, nothing
        // is added.
        if (activity.isFinishing()) {
            return;
        }

        // Index into cachedApps of the first app on page 1, e.g. 20 with 5 rows; it keeps rising
        // across pages, so page 2 starts at 40.
        int skip = activity.rowsPerPage * 4;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenDim = Math.min(dm.widthPixels, dm.heightPixels);

        for (int page = 1; page < activity.pagedView.getChildCount(); page++) {
            PageLayout pageLayout = (PageLayout) activity.pagedView.getChildAt(page);
            if (pageLayout == null) continue;

            // Stops when the page is full or the list runs out, so the last page may be partial,
            // e.g. 43 apps leave 3 on page 2.
            for (int i = 0; i < activity.rowsPerPage * 4 && skip < cachedApps.size(); i++, skip++) {
                PickerAppInfo appInfo = cachedApps.get(skip);

                View child = LayoutInflater.from(activity).inflate(
                        R.layout.item_select_apps_paged, pageLayout, false);
                ImageView selectIcon = child.findViewById(R.id.select_icon);
                ImageView icon = child.findViewById(R.id.icon);
                TextView label = child.findViewById(R.id.label);

                // Cells are a quarter of the shorter screen side, e.g. 270 px on a screen 1080 px
                // wide in portrait.
                int width = screenDim / 4;
                int height = width;
                // i % 4 and i / 4 place item i on a grid four wide, e.g. i = 6 gives (2, 1).
                PageLayout.LayoutParams params = new PageLayout.LayoutParams(i % 4, i / 4);
                params.height = height;
                params.width = width;

                child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                child.setTag(appInfo);

                selectIcon.setImageResource(appInfo.selected
                        ? R.drawable.ic_done : R.drawable.ic_tick_add);
                icon.setImageBitmap(appInfo.icon);
                label.setText(appInfo.label);
                // Each cell gets its own listener bound to its app and check icon, so taps here
                // enforce maxCount.
                child.setOnClickListener(new PagedItemClickListener(activity, appInfo, selectIcon));

                pageLayout.addView(child, params);
            }
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Intent intent = getIntent();
        // The dark theme has to be set before setContentView to affect the inflated layout.
        if (intent.getBooleanExtra("extra_dark_mode", false)) {
            darkMode = true;
            setTheme(R.style.AppThemeDark);
        }

        setContentView(R.layout.layout_activity_select_apps);

        title = intent.getStringExtra("extra_title");
        // Keeps Integer.MAX_VALUE when the extra is missing.
        maxCount = intent.getIntExtra("extra_max_count", maxCount);

        titleView = findViewById(R.id.title);
        // Only a non-empty title makes the title view visible and creates selectionListener, so
        // without a title there is no live count.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);

            selectionListener = new SelectionListener() {

                @Override
                public void onSelectionChanged() {
                    // Recounts the selected entries in cachedApps on each call instead of keeping
                    // a running total.
                    if (cachedApps == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(title)) {
                        int count = 0;
                        for (int i = 0; i < cachedApps.size(); i++) {
                            if (cachedApps.get(i).selected) {
                                count++;
                            }
                        }
                        // e.g. the title "Apps" with 3 of 40 apps selected becomes "Apps (3/40)".
                        titleView.setText(title + " (" + count + "/" + cachedApps.size() + ")");
                    }
                }

                @Override
                public boolean isLimitReached() {
                    int count = 0;
                    if (cachedApps != null) {
                        for (int i = 0; i < cachedApps.size(); i++) {
                            if (cachedApps.get(i).selected) {
                                count++;
                            }
                        }
                    }
                    // True once the selected count reaches maxCount, e.g. 3 selected with a
                    // maximum of 3.
                    return count >= maxCount;
                }

            };

        }

        progressView = findViewById(R.id.progress);
        listView = findViewById(R.id.list);
        pagedView = findViewById(R.id.list_paged);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        contentView = findViewById(R.id.content);
        scrubber = findViewById(R.id.scrubber);
        TextView scrubberFlag = findViewById(R.id.fast_scroller_bubble);
        scrubberFlag.setBackgroundDrawable(VectorDrawableCompat
                .create(getResources(), R.drawable.scroller_handle_bg, getTheme()));
        scrubber.setHeaderView(scrubberFlag);

        Bundle extras = intent.getExtras();
        // A missing extra leaves an empty list, so no app starts selected.
        selectedComponents = extras.getParcelableArrayList("extra_selected");
        if (selectedComponents == null) {
            selectedComponents = new ArrayList<>();
        }
        loadedApps = new ArrayList<>();

        // A cache shortened by an earlier package filter is smaller than allApps, so it is rebuilt
        // before this launch's filter runs. The clone is taken under the lock on allApps that
        // LoadAppsTask also holds while filling it. ArrayList.clone is shallow, so the
        // PickerAppInfo objects and their selected flags are shared with allApps.
        if (cachedApps == null || cachedApps.size() < PickerAppInfo.allApps.size()) {
            ArrayList<PickerAppInfo> list = PickerAppInfo.allApps;
            synchronized (list) {
                cachedApps = (ArrayList<PickerAppInfo>) PickerAppInfo.allApps.clone();
            }

            cachedApps.size();
            PickerAppInfo.allApps.size();

        }

        String excludePkgs = intent.getStringExtra("extra_filter_pkgs");
        // e.g. "x.y;p.q;" becomes ";x.y;p.q;", which contains ";p.q;", so apps of package p.q are
        // removed, while a package named "q" is not matched.
        if (!TextUtils.isEmpty(excludePkgs)) {
            // Matches are collected first and removed after the loop, since removing inside the
            // for-each would throw ConcurrentModificationException.
            ArrayList<PickerAppInfo> toRemove = new ArrayList<>();

            for (PickerAppInfo appInfo : cachedApps) {
                if (appInfo.intent != null) {
                    ComponentName cn = appInfo.intent.getComponent();
                    // Match needs the package as a whole entry followed by ";", so the filter string
                    // must end each package with a semicolon.
                    if ((";" + excludePkgs).contains(";" + cn.getPackageName() + ";")) {
                        cn.getPackageName();
                        toRemove.add(appInfo);
                    }
                }
            }
            cachedApps.removeAll(toRemove);

        }
        // Built on cachedApps even while it is still empty; LoadAppsTask later appends to that
        // same list.
        adapter = new AppsAdapter(this, listView, cachedApps);

        if (usePagedLayout) {
            listView.setVisibility(View.GONE);
            pagedView.setVisibility(View.VISIBLE);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            // Portrait screens taller than 1920 px get a sixth row, so their pages hold 24 apps.
            if (screenHeight > 1920 && screenHeight > dm.widthPixels) {
                rowsPerPage = 6;
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            pagedView.setVisibility(View.GONE);

            listView.setAdapter(adapter);
            // Four columns, the same four cells per row as the paged layout.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
            listView.setLayoutManager(layoutManager);
        }
        adapter.setSelectionListener(selectionListener);

        // An empty cache here means allApps was empty as well, so apps are loaded off the main
        // thread and refreshList runs from onPostExecute.
        if (cachedApps.size() == 0) {
            LoadAppsTask task = new LoadAppsTask(this);
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        } else {
            // The flags live on shared objects, so they are reset from this caller's list to clear
            // choices left by an earlier launch.
            for (int i = 0; i < cachedApps.size(); i++) {
                PickerAppInfo appInfo = cachedApps.get(i);
                if (selectedComponents.contains(appInfo.componentName)) {
                    appInfo.selected = true;
                } else {
                    appInfo.selected = false;
                }
            }
            // Sorting after setting the flags puts the preselected apps first.
            Collections.sort(cachedApps, new AppComparator());
            progressView.setVisibility(View.GONE);
            dataLoaded = true;

            refreshList();
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                Activity activity = SelectAppsActivity.this;
                activity.setResult(RESULT_CANCELED);
                finish();
            }

        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                Activity activity = SelectAppsActivity.this;
                // Taps before loading finishes are ignored.
                if (!dataLoaded) {
                    return;
                }
                Intent intent = new Intent();

                // The result follows cachedApps order, and packages filtered out by
                // extra_filter_pkgs are not in it.
                ArrayList<ComponentName> newSelected = new ArrayList<>();
                for (int i = 0; i < cachedApps.size(); i++) {
                    if (cachedApps.get(i).selected) {
                        newSelected.add(cachedApps.get(i).componentName);
                    }
                }
                intent.putExtra("extra_selected", newSelected);
                activity.setResult(RESULT_OK, intent);
                finish();
            }

        });

        if (darkMode) {
            cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_btn_white));
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_btn_white));
        }

    }

    /**
     * Builds the scrubber sections from cachedApps, rebuilds the pages, updates the title and
     * hides the progress view; it runs on the main thread, from onCreate or from
     * LoadAppsTask.onPostExecute.
     */
    public final void refreshList() {
        ArrayList<String> skipLetters = new ArrayList<>();
        HashMap<String, Integer> letterToPosition = new HashMap<>();
        if (cachedApps == null) {
            return;
        }

        // Each section maps to the index of its first app; when any app is selected, the sort puts
        // one at index 0, so "#" maps to 0 and covers the selected block.
        for (int i = 0; i < cachedApps.size(); i++) {
            if (cachedApps.get(i).selected) {
                if (!skipLetters.contains("#")) {
                    skipLetters.add("#");
                    letterToPosition.put("#", i);
                }
            } else {
                String c = PinyinHelper.getInstance().toPinyin(
                        cachedApps.get(i).label).toUpperCase();
                // A section is the first letter, not the whole name.
                if (c.length() > 1) {
                    c = c.substring(0, 1);
                }
                // An empty name is kept as its own section
                boolean nonLetter = (!TextUtils.isEmpty(c)
                        && !((c.charAt(0) >= 'A' && c.charAt(0) <= 'Z')
                        || (c.charAt(0) >= 'a' && c.charAt(0) <= 'z')));
                // A first character outside A to Z, e.g. a digit, groups the app under "#".
                if (nonLetter) {
                    if (!skipLetters.contains("#")) {
                        skipLetters.add("#");
                        letterToPosition.put("#", i);
                    }
                } else {
                    // Later apps with the same letter add nothing, so only the first index is
                    // kept.
                    if (!skipLetters.contains(c)) {
                        skipLetters.add(c);
                        letterToPosition.put(c, i);
                    }
                }
            }
        }
        sectionTitles = skipLetters.toArray(new String[0]);
        if (usePagedLayout) {
            scrubber.setPagedView(pagedView, rowsPerPage * 4);
        } else {
            scrubber.setRecyclerView(listView);
        }
        scrubber.setSections(sectionTitles, letterToPosition);
        adapter.notifyDataSetChanged();

        dataLoaded = true;
        if (usePagedLayout) {
            // Pages are rebuilt from scratch on each call.
            this.pagedView.removeAllViews();
            // Ceiling division, e.g. 43 apps at 20 per page: 43 / 20 = 2, plus 1 for the remaining
            // 3, gives 3 pages; an empty list gives 0 pages.
            int pageCount = cachedApps.size() / (rowsPerPage * 4)
                    + ((cachedApps.size() % (rowsPerPage * 4)) > 0 ? 1 : 0);

            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            int screenSize = Math.min(dm.widthPixels, dm.heightPixels);
            // Two 16 dp margins, then a side padding of a 27th, come off the shorter screen side
            // before it is split in four; e.g. if 16 dp is 42 px, 1080 - 84 = 996, padding is 36,
            // 924 is left, width is 231 and height is (int)(231 * 1.1 * 5) / 5 = 1270 / 5 = 254.
            int extraPadding = ActivityLauncher.dpToPx(16.0f, dm) * 2;
            screenSize -= extraPadding;

            int padding = screenSize / 27;
            pagedView.setPadding(padding, 0, padding, 0);
            screenSize -= padding * 2;

            int width = screenSize / 4;
            float ratio = 1.1f;
            int height = (int) (width * ratio * rowsPerPage) / rowsPerPage;

            for (int i = 0; i < pageCount; i++) {
                PageLayout pageLayout = new PageLayout(this);
                pageLayout.setup(rowsPerPage, width, height);
                this.pagedView.addView(pageLayout);
            }

            // The first page is filled right away, the others after a delay
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screenDim = Math.min(metrics.widthPixels, metrics.heightPixels);
            PageLayout firstPage = (PageLayout) this.pagedView.getChildAt(0);
            // getChildAt returns null when there is no page, as with an empty list.
            if (firstPage != null) {
                for (int i = 0; i < rowsPerPage * 4 && i < cachedApps.size(); i++) {
                    PickerAppInfo appInfo = cachedApps.get(i);

                    View child = LayoutInflater.from(this).inflate(
                            R.layout.item_select_apps_paged, firstPage, false);
                    ImageView selectIcon = child.findViewById(R.id.select_icon);
                    ImageView icon = child.findViewById(R.id.icon);
                    TextView label = child.findViewById(R.id.label);

                    // Uses a quarter of the shorter screen side without the margins taken for the
                    // page width, the same cell size fillPages uses.
                    int cellSize = screenDim / 4;
                    PageLayout.LayoutParams params = new PageLayout.LayoutParams(i % 4, i / 4);
                    params.height = cellSize;
                    params.width = cellSize;

                    child.measure(View.MeasureSpec.makeMeasureSpec(cellSize, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(cellSize, View.MeasureSpec.EXACTLY));
                    child.setTag(appInfo);

                    selectIcon.setImageResource(appInfo.selected
                            ? R.drawable.ic_done : R.drawable.ic_tick_add);
                    icon.setImageBitmap(appInfo.icon);
                    label.setText(appInfo.label);
                    child.setOnClickListener(new PagedItemClickListener(this, appInfo, selectIcon));

                    firstPage.addView(child, params);
                }
            }

            // The remaining pages are filled 500 ms later by FillPagesRunnable, which starts after
            // the first page's apps.
            if (this.pagedView.getChildCount() > 1) {
                pagedView.postDelayed(new FillPagesRunnable(SelectAppsActivity.this), 500);
            }

            // Posted after the pages are added, so their sizes are set again on a later turn of
            // the main thread's queue.
            pagedView.post(new LayoutPagesRunnable(SelectAppsActivity.this, pageCount, width, height));
            pagedView.setParentView((View) pagedView.getParent());
        }

        if (!TextUtils.isEmpty(title)) {
            int count = 0;
            // Starts from the size of the caller's preselected list rather than from the flags, so
            // preselected components that are not in cachedApps still count; selectionListener
            // replaces this text after the next change.
            count = selectedComponents.size();
            titleView.setText(title + " (" + count + "/" + cachedApps.size() + ")");
        }

        progressView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads launchable apps off the main thread; it holds the activity only through a
     * WeakReference and stops early when the activity is gone.
     */
    public static final class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        WeakReference<SelectAppsActivity> activityRef;

        public LoadAppsTask(SelectAppsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final Void doInBackground(Void... params) {
            SelectAppsActivity activity = activityRef.get();

            // Skips loading if the cache was filled in the meantime or the activity was collected.
            if (cachedApps != null && cachedApps.size() > 0 || activity == null) {
                return null;
            }
            activity.loadedApps.clear();
            // API 21 and later use LauncherApps for the current user; older versions query
            // PackageManager for MAIN/LAUNCHER activities and pass no user handle.
            if (ActivityLauncher.isApi21OrLater) {
                LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                List<LauncherActivityInfo> matches = Api21Helper.getActivityList(launcherApps, Process.myUserHandle());

                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                for (int i = 0; i < matches.size(); i++) {
                    LauncherActivityInfo info = matches.get(i);

                    info.getComponentName().getPackageName();
                    PickerAppInfo appInfo = new PickerAppInfo(
                            info.getLabel().toString(),
                            ActivityLauncher.renderDrawable(info.getIcon(dm.densityDpi), activity),
                            info.getUser(),
                            new Intent().setComponent(info.getComponentName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                            info.getComponentName());
                    if (activity.selectedComponents.contains(appInfo.componentName)) {
                        appInfo.selected = true;
                    }
                    if (activity.loadedApps == null) {
                        return null;
                    }
                    activity.loadedApps.add(appInfo);

                }

            } else {
                PackageManager pm = activity.getPackageManager();
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> matches = pm.queryIntentActivities(mainIntent, 0);

                for (int i = 0; i < matches.size(); i++) {
                    ResolveInfo info = matches.get(i);
                    // Entries without activityInfo are skipped.
                    if (info.activityInfo == null) {
                        continue;
                    }
                    ComponentName componentName = new ComponentName(
                            info.activityInfo.packageName, info.activityInfo.name);
                    PickerAppInfo appInfo = new PickerAppInfo(
                            info.loadLabel(pm).toString(),
                            ActivityLauncher.renderDrawable(info.loadIcon(pm), activity),
                            null,
                            new Intent().setComponent(componentName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                            componentName);
                    if (activity.selectedComponents.contains(appInfo.componentName)) {
                        appInfo.selected = true;
                    }
                    activity.loadedApps.add(appInfo);

                }

            }

            // Sorted before publishing, so allApps and cachedApps both receive the apps in display
            // order.
            Collections.sort(activity.loadedApps, new AppComparator());
            ArrayList<PickerAppInfo> allApps = PickerAppInfo.allApps;
            // allApps is filled only while it is still empty, so a second load does not duplicate
            // it; onCreate takes the same lock for its clone.
            synchronized (allApps) {
                if (PickerAppInfo.allApps.size() == 0) {
                    PickerAppInfo.allApps.addAll(new ArrayList<>(activity.loadedApps));
                }
                if (cachedApps != null && cachedApps.size() == 0) {
                    // Adds into the existing cache object that the adapter was built on, leaving out
                    // excluded packages.
                    String excludePkgs = activity.getIntent().getStringExtra("extra_filter_pkgs");
                    // The semicolon match from onCreate is repeated here because that filter ran
                    // on an empty cache.
                    for (PickerAppInfo appInfo : activity.loadedApps) {
                        if (TextUtils.isEmpty(excludePkgs) || appInfo.intent == null
                                || !(";" + excludePkgs).contains(";" + appInfo.intent.getComponent().getPackageName() + ";")) {
                            cachedApps.add(appInfo);
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread and does nothing once the activity is gone.
            SelectAppsActivity activity = activityRef.get();
            if (activity == null || activity.adapter == null) {
                return;
            }
            activity.refreshList();
        }

    }

    /**
     * Orders selected apps first, then by label through a Collator, converting labels that don't
     * start with an ASCII letter to pinyin, and breaks ties by component name.
     */
    public static final class AppComparator implements Comparator<PickerAppInfo> {

        @Override
        public final int compare(PickerAppInfo a, PickerAppInfo b) {
            // e.g. a selected app comes before an unselected one whatever their labels.
            if (a.selected != b.selected) {
                return a.selected ? -1 : 1;
            }

            // An entry with no component name is placed before the other one.
            if (a.componentName == null) {
                return -1;
            }
            if (b.componentName == null) {
                return 1;
            }

            String leftLabel = a.label == null ? "" : a.label.trim();
            // Only the first character decides, e.g. a label starting with a digit is also passed
            // to toPinyin.
            if (leftLabel.length() != 0 && !leftLabel.substring(0, 1).matches("[a-zA-Z]+")) {
                leftLabel = PinyinHelper.getInstance().toPinyin(leftLabel);
            }

            String rightLabel = b.label == null ? "" : b.label.trim();
            if (rightLabel.length() != 0 && !rightLabel.substring(0, 1).matches("[a-zA-Z]+")) {
                rightLabel = PinyinHelper.getInstance().toPinyin(rightLabel);
            }

            // Collator orders by the default locale; equal labels fall back to ComponentName
            // order, so two apps with the same label keep a fixed order.
            int compare = Collator.getInstance().compare(leftLabel, rightLabel);
            return compare == 0 ? a.componentName.compareTo(b.componentName) : compare;
        }

    }

    /**
     * Created in onCreate only when a title is given; the click listeners shown call
     * onSelectionChanged after each toggle.
     */
    public interface SelectionListener {
        boolean isLimitReached();

        void onSelectionChanged();
    }

}
