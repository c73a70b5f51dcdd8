/*
 * Hosts the theme store screen: a ViewPager holding the Latest and Category pages, with a ThemeTab
 * strip above it. onCreate checks storage permission on API 23 and up and requests a config update
 * when permission is held. It also flags tablets by screen diagonal, builds both pages, wires the
 * tabs and pager together, and registers a receiver for theme install and uninstall broadcasts.
 * Page changes flow through onPageSelected to selectTab. onStart loads the Latest page and, when
 * needsReload is set, reloads both pages; onDestroy releases the Latest page and unregisters the
 * receiver.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.ads.ViewPagerAdapter;
import app.util.DeviceUtils;
import app.util2.PermissionHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.umeng.analytics.MobclickAgent;
import prefs.ThemePrefs;

import java.util.ArrayList;

public class ThemeTabActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so it is shared by every user of the class; it is recomputed in each onCreate.
     */
    public static boolean isTablet = false;
    /**
     * Read and cleared in onStart; when true, both pages reload.
     */
    boolean needsReload;
    ThemeLatestView latestView;
    ThemeCategoryView categoryView;
    /**
     * Page order must match the tab ids: index 0 is Latest and index 1 is Category.
     */
    private ArrayList<View> pages = new ArrayList();
    private ThemeTab tabStrip;
    private int currentTab;
    private ImageView actionButton;
    private ViewPager viewPager;
    private BroadcastReceiver themeReceiver;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.themetab_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Below API 23 storage permission is granted at install, so the config update is requested
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            boolean hasStoragePermission = PermissionHelper.hasStoragePermission(this);
            if (!hasStoragePermission) {
                // Without permission and with no rationale pending, a non-cancellable dialog asks
                // for it; when a rationale should be shown, only the network is checked. Neither
                // branch requests the config update here.
                if (!shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    TypedArray a = getTheme().obtainStyledAttributes(R.styleable.attrsFive);
                    int theme = 0;
                    try {
                        // Reads the dialog theme from the styled attribute at index 1; a missing
                        // or non-positive value falls back to the Material DayNight alert theme.
                        theme = a.getInt(1, -1);
                        if (theme <= 0) {
                            theme = com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert;
                        }
                    } catch (Exception ex) {
                        theme = com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert;
                    }
                    // Recycled once the value has been read, whether or not reading failed.
                    a.recycle();
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this, theme);

                    dialogBuilder.setMessage(R.string.themeview_storage_permission).setCancelable(false).setPositiveButton(R.string.agree, new ThemeStorageClickListener(this));
                    Drawable background = dialogBuilder.getBackground();
                    // Corners are resized only when the background is a MaterialShapeDrawable.
                    if (background instanceof MaterialShapeDrawable) {
                        float cornerSize = getResources().getDimension(R.dimen.dialog_corner_new);
                        ((MaterialShapeDrawable) background).setCornerSize(cornerSize);
                    }
                    dialogBuilder.show();
                } else {
                    boolean networkAvailable = DeviceUtils.isNetworkAvailable(getApplicationContext());
                    if (!networkAvailable) {
                        Toast.makeText(getApplicationContext(), R.string.suggestion_network, Toast.LENGTH_LONG).show();
                        // Without a network the screen closes right away.
                        finish();
                    }
                }
            } else {
                ThemeConfigService.requestConfigUpdate(this);
            }
        } else {
            ThemeConfigService.requestConfigUpdate(this);
        }

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int densityDpi = dm.densityDpi;

        double x = Math.pow(display.getWidth(), 2);
        double y = Math.pow(display.getHeight(), 2);

        // Diagonal pixels divided by density gives inches; e.g. 1080×1920 at 480 dpi is about 2203
        // / 480 ≈ 4.6 inches, so the device is not a tablet.
        float screenInches = (float) Math.sqrt(x + y) / densityDpi;
        // Screens of 7 inches or more count as tablets; the static flag is set again on each start.
        isTablet = screenInches >= 7d;

        Window root = getWindow();
        if (root != null) {
            root.setBackgroundDrawable(null);
        }
        ThemePrefs.init(this);

        this.latestView = new ThemeLatestView(this, null);
        // initViews runs before any setupAdapter call, because setupAdapter needs the grid that
        // initViews finds.
        this.latestView.initViews(savedInstanceState);
        this.categoryView = new ThemeCategoryView(this, null, 0);
        this.categoryView.initViews(savedInstanceState);

        this.tabStrip = (ThemeTab) findViewById(R.id.tabstrip);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        this.actionButton = (ImageView) findViewById(R.id.action_button);
        this.pages.add(this.latestView);
        // Tab ids 0 and 1 are added in the same order as the pages.
        this.tabStrip.addTab(0, this.getString(R.string.latest_theme), new ThemeTabRippleListener(this));
        this.pages.add(this.categoryView);
        this.tabStrip.addTab(1, this.getString(R.string.category_theme), new ThemeTabListener(this));
        this.currentTab = 0;
        this.viewPager.setAdapter(new ViewPagerAdapter(this.pages));
        this.viewPager.setCurrentItem(this.currentTab);
        // Styles the starting tab here, since no page change fires for the initial item.
        this.tabStrip.updateTextColors(this.currentTab);
        // The activity and the tab strip both receive page changes: this sets the pager's single
        // listener, while attachToPager adds the strip to its listener list.
        this.viewPager.setOnPageChangeListener(this);
        View searchView = this.findViewById(R.id.themeviewSearchView);
        if (searchView != null) {
            searchView.setOnClickListener(new ThemeSearchClickListener(this));
        }

        if (this.actionButton != null) {
            // The sort button stays hidden, though its click listener is still set below.
            this.actionButton.setVisibility(View.GONE);
        }

        this.tabStrip.attachToPager(this.viewPager);
        this.actionButton.setOnClickListener(new ThemeSortDialogListener(this));

        this.themeReceiver = new ThemeTabBroadcastReceiver(this);
        // One receiver is registered for two actions, and a single unregisterReceiver in onDestroy
        // removes both.
        registerReceiver(this.themeReceiver, new IntentFilter("com.welrovan.themeaction_uninstalled_theme"));
        registerReceiver(this.themeReceiver, new IntentFilter("com.welrovan.themeaction_installed_theme"));

        MobclickThemeReceiver.logEvent(getApplicationContext(), "themeStoreOnCreate");
    }

    protected final void selectTab(int tabId) {
        // Only a different tab moves the pager and restyles the titles; repeated calls for the
        // current tab skip this.
        if (this.currentTab != tabId && this.viewPager != null) {
            this.currentTab = tabId;
            this.viewPager.setCurrentItem(tabId);
            this.tabStrip.updateTextColors(this.currentTab);
        }

        // Selecting Latest always asks it to load, which does nothing after its first load.
        if (tabId == 0 && this.latestView != null) {
            this.latestView.setupAdapter();
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        if (this.latestView != null) {
            // Stops any further loading by the Latest page.
            this.latestView.release();
        }

        this.unregisterReceiver(this.themeReceiver);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.selectTab(position);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Pauses and resumes are reported in pairs to the Umeng analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected final void onStart() {
        super.onStart();

        if (this.latestView != null) {
            // setupAdapter runs first so that the theme list exists before startLoading reads its
            // size.
            this.latestView.setupAdapter();
        }

        if (this.needsReload) {
            this.latestView.startLoading();
            this.categoryView.startLoading();
            // Cleared so that each setting of the flag causes only one reload.
            this.needsReload = false;
        }

    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}
