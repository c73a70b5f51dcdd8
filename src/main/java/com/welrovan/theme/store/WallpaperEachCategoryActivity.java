/*
 * Screen that lists the wallpapers of one category in a grid. onCreate reads the category name
 * from the launching intent and shows it as the title. It parses the shared wallpaper data and
 * keeps only entries whose category name matches. It then hands that filtered list to a grid
 * adapter, which supplies its own layout manager and item decoration. onDestroy clears the list
 * and releases the adapter, and pause and resume are reported to the analytics agent.
 */
package com.welrovan.theme.store;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.umeng.analytics.MobclickAgent;

import app.ads.CategoryClickListener;
import app.ads.WallpaperGridAdapter;
import app.databinding2.ListItemBaseBinding;
import app.model2.WallpaperDataBean;
import app.util.AppInit;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class WallpaperEachCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    ListItemBaseBinding binding;
    WallpaperGridAdapter adapter;
    private ArrayList categoryItems;
    private String category;

    @Override protected final void onCreate(Bundle savedInstanceState) {
        // App-wide setup runs before super.onCreate, so it is in place before any of the
        // activity's own setup.
        AppInit.init();

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_theme_each_category);
        // On Lollipop and newer, the translucent status flag is swapped for drawing the system bar
        // background, so the helper calls below can make it transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            androidx.core.widget.PlatformCalls.setTransparentStatusBar(window);
        }
        StatusBarHelper.applyStatusBar(this);

        // The extra is cast to String, so it must be a String or null; a null category fails at
        // trim() once any wallpaper data is present.
        category = (String) getIntent().getSerializableExtra("wallpaper_data");
        binding.title.setText(category);
        binding.icon.setOnClickListener(new CategoryClickListener(this, 0));
        if (categoryItems != null) {
            categoryItems.clear();
        } else {
            categoryItems = new ArrayList();
        }
        String dataString = AppInit.getWallpaperData();
        // With no data the list stays empty and the grid shows nothing. Otherwise it is replaced
        // by a new list holding every parsed entry, which the loop then filters.
        if (dataString != null && dataString.length() != 0) {
            categoryItems = new ArrayList(AppInit.parseWallpaperList(dataString));
            for (Iterator iterator = categoryItems.iterator(); iterator.hasNext(); ) {
                WallpaperDataBean wallpaperData = (WallpaperDataBean) iterator.next();
                // The match ignores case and trims only the requested name, so a request for "
                // Nature " keeps entries named "nature" or "NATURE", but drops "Nature " with a
                // trailing space.
                if (!wallpaperData.categoryName.equalsIgnoreCase(category.trim())) {
                    iterator.remove();
                }
            }
        }
        adapter = new WallpaperGridAdapter(this, categoryItems);
        binding.list.setAdapter(adapter);
        binding.list.setLayoutManager(adapter.getLayoutManager());
        binding.list.addItemDecoration(adapter.getItemDecoration());

        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_wallpaper_click_category_para");
    }

    @Override public void onClick(View v) {
        // Only the view with the back id closes the screen; clicks from any other view are
        // ignored.
        if (v.getId() == R.id.back) finish();
    }

    @Override protected final void onDestroy() {
        super.onDestroy();
        // Clears the list and releases the adapter, which needs onCreate to have run fully, since
        // both are assigned there.
        categoryItems.clear();
        adapter.release();
    }

    @Override protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
