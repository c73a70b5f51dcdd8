package com.ironsource;

import android.view.View;

import com.welrovan.theme.store.ThemeAdapter;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.view.ThemeFeedView;

import app.model2.ThemeDataBean;

/**
 * The store's "open this theme" click (the project's own listener, kept under the package its
 * callers name): type 1 comes from the old theme grid (ThemeAdapter), type 2 from the theme feed.
 */
public final class OpenThemeClickListener implements View.OnClickListener {
    private final Object target;
    private final ThemeDataBean theme;
    private final int type;

    public OpenThemeClickListener(Object target, ThemeDataBean theme, int type) {
        this.target = target;
        this.theme = theme;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {
            ThemeAdapter.openDetail((ThemeAdapter) target, theme);
        } else {
            ThemeDetailActivity.Navigator.start(((ThemeFeedView) target).getContext(), theme);
        }
    }
}
