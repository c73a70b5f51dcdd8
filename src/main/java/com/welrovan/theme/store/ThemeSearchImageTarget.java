/*
 * Glide target that shows a search result thumbnail. Once the image is ready, it puts the ripple
 * background on the result's card. The adapter, view holder and activity are passed in at
 * construction so the callback can reach the card and resources.
 */
package com.welrovan.theme.store;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welrovan.theme.R;
import app.databinding2.CardImageBase;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ThemeSearchImageTarget extends DrawableImageViewTarget {
    ThemeSearchImageTarget(ThemeSearchMainActivity.WallpaperAdapter adapter, CardImageBase holder, ThemeSearchMainActivity activity, ImageView imageView) {
        super(imageView);
        this.listener = adapter;
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // The super call sets the drawable on the ImageView first; the card background changes
        // only after a successful load.
        super.onResourceReady(drawable, transition);
        listener.getClass();
        Drawable ripple = activity.getResources().getDrawable(R.drawable.theme_item_bg_ripple);
        // The ripple is set only when an image finishes loading, so a card whose load fails keeps
        // its earlier background.
        holder.cardView.setBackgroundDrawable(ripple);
    }

    final ThemeSearchMainActivity.WallpaperAdapter listener;
    final CardImageBase holder;
    final ThemeSearchMainActivity activity;
}
