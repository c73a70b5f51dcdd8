/*
 * Switches the store's tab host to match the checked radio button and remembers the tab's tag as
 * the last displayed tab.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;

import app.prefs.PrefsManager;

final class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final KKStoreTabHostActivity.TabHostHolder holder;

    TabCheckedChangeListener(KKStoreTabHostActivity.TabHostHolder holder) {
        this.holder = holder;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        String tag = null;

        KKStoreTabHostActivity.TabHostHolder holder = this.holder;

        // Only the theme and wallpaper tabs change the title bar; the mine and live-wallpaper tabs
        // keep the previous title.
        if (checkedId == R.id.radio_button_theme) {
            holder.activity.titleBar.setTitle(R.string.kk_tab_theme);
            tag = "THEME";
        } else if (checkedId == R.id.radio_button_wallpaper) {
            holder.activity.titleBar.setTitle(R.string.kk_tab_wallpaper);
            tag = "WALLPAPER";
        } else if (checkedId == R.id.radio_button_mine) {
            tag = "MINE";
        } else if (checkedId == R.id.radio_button_live_wallpaper) {
            tag = "LIVE_WALLPAPER";
        } else {
            // An unknown id returns before switching tabs or saving, so the stored last tab is
            // unchanged.
            return;
        }

        holder.activity.tabHost.setCurrentTabByTag(tag);

        PrefsManager prefs = PrefsManager.getInstance(holder.activity);

        // The tag is saved under pref_last_display_tab in store_pref_file.
        prefs.putString("store_pref_file", "pref_last_display_tab", tag);
    }
}
