package com.welrovan.theme.store;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welrovan.theme.R;
import app.databinding2.CardImageBase;
import target.ImageDrawableTarget;
import transition.ImageTransition;

public final class ThemeSearchImageTarget extends ImageDrawableTarget {
    ThemeSearchImageTarget(ThemeSearchMainActivity.WallpaperAdapter adapter, CardImageBase holder, ThemeSearchMainActivity activity, ImageView imageView) {
        super(imageView);
        this.listener = adapter;
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Object drawable, ImageTransition transition) {
        super.onResourceReady((android.graphics.drawable.Drawable) drawable, transition);
        // Only checks the adapter is non-null, throwing if it is.
        listener.getClass();
        // The ripple background is set only after the image loads, so placeholders keep their own
        // background.
        Drawable ripple = activity.getResources().getDrawable(R.drawable.theme_item_bg_ripple);
        holder.cardView.setBackgroundDrawable(ripple);
    }

    final ThemeSearchMainActivity.WallpaperAdapter listener;
    final CardImageBase holder;
    final ThemeSearchMainActivity activity;
}
