/*
 * Builds one ShapeView child and fills it from this widget's saved preferences, then rebuilds it
 * whenever a matching preference key changes. The constructor adds the ShapeView once and calls
 * reload. Each reload creates a fresh shape layout and sets it as the adapter. The preference
 * listener is registered on attach and removed on detach, so changes are only picked up while the
 * view is in a window.
 */
package com.model.creative.widget.freestyle;

import android.content.Context;
import android.content.SharedPreferences;

import com.model.creative.launcher.LauncherKKWidgetHostView;
import com.model.creative.widget.freestyle.util.FreeStylePrefs;
import com.model.creative.widget.freestyle.util.ShapeLayoutFactory;
import com.model.creative.widget.freestyle.util.ShapeView;

import freestyle.FreeStyleWidgetListener;

/**
 * The free-style widget (kind 8091): the apps chosen in FreeStyleSettingActivity, laid out in the
 * saved shape (101 circle, 102 grid shape) at the saved size. A tap on an app opens it, a tap on an
 * empty slot opens the app picker. It shows the settings again whenever its keys change.
 */
public class FreeStyleWidgetView extends LauncherKKWidgetHostView implements FreeStyleWidgetListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private final int widgetId;
    private final ShapeView shapeView;

    public FreeStyleWidgetView(Context context, int widgetId) {
        super(context);
        this.widgetId = widgetId;
        shapeView = new ShapeView(context, null);
        addView(shapeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reload();
    }

    public final void reload() {
        Context context = getContext();
        int style;
        // Maps the saved pattern to a layout style: 102 gives style 1 and 101 gives style 0. Any
        // other value, including one never saved, falls back to the activity's default style.
        switch (FreeStylePrefs.getSwitchPattern(widgetId, context)) {
            case 102:
                style = 1;
                break;
            case 101:
                style = 0;
                break;
            default:
                style = FreeStyleSettingActivity.DEFAULT_STYLE;
                break;
        }
        // A new layout is built on every reload rather than the old one being changed, so each
        // setting below is applied from scratch.
        ShapeView.ShapeLayout shapeLayout = ShapeLayoutFactory.create(style, context);
        shapeLayout.setCircleMode();
        shapeLayout.setWidgetListener(this);
        shapeLayout.setCount(FreeStylePrefs.getAppCount(widgetId, context));
        shapeLayout.setShowTitle(FreeStylePrefs.isShowTitle(widgetId, context));
        shapeLayout.setApps(FreeStylePrefs.loadApps(context, widgetId));
        // The saved size is a percentage turned into a ratio: for example, 80 becomes 0.8.
        shapeView.setRatio(FreeStylePrefs.getLayoutSize(widgetId, context) / 100f);
        shapeView.setAdapter(shapeLayout);
        shapeView.requestLayout();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only keys that start with this widget's id followed by "free_style_" trigger a reload,
        // and a null key is skipped. For widget 7, "7free_style_count" matches but
        // "17free_style_count" does not.
        if (key != null && key.startsWith(widgetId + "free_style_")) {
            reload();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same file name and mode are used here and in onDetachedFromWindow, so the listener
        // is removed from the store it was added to.
        getContext().getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS)
                .unregisterOnSharedPreferenceChangeListener(this);
    }
}
