/*
 * Base screen for the launcher's settings pages: it picks a theme from the stored launcher model
 * and night-mode flag, then colors the action bar and status bar to match. onCreate reads both
 * values into mModel and isNightMode, which subclasses reuse and onCreateOptionsMenu reads later.
 * setTheme runs before super.onCreate so the chosen style is in place when the preference layout
 * is inflated. onCreateOptionsMenu repeats the bar coloring once the menu exists. On API 23+ it
 * also adds the light status-bar flag for the normal and ios models in day mode.
 */
package com.model.creative.launcher.setting.pref;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.theme.ThemeUtil;
import com.model.creative.launcher.util.UIUtil;

public abstract class BaseSettingActivity extends PreferenceActivity {
    /**
     * Launcher model key. Only "launcher_model_ios", "launcher_model_normal" and
     * "launcher_model_s10" select a theme or color here; any other value leaves the activity's
     * declared theme in place and, in day mode, the action bar untouched.
     */
    protected String mModel;
    public boolean isNightMode;


    /**
     * These defaults hold only until onCreate replaces them with the stored settings.
     */
    public BaseSettingActivity() {
        mModel = "launcher_model_normal";
        isNightMode = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mModel = SettingData.getLauncherModel(this);
        isNightMode = SettingData.getNightModeEnable(this);
        // Each model has a day and a night style; an unmatched model falls through without any
        // setTheme call.
        switch (mModel) {
            case "launcher_model_ios":
                if (isNightMode) {
                    setTheme(R.style.BaseIOSSettingActivity_dark);
                } else {
                    setTheme(R.style.BaseIOSSettingActivity);
                }
                break;
            case "launcher_model_normal":
                if (isNightMode) {
                    setTheme(R.style.BaseDefaultSettingActivity_dark);
                } else {
                    setTheme(R.style.BaseDefaultSettingActivity);
                }
                break;
            case "launcher_model_s10":
                if (isNightMode) {
                    setTheme(R.style.BaseS10SettingActivity_dark);
                } else {
                    setTheme(R.style.BaseS10SettingActivity);
                }
                break;
        }

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Starts as the theme's primary color. In day mode on API 21+ it is replaced by the
            // fixed 0xFFF2EFF6, and this value later feeds the ios/normal status bar.
            int color = ThemeUtil.getColorPrimary(this);
            Window window = getWindow();
            if (!isNightMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    color = 0xFFF2EFF6;
                }
            }

            // Night mode uses the primary color for every model. Day mode uses a per-model color,
            // with the s10 color taken from resources.
            if (isNightMode) {
                actionBar.setBackgroundDrawable(new ColorDrawable(color));
            } else {
                switch (mModel) {
                    case "launcher_model_s10":
                        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.s10_night_mode_color_acb849)));
                        break;
                    case "launcher_model_ios":
                    case "launcher_model_normal":
                        actionBar.setBackgroundDrawable(new ColorDrawable(0xFFF2EFF6));
                        break;
                }
            }

            // Status-bar coloring needs API 21+. For ios/normal it reuses color from above; for
            // s10 it uses the primary color at night and the s10 resource color by day, so in s10
            // day mode both bars get that same resource color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int _lColor = ThemeUtil.getColorPrimary(this);
                switch (mModel) {
                    case "launcher_model_ios":
                    case "launcher_model_normal":
                        UIUtil.setWindowStatusBarColor(getWindow(), color, actionBar.getHeight());
                        break;
                    case "launcher_model_s10":
                        if (!isNightMode) {
                            _lColor = getResources().getColor(R.color.s10_night_mode_color_acb849);
                        }
                        UIUtil.setWindowStatusBarColor(getWindow(), _lColor, actionBar.getHeight());
                        break;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            int color = ThemeUtil.getColorPrimary(this);
            Window window = getWindow();

            // Only the ios and normal models in day mode on API 23+ get dark status-bar icons and
            // the fixed color. On API 21–22 color stays the theme primary here, unlike in
            // onCreate, so the ios/normal status bar is recolored with the primary color.
            if (!isNightMode) {
                if (mModel.equals("launcher_model_normal") || mModel.equals("launcher_model_ios")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int flags = window.getDecorView().getWindowSystemUiVisibility();
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        window.getDecorView().setSystemUiVisibility(flags);
                        color = 0xFFF2EFF6;
                    }
                }
            }

            if (isNightMode) {
                actionBar.setBackgroundDrawable(new ColorDrawable(color));
            } else {
                switch (mModel) {
                    case "launcher_model_ios":
                    case "launcher_model_normal":
                        actionBar.setBackgroundDrawable(new ColorDrawable(0xFFF2EFF6));
                        break;
                    case "launcher_model_s10":
                        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.s10_night_mode_color_acb849)));
                        break;
                }
            }

            // Same per-model status-bar choice as in onCreate, now fed by the color chosen just
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int _lColor = ThemeUtil.getColorPrimary(this);
                switch (mModel) {
                    case "launcher_model_ios":
                    case "launcher_model_normal":
                        UIUtil.setWindowStatusBarColor(getWindow(), color, actionBar.getHeight());
                        break;
                    case "launcher_model_s10":
                        if (!isNightMode) {
                            _lColor = getResources().getColor(R.color.s10_night_mode_color_acb849);
                        }
                        UIUtil.setWindowStatusBarColor(getWindow(), _lColor, actionBar.getHeight());
                        break;
                }
            }
        }
        // Menu contents come from the superclass; this override only recolors the bars.
        return super.onCreateOptionsMenu(menu);
    }


}
