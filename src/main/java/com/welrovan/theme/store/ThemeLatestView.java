/*
 * Shows the store's Latest themes in a grid. parseThemes reads the theme config JSON and builds a
 * ThemeDataBean for each entry. It drops entries whose file already exists under the theme root
 * directory, keeps those whose first category is Latest, and reorders them by the saved sort
 * preference. initViews must run before setupAdapter, which parses once and binds a new adapter to
 * the grid. setupAdapter must also run before startLoading, which reads the list size, shows a
 * spinner with a five-second timeout when nothing is loaded yet, then parses again and refreshes
 * the adapter. release empties the list and stops later setupAdapter calls from reloading.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import app.model2.ThemeDataBean;
import app.util.LoadingDialog;
import app.util.ThemeDataHelper;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import prefs.ThemePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeLatestView extends TabView {
    /**
     * Sort preference value for the likes order with IOS themes first; this value plus 1 shuffles
     * the list, and plus 2 sorts purely by likes.
     */
    public static final int DEFAULT_SORT = 0;
    private GridView gridView;
    private Activity activity;
    private ThemeAdapter themeAdapter;
    /**
     * The grid adapter is built on this same list object, so once the list exists it is cleared
     * and refilled in place rather than replaced.
     */
    private ArrayList themes;

    /**
     * True until the first setupAdapter load; release also clears it, after which setupAdapter no
     * longer loads.
     */
    private boolean needsLoad = true;
    /**
     * Next position stamped on a kept theme; it is never reset between parses, so positions keep
     * counting up across reloads.
     */
    private int nextIndex = 0;

    public ThemeLatestView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);

        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        // Inflates the grid layout into this view; initViews later looks up the grid inside it.
        LayoutInflater.from(activity).inflate(R.layout.gridview, this, true);
    }

    public ThemeLatestView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Static so that the timeout Runnable in startLoading can close the dialog; it does nothing
     * when no dialog was created or the dialog is already hidden.
     */
    static void dismissDialog(ThemeLatestView themeLatestView) {
        if (themeLatestView.loadingDialog != null && themeLatestView.loadingDialog.isShowing()) {
            themeLatestView.loadingDialog.dismiss();
        }
    }

    /**
     * Gets the saved sort method and sorts the themes.
     */
    private void sortThemes() {
        // A null or empty list skips sorting but still notifies the adapter below.
        if (themes != null && themes.size() > 0) {
            SharedPreferences pref = activity.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE);
            // A missing preference falls back to the IOS-first likes order.
            int sort = pref.getInt("theme_latest_sort", DEFAULT_SORT);

            // category ios theme前置显示
            if (sort == (ThemeLatestView.DEFAULT_SORT)) {
                ArrayList<ThemeDataBean> iosTheme = new ArrayList<ThemeDataBean>();
                // Walks backwards so that removing the current element does not shift the indices
                // still to visit; the IOS themes therefore collect in reverse order, e.g. [A(IOS),
                // B, C(IOS)] gives [C, A].
                for (int i = themes.size() - 1; i >= 0; i--) {
                    ThemeDataBean theme = (ThemeDataBean) themes.get(i);
                    // A theme counts as IOS if the exact string "IOS" appears in either its tags
                    // or its category names.
                    if (theme.categoryTags.contains("IOS") || theme.categoryNames.contains("IOS")) {
                        iosTheme.add(theme);
                        themes.remove(theme);
                    }
                }

                // Only the remaining non-IOS themes are sorted by likes, so the IOS themes keep
                // their collected order ahead of them.
                Collections.sort(themes, new LikesDescComparator());

                iosTheme.addAll(themes);

                // Refills the same list object instead of reassigning it, so the adapter holding
                // it sees the new order.
                themes.clear();
                themes.addAll(iosTheme);
            } else if (sort == (ThemeLatestView.DEFAULT_SORT + 1)) { // RANDOM
                Collections.shuffle(themes);
            } else if (sort == (ThemeLatestView.DEFAULT_SORT + 2)) { // Hot
                // Unlike the default order, every theme is ranked by likes, whether IOS or not.
                Collections.sort(themes, new LikesDescendingComparator());
            }
        }

        // Any other saved value leaves the parsed order unchanged.
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        // Must run before setupAdapter, which configures this grid.
        gridView = (GridView) findViewById(R.id.grid_view);
    }

    @Override
    public final void setupAdapter() {
        if (needsLoad) {
            // Fills the list before the adapter is built on it.
            parseThemes();

            if (themeAdapter != null) {
                // Frees the previous adapter before it is replaced.
                themeAdapter.release();
            }

            themeAdapter = new ThemeAdapter(activity, themes);
            themeAdapter.enableLowPriority();
            // The column count comes from a resource, so it can differ per screen configuration.
            gridView.setNumColumns(activity.getResources().getInteger(R.integer.theme_columns_number));
            gridView.setAdapter(themeAdapter);

            needsLoad = false;
        }
    }

    @Override
    protected final void onHide() {

    }

    private LoadingDialog loadingDialog;
    /**
     * Created on the thread that builds the view, so posted Runnables run on that thread's looper.
     */
    Handler handler = new Handler();

    @Override
    public final void startLoading() {
        // Throws if themes is still null, so setupAdapter or parseThemes must run first; because
        // loadingDialog is never cleared, the dialog is created at most once and later calls skip
        // this block.
        if (this.loadingDialog == null && themes.size() == 0) {
            boolean networkState = ThemePrefs.isNetworkAvailable(activity);
            if (!networkState) {
                Toast.makeText(activity, "Network is not available, please check", Toast.LENGTH_SHORT).show();
            } else {
                this.loadingDialog = new LoadingDialog(activity);
                this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.loadingDialog.setCancelable(true);
                this.loadingDialog.setCanceledOnTouchOutside(false);
                this.loadingDialog.show();

                // After 5000 ms the dialog closes in every case, and the timeout toast appears
                // only if the list is still empty.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ThemeLatestView.dismissDialog(ThemeLatestView.this);
                            if (themes != null && themes.size() <= 0) {
                                Toast.makeText(activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }

                    }
                }, 5000);
            }

        }
        // Parses even when offline or already loaded, so every call reflects the current config
        // content.
        parseThemes();
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
    }

    public final void parseThemes() {
        // Reuses the existing list so that an adapter bound to it keeps the same reference.
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }

        String themeString = null;

        try {
            // A failed read leaves themeString null, and the method then ends with the list empty.
            themeString = ThemeConfigService.readThemeConfig();
        } catch (Exception e) {

        }

        if (themeString != null) {
            // Config text is available, so any loading spinner is closed before parsing.
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            ArrayList<ThemeDataBean> themeRawData = new ArrayList<ThemeDataBean>();
            ThemeDataBean themeItem = null;
            try {
                JSONObject jsonObjConfig = new JSONObject(themeString);
                JSONArray jArray = jsonObjConfig.getJSONArray("themes");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject newjsonObj = jArray.getJSONObject(i);
                    themeItem = new ThemeDataBean();
                    themeItem.themeName = newjsonObj.optString("theme_name");
                    // Every theme shares the root directory as its path; the existence check below
                    // appends the theme name to it.
                    themeItem.imgFilePath = ThemeDataHelper.themeRootDir;
                    themeItem.themeId = newjsonObj.optInt("theme_id");
                    themeItem.themeLike = newjsonObj.optInt("theme_like");
                    themeItem.zipSize = newjsonObj.optDouble("zip_size");
                    int primeTag = newjsonObj.optInt("prime_tag");
                    // Only prime_tag 1 marks a test theme; an absent key or any other value gives
                    // false.
                    themeItem.isTestTheme = (primeTag == 1);

                    themeItem.themePreviews.clear();
                    // tag_category uses getJSONArray, so a theme missing it throws and aborts the
                    // whole remaining parse, keeping none of the items.
                    JSONArray jPreviewUrls = newjsonObj.optJSONArray("theme_preview");
                    // A missing theme_preview array gives null and an empty preview list, and
                    // imgUrl keeps its default.
                    for (int j = 0; jPreviewUrls != null && j < jPreviewUrls.length(); j++) {
                        String url = jPreviewUrls.getString(j);
                        url = ThemePrefs.resolveUrl(url);
                        themeItem.themePreviews.add(url);
                    }
                    if (!themeItem.themePreviews.isEmpty()) {
                        // The first preview also serves as the grid image URL.
                        themeItem.imgUrl = themeItem.themePreviews.get(0);
                    }

                    themeItem.categoryNames.clear();
                    JSONArray jCategoryName = newjsonObj.optJSONArray("category_name");
                    for (int j = 0; jCategoryName != null && j < jCategoryName.length(); j++) {
                        themeItem.categoryNames.add(jCategoryName.getString(j));
                    }
                    if (!themeItem.categoryNames.isEmpty()) {
                        // Only this first category name decides below whether the theme appears
                        // under Latest.
                        themeItem.categoryName = themeItem.categoryNames.get(0);
                    }

                    themeItem.categoryTags.clear();
                    JSONArray jTagCategory = newjsonObj.getJSONArray("tag_category");
                    for (int j = 0; j < jTagCategory.length(); j++) {
                        themeItem.categoryTags.add(jTagCategory.getString(j));
                    }

                    String zipPath = newjsonObj.optString("zip_url");
                    zipPath = ThemePrefs.resolveUrl(zipPath);
                    themeItem.imgZipUrl = zipPath;
                    themeItem.isNewStyleTheme = true;
                    themeItem.themePackageName = "com.welrovan.theme." + themeItem.themeName;
                    // Index 19 is the length of "com.welrovan.theme.", so this yields the bare
                    // theme name; e.g. "Blue" gives "Blue".
                    String themePkgName = themeItem.themePackageName.substring(19);
                    // Themes whose file already exists under the theme root are left out, and only
                    // kept themes use up a position.
                    boolean isExistZip = new File(themeItem.imgFilePath + themePkgName).exists();
                    if (isExistZip == false) {
                        themeItem.position = nextIndex;
                        themeRawData.add(themeItem);
                        nextIndex++;
                    }
                }

                for (ThemeDataBean item : themeRawData) {
                    // The match ignores case, so "latest" also matches; themes with no category
                    // name have a null categoryName and are dropped.
                    if ("Latest".equalsIgnoreCase(item.categoryName)) {
                        themes.add(item);
                    }
                }

                // Sorting also notifies the adapter, so the grid refreshes after each successful
                // parse.
                sortThemes();
            } catch (Exception e) {
                // Any JSON error leaves the list as it was cleared at the top.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void release() {
        // Stops later setupAdapter calls from reparsing and rebuilding the adapter.
        needsLoad = false;
        if (this.themes != null) {
            this.themes.clear();
        }

        if (this.themeAdapter != null) {
            this.themeAdapter.release();
        }
    }
}
