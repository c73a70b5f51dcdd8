/*
 * Opens the theme search screen with the argument "theme" when the tied view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

final class ThemeSearchClickListener implements View.OnClickListener {
    ThemeSearchClickListener(ThemeTabActivity themeTabActivity) {
        activity = themeTabActivity;
    }

    @Override
    public final void onClick(View view) {
        int x = ThemeSearchMainActivity.searchFlag;
        ThemeSearchMainActivity.ActivityLauncher.start(activity, "theme");
    }

    final ThemeTabActivity activity;
}
