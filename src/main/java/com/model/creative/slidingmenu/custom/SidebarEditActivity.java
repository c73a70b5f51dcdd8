package com.model.creative.slidingmenu.custom;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.prefs.PrefsManager;

import com.model.creative.launcher.R;
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Edits which widgets the side bar shows: one box per widget the side bar can build. The choice
 * is saved as the "a;b;c" list "sidebar_list_cfg" that SidebarLayoutCustom reads, in the order of
 * the list, and the side bar rebuilds the next time it is shown.
 */
public class SidebarEditActivity extends Activity {
    public static final int DEFAULT_INT = 0;

    static final String PREFS_NAME = "sidebar_pref_name";
    static final String KEY_LIST = "sidebar_list_cfg";
    static final String[] WIDGETS = {"weather", "weather_os14", "clock", "text_clock", "calendar", "news", "flip", "recent"};
    /** Each widget's name as the side bar shows it, in the order of WIDGETS. */
    static final int[] LABELS = {R.string.widget_weather, R.string.sidebar_hourly_weather, R.string.sidebar_world_clock,
            R.string.sidebar_time_and_date, R.string.clock_calendar, R.string.sidebar_news, R.string.sidebar_flip_card,
            R.string.sidebar_recent_apps};

    final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String saved = PrefsManager.getInstance(this).getStringRes(2131887818, PREFS_NAME, KEY_LIST);
        for (String name : saved.split(";")) {
            if (!TextUtils.isEmpty(name) && Arrays.asList(WIDGETS).contains(name)) {
                selected.add(name);
            }
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String name : WIDGETS) {
            CheckBox box = new CheckBox(this);
            box.setText(LABELS[Arrays.asList(WIDGETS).indexOf(name)]);
            box.setTag(name);
            box.setChecked(selected.contains(name));
            box.setOnCheckedChangeListener((button, checked) -> setShown(name, checked));
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    /** Adds the widget at the end of the list or takes it out, saves the list and asks for a rebuild. */
    final void setShown(String name, boolean shown) {
        selected.remove(name);
        if (shown) {
            selected.add(name);
        }
        getSharedPreferences(PREFS_NAME, 0).edit().putString(KEY_LIST, TextUtils.join(";", selected)).apply();
        SidebarLayoutCustom.needsRebuild = true;
    }
}
