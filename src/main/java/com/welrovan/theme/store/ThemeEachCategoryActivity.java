/*
 * Lists the store themes of one category in a grid. onCreate takes the category from the
 * "wallpaper_data" extra, calls loadThemes and binds the resulting themes list to a
 * ThemeListAdapter. loadThemes parses the theme config JSON, skips themes already present under
 * themeRootDir, and keeps those whose first category matches. refreshThemes reloads the same list
 * and notifies the adapter, showing a loading dialog with a 10 second timeout when nothing has
 * been loaded yet. A receiver is registered for the installed and uninstalled theme actions and
 * removed in onDestroy.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model2.ThemeDataBean;
import app.util.AppInit;
import app.util.ThemeDataHelper;
import prefs.ThemePrefs;

import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeEachCategoryActivity extends AppCompatActivity implements
        View.OnClickListener {


    public static final int defaultIndex;

    private ThemeListAdapter adapter;
    private TextView titleView;
    private LinearLayout backLayout;
    private GridView gridView;

    /**
     * Category label from the intent, matched case-insensitively after trimming.
     */
    private String category;
    private ArrayList themes;
    /**
     * Running counter for ThemeDataBean.position, and it is not reset between loads. Five kept
     * themes get 0 to 4 on the first load and 5 to 9 on the next.
     */
    private int themeCount = 0;

    /**
     * Raw config from the last load; null means it could not be read, which refreshThemes uses to
     * decide on the loading dialog.
     */
    private String jsonResponse;

    private ProgressDialog loadingDialog;

    Handler handler = new Handler();

    private BroadcastReceiver receiver;

    static {
        defaultIndex = 0;
    }

    /**
     * Static helper so the timeout runnable and onDestroy can close the dialog. It leaves the
     * field set, so refreshThemes never shows a second dialog.
     */
    static void dismissLoading(ThemeEachCategoryActivity themeEachCategoryActivity) {
        if (themeEachCategoryActivity.loadingDialog != null) {
            themeEachCategoryActivity.loadingDialog.dismiss();
        }
    }

    /**  加载主题配置并按分类筛选  */
    private void loadThemes() {
        // The list is cleared in place rather than replaced, keeping the same object that onCreate
        // hands to the adapter.
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList<>();
        }

        jsonResponse = null;
        // A read failure leaves jsonResponse null and the list empty.
        try {
            jsonResponse = ThemeConfigService.readThemeConfig();
        } catch (Exception e) {
        }
        if (jsonResponse != null) {
            // Themes are collected here first and copied into themes only after the whole array
            // parses, so a JSON error midway leaves themes empty.
            ArrayList newThemes = new ArrayList();
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                JSONArray themesArray = jsonObject.getJSONArray("themes");
                int length = themesArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject themeJson = themesArray.getJSONObject(i);

                    ThemeDataBean themeData = new ThemeDataBean();
                    themeData.themeName = themeJson.optString("theme_name");
                    themeData.imgFilePath = ThemeDataHelper.themeRootDir;
                    themeData.zipSize = themeJson.optDouble("zip_size");

                    int primeTag = themeJson.optInt("prime_tag");
                    // prime_tag 1 marks a Prime theme, which the detail page gates.
                    themeData.isTestTheme = primeTag == 1;
                    themeData.themeId = themeJson.optInt("theme_id");
                    themeData.themeLike = themeJson.optInt("theme_like");

                    themeData.themePreviews.clear();
                    JSONArray previews = themeJson.optJSONArray("theme_preview");
                    for (int j = 0; previews != null && j < previews.length(); j++) {
                        String previewUrl = ThemePrefs.resolveUrl(previews.getString(j));
                        themeData.themePreviews.add(previewUrl);
                    }
                    if (!themeData.themePreviews.isEmpty()) {
                        themeData.imgUrl = (String) themeData.themePreviews.get(0);
                    }

                    themeData.categoryNames.clear();
                    JSONArray categories = themeJson.optJSONArray("category_name");
                    for (int j = 0; categories != null && j < categories.length(); j++) {
                        themeData.categoryNames.add(categories.getString(j));
                    }
                    if (!themeData.categoryNames.isEmpty()) {
                        themeData.categoryName = (String) themeData.categoryNames.get(0);
                    }

                    themeData.newHotType = themeJson.optInt("new_hot_tag");
                    themeData.imgZipUrl = ThemePrefs.resolveUrl(themeJson.optString("zip_url"));
                    themeData.isNewStyleTheme = true;
                    // The round trip gives back the theme name, so theme Ocean is skipped when
                    // themeRootDir + Ocean exists.
                    themeData.themePackageName = "com.welrovan.theme." + themeData.themeName;
                    String pkgName = themeData.themePackageName.substring("com.welrovan.theme.".length());
                    // 跳过本地已存在的主题
                    if (!new File(themeData.imgFilePath + pkgName).exists()) {
                        themeData.position = themeCount++;
                        newThemes.add(themeData);
                    }
                }

                ArrayList newAdded = newThemes;

                // 从 newThemes 中根据 category 过滤，加入到 themes 中
                for (int i = 0; i<newAdded.size(); i++){
                    ThemeDataBean potentTheme = (ThemeDataBean) newAdded.get(i);
                    // Only the first category counts: a theme listed as [Dark, Cute] appears under
                    // Dark only, and a theme with no category is never shown.
                    if(category.trim().equalsIgnoreCase(potentTheme.categoryName)){
                        themes.add(potentTheme);
                    }
                }
                Random rand = new Random();
                // nextInt(4) returns 0 to 3, so about one load in four is shuffled.
                int result = rand.nextInt(0x00000004);
                if (result == 0) {
                    Collections.shuffle(themes);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void refreshThemes() {
        // The dialog is shown only on a first load: no dialog yet, no config read, and an empty
        // list.
        if (loadingDialog == null && jsonResponse == null && themes.size() == 0) {
            boolean connected = ThemePrefs.isNetworkAvailable(this);
            if (!connected) {
                Toast.makeText(this, "Network is not available, please check", Toast.LENGTH_SHORT).show();
            } else {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("Loading...");
                loadingDialog.show();
                // After 10 seconds the dialog is closed, with a timeout toast if the list is still
                // empty.
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ThemeEachCategoryActivity themeEachCategoryActivity = ThemeEachCategoryActivity.this;
                        ThemeEachCategoryActivity.dismissLoading(themeEachCategoryActivity);
                        if (themeEachCategoryActivity.themes != null && themeEachCategoryActivity.themes.size() <= 0) {
                            Toast.makeText(themeEachCategoryActivity, "Time out, please check later", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 10000);
            }
        }
        loadThemes();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Closes the dialog once a config has been read.
        if (loadingDialog != null && loadingDialog.isShowing() && jsonResponse != null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * Registers the same receiver for two actions; onDestroy unregisters it once.
     */
    @Override
    protected final void onCreate(Bundle bundle) {
        AppInit.init();
        super.onCreate(bundle);
        setContentView(R.layout.store_activity_theme_category);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(com.ironsource.sdk.mediation.R.color.colorAccent));
        }
        backLayout = (LinearLayout) findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.title);
        gridView = (GridView) findViewById(R.id.wallpaper_grid);
        category = (String) getIntent().getSerializableExtra("wallpaper_data");
        titleView.setText(category);
        loadThemes();
        backLayout.setOnClickListener(this);
        if (adapter != null) {
            adapter.release();
        }
        adapter = new ThemeListAdapter(this, themes);
        adapter.setLowPriority();
        int numColumns = getResources().getInteger(R.integer.theme_store_column_number);
        gridView.setNumColumns(numColumns);
        gridView.setAdapter(adapter);
        receiver = new ThemeCategoryReceiver(this);
        registerReceiver(receiver, new IntentFilter("com.welrovan.themeaction_uninstalled_theme"));
        registerReceiver(receiver, new IntentFilter("com.welrovan.themeaction_installed_theme"));
        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_category_para");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_view) {
            finish();
        }
    }

    @Override
    protected final void onDestroy() {
        // Pending timeout callbacks are dropped first, so they can't run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        dismissLoading(this);
        super.onDestroy();
        if (themes != null) {
            themes.clear();
        }
        if (adapter != null) {
            adapter.release();
        }
        unregisterReceiver(receiver);
    }

}
