/*
 * Toggles a theme's favorite state on click, keeping the preference store, the displayed count,
 * the icon and the activity's theme data in step. Themes with an imgZipUrl are keyed by themeName
 * and counted in themeLike; others are keyed by package name and counted in
 * thirdPartyThemeLikeNum.
 */
package com.welrovan.theme.store;

import android.view.View;

import prefs.ThemePrefs;

final class FavoriteToggleClickListener implements View.OnClickListener {
    private final ThemeApplyActivity activity;

    FavoriteToggleClickListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String key;
        // The same imgZipUrl test picks the key and count field throughout, so one theme always
        // reads and writes one key.
        if (activity.themeData.imgZipUrl != null) {
            String themeName = activity.themeData.themeName;
            activity.count = ThemePrefs.getLikeCount(activity, activity.themeData.themeLike, themeName);
            key = activity.themeData.themeName;
        } else {
            String packageName = activity.themeData.themePackageName;
            activity.count = ThemePrefs.getLikeCount(activity, activity.themeData.thirdPartyThemeLikeNum, packageName);
            key = activity.themeData.themePackageName;
        }
        // The liked state comes from the preferences at each click, not from themeData.isLike.
        activity.isLiked = ThemePrefs.isLiked(activity, key);

        // Example: count 5 and not liked gives a shown, stored and in-memory count of 6; if liked,
        // all three become 4. activity.count itself keeps the pre-click value.
        if (!activity.isLiked) {
            ThemePrefs.addFavorite(activity, activity.themeData);
            activity.countView.setText(String.valueOf(activity.count + 1));

            String targetKey = activity.themeData.imgZipUrl != null
                    ? activity.themeData.themeName : activity.themeData.themePackageName;
            ThemePrefs.setLikeCount(activity, activity.count + 1, targetKey);

            if (activity.themeData.imgZipUrl != null) {
                activity.themeData.themeLike = activity.count + 1;
            } else {
                activity.themeData.thirdPartyThemeLikeNum = activity.count + 1;
            }

            activity.statusIcon.setImageResource(R.drawable.kk_theme_ic_collected);

            String nameKey = activity.themeData.imgZipUrl != null
                    ? activity.themeData.themeName : activity.themeData.themePackageName;
            ThemePrefs.setLiked(activity, nameKey, true);
            activity.themeData.isLike = true;

            // The analytics event is recorded only when adding a favorite, not when removing it.
            MobclickThemeReceiver.recordEvent(activity, "theme_click_favorite");
        } else {
            ThemePrefs.removeFavorite(activity, activity.themeData);
            activity.countView.setText(String.valueOf(activity.count - 1));

            String targetKey = activity.themeData.imgZipUrl != null
                    ? activity.themeData.themeName : activity.themeData.themePackageName;
            ThemePrefs.setLikeCount(activity, activity.count - 1, targetKey);

            if (activity.themeData.imgZipUrl != null) {
                activity.themeData.themeLike = activity.count - 1;
            } else {
                activity.themeData.thirdPartyThemeLikeNum = activity.count - 1;
            }

            activity.statusIcon.setImageResource(R.drawable.kk_theme_ic_collect);

            String nameKey = activity.themeData.imgZipUrl != null
                    ? activity.themeData.themeName : activity.themeData.themePackageName;
            ThemePrefs.setLiked(activity, nameKey, false);
            activity.themeData.isLike = false;
        }
    }
}
