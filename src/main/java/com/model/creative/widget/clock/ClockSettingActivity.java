/*
 * Shows a grid of clock widget themes and stores the one the user taps as the clock theme
 * preference. onCreate reads the start type and drop flag from the intent and finds the initial
 * theme key. The first window focus change builds the three default theme items and the adapter. A
 * tap persists the choice and moves the badge. Losing focus with a changed key sends an update
 * broadcast inside the launcher package. start() keeps a weak launcher reference in a static
 * field, which onDestroy uses to reopen the widgets view when no theme was changed.
 */
package com.model.creative.widget.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.prefs.PrefsManager;
import app.util2.ActivityLauncher;

public class ClockSettingActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Static so that onDestroy of the activity started by start() can reach the launcher; held
     * weakly and cleared on destroy.
     */
    private static WeakReference<Launcher> launcherRef;
    private static boolean showWidgetsOnExit;
    private ThemeAdapter adapter;
    private Handler handler;
    private LayoutInflater inflater;
    private ArrayList items = new ArrayList();
    private boolean isDropWidget;
    private boolean themeChanged = false;
    private Context themeContext;
    private GridView themeGrid;
    private LayoutInflater themeInflater;
    private int startType;
    private String selectedThemeKey;
    /**
     * Index in items of the badged theme, or -1 when none is selected.
     */
    private int selectedIndex = -1;
    private boolean firstLoad = true;

    protected final void onCreate(Bundle instance) {
        ActivityLauncher.setFullscreenLayout(this.getWindow());
        ActivityLauncher.enableCutoutMode(this.getWindow());
        super.onCreate(instance);
        this.setContentView(2131558529);
        // A missing extra counts as 102, which preselects the stored theme key; 101 starts with a
        // key that matches none of the item keys, and any other value leaves the key null.
        this.startType = this.getIntent().getIntExtra("extra_start_type", 102);
        this.isDropWidget = this.getIntent().getBooleanExtra("extra_is_drop_widget", false);
        this.themeGrid = (GridView) findViewById(R.id.activity_clock_setting_grid);
        this.themeGrid.setOnItemClickListener(this);
        this.handler = new ClockHandler();
        this.items = new ArrayList();
        switch (this.startType) {
            case 101: {
                this.selectedThemeKey = "";
                break;
            }
            case 102: {
                this.selectedThemeKey = SettingData.getWidgetClockThemeKey(this);
                break;
            }
        }
        this.inflater = (LayoutInflater) this.getSystemService("layout_inflater");
        try {
            // When the theme package is not installed, themeContext and themeInflater stay null
            // and the adapter receives a null theme inflater.
            this.themeContext = this.createPackageContext("com.kk.kkwidget.kkclockwidgettheme", 2);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        if (this.themeContext != null) {
            this.themeInflater = (LayoutInflater) this.themeContext.getSystemService("layout_inflater");
        }
        this.firstLoad = true;
    }

    public final void onWindowFocusChanged(final boolean hasFocus) {
        // Items are built on the first focus change, not in onCreate; any earlier adapter is
        // released before it is replaced.
        if (this.firstLoad) {
            this.items.clear();
            this.addThemeItem("kk_clock_theme_key_default_first", 2131558534, TextUtils.equals(this.selectedThemeKey, "kk_clock_theme_key_default_first"));
            this.addThemeItem("kk_clock_theme_key_default_second", 2131558536, TextUtils.equals(this.selectedThemeKey, "kk_clock_theme_key_default_second"));
            this.addThemeItem("kk_clock_theme_key_default_third", 2131558537, TextUtils.equals(this.selectedThemeKey, "kk_clock_theme_key_default_third"));
            if (this.adapter != null) {
                this.adapter.release();
            }
            this.adapter = new ThemeAdapter(this.inflater, this.items, this.themeInflater);
            this.themeGrid.setAdapter(adapter);
            this.firstLoad = false;
        }
        // selectedThemeKey keeps the key from start-up, so this fires once a different theme has
        // been stored; for start type 101 it also needs a selection, and themeChanged stops
        // onDestroy from reopening the widgets view.
        if (!hasFocus && !TextUtils.equals(this.selectedThemeKey, SettingData.getWidgetClockThemeKey(this))) {
            Intent intent;
            switch (this.startType) {
                case 101: {
                    if (this.selectedIndex != -1) {
                        this.themeChanged = true;
                        intent = new Intent("action_clock_view_update");
                        intent.putExtra("extra_is_drop_widget", this.isDropWidget);
                        intent.setPackage("com.model.creative.launcher");
                        this.sendBroadcast(intent);
                        break;
                    }
                    break;
                }
                default: {
                    this.themeChanged = true;
                    intent = new Intent("action_clock_view_update").setPackage("com.model.creative.launcher");
                    this.sendBroadcast(intent);
                    break;
                }
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * selectedIndex is read before the add, so it equals the new item's position: a selected third
     * item gives 2.
     */
    private void addThemeItem(final String themeKey, final int layoutRes, final boolean isSelected) {
        if (isSelected) {
            this.selectedIndex = this.items.size();
        }
        this.items.add(new ThemeItem(themeKey, layoutRes, isSelected));
    }

    /**
     * The activity starts before the static fields are set; onDestroy reads them later.
     */
    public static void start(final Launcher launcher, final int startType, final boolean isDropWidget, final boolean showWidgetsOnExit) {
        final Intent intent = new Intent(launcher, ClockSettingActivity.class);
        intent.putExtra("extra_start_type", startType);
        intent.putExtra("extra_is_drop_widget", isDropWidget);
        launcher.startActivity(intent);
        ClockSettingActivity.launcherRef = new WeakReference<>(launcher);
        ClockSettingActivity.showWidgetsOnExit = showWidgetsOnExit;
    }

    protected final void onDestroy() {
        super.onDestroy();
        this.inflater = null;
        this.themeInflater = null;
        this.themeContext = null;
        if (this.adapter != null) {
            this.adapter.release();
            this.adapter = null;
        }
        // The widgets view is reopened only if the launcher is still alive, no theme change was
        // broadcast and start() asked for it.
        if (launcherRef != null && launcherRef.get() != null) {
            if (!this.themeChanged && ClockSettingActivity.showWidgetsOnExit) {
                launcherRef.get().showWidgetsView(true);
            }
            launcherRef.clear();
        }
    }

    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The 50 ms delay lets the click feedback show before the work runs; position is read
        // when the task runs, not at click time.
        this.handler.postDelayed((Runnable)new Runnable() {
            public final void run() {
                final ClockSettingActivity activity = ClockSettingActivity.this;
                final ThemeItem themeItem = (ThemeItem)activity.items.get(position);
                // An item with the "more" key opens the store page for the theme package instead
                // of being selected.
                if (!TextUtils.equals(themeItem.themeKey, "kk_clock_theme_key_default_more")) {
                    // Tapping the item that is already selected changes nothing.
                    if (position == activity.selectedIndex) {
                        return;
                    }
                    Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
                    // The choice is saved before the badge moves, so the key is stored even if the
                    // grid is not refreshed.
                    PrefsManager.getInstance(activity).putString(PrefsManager.prefsName(activity), "pref_widget_clock_theme_key", themeItem.themeKey);
                    themeItem.hasBadge = true;
                    // The badge moves from the previous item, if any, to the tapped one, and the
                    // adapter is told to redraw.
                    if (activity.selectedIndex != -1) {
                        ((ThemeItem) activity.items.get(activity.selectedIndex)).hasBadge = false;
                    }
                    activity.selectedIndex = position;
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    return;
                }
                AppUtil.gotoGooglePlay(activity, "com.kk.kkwidget.kkclockwidgettheme");
            }
        }, 50L);
    }

    protected final void onPause() {
        super.onPause();
        // Each onPause and onResume of the analytics agent is paired with the activity's matching
        // lifecycle call.
        MobclickAgent.onPause(this);
    }

    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
