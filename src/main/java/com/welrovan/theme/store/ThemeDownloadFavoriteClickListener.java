/*
 * Toggles a downloadable theme's favorite state on click, always keyed by themeName and counted in
 * themeLike. It keeps the preference store, shown count, icon and theme data in step, then
 * animates the icon.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import prefs.ThemePrefs;

final class ThemeDownloadFavoriteClickListener implements View.OnClickListener {
    private final ThemeDownloadActivity activity;

    ThemeDownloadFavoriteClickListener(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.likeCount = ThemePrefs.getLikeCount(activity, activity.themeData.themeLike,
                activity.themeData.themeName);

        // Liked state is read from the preferences at each click, not from themeData.isLike.
        activity.liked = ThemePrefs.isLiked(activity, activity.themeData.themeName);

        // Example: likeCount 3 and not liked gives 4 shown, stored and in memory; if liked, 2.
        // likeCount keeps the pre-click value.
        if (!activity.liked) {
            ThemePrefs.addFavorite(activity, activity.themeData);
            activity.countView.setText(String.valueOf(activity.likeCount + 1));
            ThemePrefs.setLikeCount(activity, activity.likeCount + 1, activity.themeData.themeName);
            activity.themeData.themeLike = activity.likeCount + 1;
            activity.likeIcon.setImageResource(2131231654);
            ThemePrefs.setLiked(activity, activity.themeData.themeName, true);
            activity.themeData.isLike = true;
            // The analytics event fires only when adding a favorite.
            MobclickThemeReceiver.recordEvent(activity, "theme_click_favorite");
        } else {
            ThemePrefs.removeFavorite(activity, activity.themeData);
            activity.countView.setText(String.valueOf(activity.likeCount - 1));
            ThemePrefs.setLikeCount(activity, activity.likeCount - 1, activity.themeData.themeName);
            activity.themeData.themeLike = activity.likeCount - 1;
            activity.likeIcon.setImageResource(2131231653);
            ThemePrefs.setLiked(activity, activity.themeData.themeName, false);
            activity.themeData.isLike = false;
        }

        // The icon animation plays on both add and remove.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.kk_action_btn_enter);
        activity.likeIcon.startAnimation(anim);
    }
}
