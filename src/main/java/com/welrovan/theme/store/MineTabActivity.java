/*
 * Assembles four pager pages in onCreate and ties tabs 0 to 3 to them through one click listener
 * per tab, so page i must stay at index i of pages for tab and pager to agree. The applied theme
 * package, read once from ThemePrefs, is handed to the theme list and icon-pack pages before they
 * build. A receiver that is not exported listens for the install, uninstall, apply and data-change
 * actions and hands them to MineTabReceiver, which is given this activity. onStart is forwarded to
 * the theme list page and activity results to the wallpaper page.
 */
package com.welrovan.theme.store;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.liveeffectlib.wallpaper.MineWallpaperRecyclerView;

import java.util.ArrayList;

import app.ads.ViewPagerAdapter;
import app.databinding2.TabBarBaseBinding;
import prefs.ThemePrefs;

/**
 * The user's own things on one screen (the activity form of the store's mine tab): installed
 * themes, saved wallpapers, live wallpapers and icon packs.
 */
public class MineTabActivity extends AppCompatActivity {
    TabBarBaseBinding binding;
    final ArrayList<View> pages = new ArrayList<>();
    TabView themeListTab;
    MineWallpaperView wallpaperTab;
    View wallpaperRecyclerContainer;
    MineWallpaperRecyclerView wallpaperRecycler;
    MineIconPackView iconPackTab;
    String currentThemePackage;
    boolean needsRefresh;
    private MineTabReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.tab_bar_base);
        // Read before any page is built, since two pages receive it.
        currentThemePackage = ThemePrefs.getThemePackageName(this);

        binding.tabs.addTab(0, getString(R.string.theme_detail_first), new MineTabPrimaryClickListener(this));
        binding.tabs.addTab(1, getString(R.string.theme_detail_second), new MineTabSecondaryClickListener(this));
        binding.tabs.addTab(2, getString(R.string.theme_detail_third), new MineTabTertiaryClickListener(this));
        binding.tabs.addTab(3, getString(R.string.theme_detail_fourth), new MineTabQuaternaryClickListener(this));
        binding.firstIcon.setVisibility(View.GONE);
        binding.secondIcon.setVisibility(View.GONE);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the pager for its layout params without attaching, because the
        // ViewPagerAdapter adds the page itself.
        themeListTab = (TabView) inflater.inflate(R.layout.tab_view, binding.pager, false);
        themeListTab.setCurrentPackage(currentThemePackage);
        themeListTab.onCreate(savedInstanceState);
        wallpaperTab = new MineWallpaperView(this, null);
        wallpaperTab.onCreate(savedInstanceState);
        // The container, not the recycler, becomes the page; the recycler inside it is found only
        // to start loading.
        wallpaperRecyclerContainer = inflater.inflate(R.layout.tab_recycler_view, binding.pager, false);
        wallpaperRecycler = wallpaperRecyclerContainer.findViewById(R.id.recyclerView);
        wallpaperRecycler.loadWallpapers();
        iconPackTab = new MineIconPackView(this);
        // Must come before initView, because loading reads the current package to mark the applied
        // pack.
        iconPackTab.setCurrentPackage(currentThemePackage);
        iconPackTab.initView(savedInstanceState);

        // Same order as the tab indices given above.
        pages.add(themeListTab);
        pages.add(wallpaperTab);
        pages.add(wallpaperRecyclerContainer);
        pages.add(iconPackTab);
        binding.pager.setAdapter(new ViewPagerAdapter(pages));
        binding.tabs.attachToPager(binding.pager);
        selectPage(0);

        receiver = new MineTabReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        filter.addAction("com.welrovan.themeaction_installed_theme");
        filter.addAction("action_download_and_apply_theme");
        filter.addAction("action_mine_data_change");
        filter.addAction("action_favorite_data_change");
        // Not exported, so other apps cannot deliver these actions to the receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    void selectPage(int position) {
        binding.pager.setCurrentItem(position, true);
        binding.tabs.updateTextColors(position);
    }

    @Override
    protected void onStart() {
        super.onStart();
        themeListTab.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the saved-wallpapers page gets activity results.
        wallpaperTab.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, for example when onCreate
        // stopped before registering it; the error is ignored so destroy still completes.
        try {
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }
}
