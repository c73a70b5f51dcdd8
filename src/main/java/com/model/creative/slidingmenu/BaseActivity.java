/*
 * Builds the launcher's sliding-menu host activity: it picks a theme from the launcher model and
 * night mode, puts a SidebarFragment into the behind view, and wires the menu's open, close and
 * slide callbacks to that fragment. Slide events drive both the fragment's blur and scale effect
 * and the fade of the menu's own background. The background fade happens only while the stored
 * desktop colour has zero alpha, a value recorded by setDesktopColorWallpaper. An exit-broadcast
 * receiver registered in onCreate is released in onDestroy. On newer Android releases, creation
 * also rebuilds the ThemeDataHelper instances and refreshes the icon cache's colour adapter.
 */
package com.model.creative.slidingmenu;

import app.adconfig.AdConfig;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.prefs.PrefsManager;

import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.guide.PrimeGuideDialog;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom;
import com.model.creative.slidingmenu.lib.SlidingMenu;
import com.model.creative.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity {
    private int mTitleRes = R.string.slidingmenu;
    public static boolean isSideBar;
    protected SidebarFragment mFrag;
    public int mBackgroundAlpha;
    public int mDesktopColorWallpaper;
    public int tempAlpha;
    protected BroadcastReceiver mExitBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String launcherModel = SettingData.getLauncherModel(this);
        boolean nightModeEnable = SettingData.getNightModeEnable(this);
        // A model not listed here keeps the activity's declared theme, and the normal model only
        // changes theme when night mode is on.
        switch (launcherModel) {
            case "launcher_model_normal": {
                if (nightModeEnable) {
                    setTheme(R.style.SlidingTheme3);
                }
                break;
            }
            case "launcher_model_ios": {
                setTheme(nightModeEnable ? R.style.SlidingThemeS : R.style.SlidingThemeS_light);
                break;
            }
            case "launcher_model_s10": {
                setTheme(nightModeEnable ? R.style.SlidingThemeS10 : R.style.SlidingThemeS10_light);
                break;
            }
        }
        setTitle(mTitleRes);
        setBehindContentView(getLayoutInflater().inflate(R.layout.setting_frame, null));
        SlidingMenu sm = getSlidingMenu();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The side bar preference is read, but the side bar is always enabled.
        preferences.getBoolean("pref_desktop_enable_side_bar", false);
        isSideBar = true;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        mFrag = new SidebarFragment();
        fragmentTransaction.replace(com.model.creative.launcher.R.id.content_frame, mFrag);
        fragmentTransaction.commit();
        if (isSideBar) {
            // Full-screen touch mode lets a swipe start anywhere on the content, and
            // showContentImmediately makes the menu start closed without animating.
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
            sm.showContentImmediately();
            String key = preferences.getString("pref_sidebar_style", getResources().getString(R.string.pref_sidebar_style_default));
            // Only the "not full screen" sidebar style gets a shadow; the behind offset of 0 lets
            // the menu cover the whole width.
            if (TextUtils.equals(key, "not full screen")) {
                sm.setShadowWidthResAndBehindOffset(R.dimen.shadow_width, 0);
            }
            sm.enableSliding(true);
        } else {
            Point point = new Point();
            Display display = getWindowManager().getDefaultDisplay();
            if (display != null) {
                try {
                    display.getRealSize(point);
                } catch (Error e) {
                    display.getSize(point);
                }
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                sm.setShadowWidthResAndBehindOffset(0, point.x);
            }
            sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
            sm.enableSliding(false);
        }
        sm.setBehindScrollScale(1.1f);
        // On each open, the guide flag is cleared the first time, and the sidebar content is
        // loaded only now rather than at creation. Failures inside the try are swallowed so that
        // opening still completes. The popup check sits outside the try, so it runs even when
        // loading fails.
        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            public final void onOpened() {
                SidebarFragment mrag = mFrag;
                if (mrag != null) {
                    try {
                        if (SettingData.getIsShowSiderbarGuide(mrag.getContext())) {
                            Context context = mrag.getContext();
                            PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), "is_show_sidebar_guide", false);
                        }
                        SidebarLayoutCustom mSidebarLayout = mrag.mSidebarLayout;
                        if (mSidebarLayout != null) {
                            mSidebarLayout.loadContent();
                        }
                    } catch (Exception e) {
                    }
                    if (AdConfig.shouldShowPopup(BaseActivity.this)){
                        PrimeGuideDialog.showDialog(BaseActivity.this);
                        AdConfig.recordPopupShowTime(BaseActivity.this);
                    }
                }
            }
        });

        // Closing undoes what sliding set up: resetSidebar detaches the blur overlay and pauses
        // the sidebar widgets.
        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            public final void onClosed() {
                SidebarFragment sidebarFragment = mFrag;
                if (sidebarFragment != null) {
                    try {
                        sidebarFragment.resetSidebar();
                    } catch (Exception e) {

                    }
                }
            }
        });
        sm.setOnSlideListener(new SlidingMenu.OnSlideListener() {
            // The offset f is in pixels, and its sign is dropped by Math.abs below, so sliding in
            // either direction fades the same way.
            public final void onSlide(float f) {
                SidebarFragment sidebarFragment = mFrag;
                if (sidebarFragment != null) {
                    try {
                        sidebarFragment.updateSlideProgress(f);
                    } catch (Exception e2) {
                    }
                }
                // The fade applies only when the desktop colour is fully transparent. Example: a
                // view width of 1080 and f = 540 give 540 * 255 / 1080 = 127.5, which truncates to
                // an alpha of 127.
                if (tempAlpha == 0) {
                    View view = BaseActivity.this.getSlidingMenu();
                    mBackgroundAlpha = (int) (Math.abs(f) * 255.0f / ((float) view.getWidth()));
                    Drawable background = view.getBackground();
                    if (background != null) {
                        background.setAlpha(mBackgroundAlpha);
                    }
                }
            }
        });
        // tempAlpha has to be set here, before the user can slide. With the default 0xFFFFFF the
        // alpha byte is 0, so tempAlpha is 0 and the slide fade is active.
        setDesktopColorWallpaper();
        mExitBroadcastReceiver = new ExitLauncherReceiver(BaseActivity.this);
        // The receiver is kept in a field so that onDestroy can unregister this exact instance.
        registerReceiver(mExitBroadcastReceiver, new IntentFilter("com.model.creative.launcher.broadcast.action_exit_launcher"));
        // getWallpaperInfo returns non-null only for a live wallpaper, so each helper is rebuilt
        // only when that screen shows one. The colour adapter is then refreshed synchronously on
        // the main thread.
        if (Utilities.ATLEAST_S) {
            if (getSystemService(WallpaperManager.class).getWallpaperInfo(WallpaperManager.FLAG_LOCK) != null) {
                ThemeDataHelper.sharedInstance = new ThemeDataHelper();
            }

            if (getSystemService(WallpaperManager.class).getWallpaperInfo(WallpaperManager.FLAG_SYSTEM) != null) {
                ThemeDataHelper.primaryInstance = new ThemeDataHelper();
            }
            LauncherAppState.INSTANCE.get(this).getIconCache().updateColorAdapter();
        } else if (Utilities.ATLEAST_MARSHMALLOW) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The wallpaper checks run on the shared pool, so reading wallpaper data does not
                // block onCreate. The adapter is refreshed only when onViewCreated reports a
                // colour change.
                Utilities.THREAD_POOL_EXECUTOR.execute(() -> {
                    boolean isColorChanged = false;
                    if (Utilities.ATLEAST_S) {
                        if (getSystemService(WallpaperManager.class).getWallpaperInfo(WallpaperManager.FLAG_LOCK) != null) {
                            ThemeDataHelper.sharedInstance = new ThemeDataHelper();
                        }
                        if (getSystemService(WallpaperManager.class).getWallpaperInfo(WallpaperManager.FLAG_SYSTEM) != null) {
                            ThemeDataHelper.primaryInstance = new ThemeDataHelper();
                        }

                        isColorChanged = ThemeDataHelper.onViewCreated(this);
                    }
                    if (isColorChanged && !Utilities.ATLEAST_NOUGAT) {
                        LauncherAppState.INSTANCE.get(this).getIconCache().updateColorAdapter();
                    }
                });
            } else {
                // Without storage permission no wallpaper data is read; on Nougat or later the
                // colour adapter is still refreshed.
                if (Utilities.ATLEAST_NOUGAT) {
                    LauncherAppState.getInstance(BaseActivity.this).getIconCache().updateColorAdapter();
                }

            }
        }
    }

    /**
     * Reads the stored desktop colour, keeps its alpha in tempAlpha for the slide listener, and
     * paints the sliding menu with it. The colour is ARGB, so an opaque stored value disables the
     * slide-driven fade.
     */
    public final void setDesktopColorWallpaper(){
        View view = getSlidingMenu();
        Uri unnotifyUri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        mDesktopColorWallpaper = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_desktop_kk_color_wallpaper", 0xFFFFFF);
        tempAlpha = Color.alpha(mDesktopColorWallpaper);
        view.setBackgroundColor(mDesktopColorWallpaper);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so the call is wrapped. Nulling
        // the field afterwards makes a second onDestroy skip it.
        if (mExitBroadcastReceiver != null) {
            try {
                BaseActivity.this.unregisterReceiver(mExitBroadcastReceiver);
            } catch (Exception e) {
            }
            mExitBroadcastReceiver = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
