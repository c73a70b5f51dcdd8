/*
 * Wallpaper screen that hosts a "latest" page and a "category" page in a view pager linked to a
 * tab strip. onCreate builds both views, wires the tabs, pager, search button and an optional
 * extra icon, and registers a receiver for online wallpaper updates. onStart builds the latest
 * page's adapter through its onTabPause and, when needsRefresh is set, resets both pages. Activity
 * results are forwarded to both pages. onDestroy releases the latest page's data and unregisters
 * the receiver.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import app.ads.ViewPagerAdapter;
import app.databinding2.PagerBaseBinding;
import app.util.AppInit;

import com.welrovan.theme.store.config.WpaperConfigService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WallpaperTabActivity extends Activity implements ViewPager.OnPageChangeListener {

    public static final int DEFAULT_TAB = 0;

    private PagerBaseBinding binding;
    private int currentPage;
    WallpaperCategoryView categoryView;
    WallpaperLatestView latestView;
    /**
     * Package-visible flag; when onStart finds it true, it resets both pages and clears it.
     */
    boolean needsRefresh;
    private final ArrayList<View> pageViews = new ArrayList<>();
    BroadcastReceiver wallpaperReceiver;

    @Override protected final void onCreate(Bundle savedInstanceState) {
        AppInit.init();
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_theme_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        latestView = new WallpaperLatestView(this, null);
        categoryView = new WallpaperCategoryView(this, null, 0);
        // Only the category page gets onTabCreate; the latest page sets itself up in its
        // constructor.
        categoryView.onTabCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }
        pageViews.add(latestView);
        // The tab index matches the page's position in pageViews: 0 is latest and 1 is category.
        binding.tabs.addTab(0, getString(R.string.latest), new WallpaperTabRippleListener(this));
        pageViews.add(categoryView);
        binding.tabs.addTab(1, getString(R.string.category), new WallpaperTabRippleListenerTwo(this));
        // Starts on the first page with its tab text highlighted.
        currentPage = 0;
        binding.pager.setAdapter(new ViewPagerAdapter(pageViews));
        binding.pager.setCurrentItem(currentPage);
        binding.tabs.updateTextColors(currentPage);
        binding.pager.addOnPageChangeListener(this);
        binding.secondIcon.setOnClickListener(new WallpaperSearchClickListener(this));

        boolean varibity = false;
        // The extra icon is shown only when the app's package name is one of these four.
        if ("launcher.pie.launcher".equals(getPackageName())
                || "launcher.mi.launcher".equals(getPackageName())
                || "launcher.note10.launcher".equals(getPackageName())
                || "launcher.d3d.launcher".equals(getPackageName())) {

            varibity = true;
        }

        if (varibity) {
            binding.firstIcon.setVisibility(View.VISIBLE);
            binding.firstIcon.setOnClickListener(new Wallpaper3dClickListener(this));
        }

        binding.tabs.attachToPager(binding.pager);
        // Config setup and receiver registration come last, after the pages and tabs exist.
        WpaperConfigService.initConfig(this);
        wallpaperReceiver = new WallpaperOnlineReceiver(this);
        registerReceiver(wallpaperReceiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));
    }

    protected final void selectPage(int paramInt) {
        // The guard makes repeated selections of the current page do nothing. This also stops the
        // re-entry where setCurrentItem fires onPageSelected, which calls back into this method.
        if (currentPage != paramInt) {
            currentPage = paramInt;
            binding.pager.setCurrentItem(paramInt);
            binding.tabs.updateTextColors(currentPage);
        }
    }

    @Override protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pages get every result and filter it by request and result code themselves.
        latestView.handleActivityResult(requestCode, resultCode, data);
        categoryView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override protected final void onDestroy() {
        super.onDestroy();
        if (latestView != null) {
            // onTabResume here clears the latest page's data and releases its adapter.
            latestView.onTabResume();
        }
        // Unregistering is wrapped so that a receiver that is not registered does not make
        // onDestroy throw.
        try {
            unregisterReceiver(wallpaperReceiver);
        } catch (Exception e) {
        }
    }

    @Override public final void onPageScrollStateChanged(int state) {}

    @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override public final void onPageSelected(int position) {
        selectPage(position);
    }

    @Override protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override protected final void onStart() {
        super.onStart();
        if (latestView != null) {
            // Runs on every start, but the latest page rebuilds only while its own needsReload
            // flag is set.
            latestView.onTabPause();
        }
        if (needsRefresh) {
            if (latestView != null) latestView.onTabReset();
            if (categoryView != null) categoryView.onTabReset();
            needsRefresh = false;
        }
    }

    @Override protected final void onStop() {
        super.onStop();
    }
}
