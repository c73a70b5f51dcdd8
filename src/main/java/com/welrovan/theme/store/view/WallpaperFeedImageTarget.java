/*
 * A Glide target that shows a loaded drawable in an ImageView. Once that drawable arrives, it also
 * swaps the binding's card view background to a fixed drawable resource.
 */
package com.welrovan.theme.store.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.databinding2.CardImageBase;

public final class WallpaperFeedImageTarget extends com.bumptech.glide.request.target.DrawableImageViewTarget {

    final WallpaperFeedView feedView;
    final CardImageBase binding;

    @Override
    public final void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        // The superclass call puts the drawable into the ImageView before the card background
        // changes.
        super.onResourceReady(resource, transition);
        feedView.getContext();
        binding.cardView.setBackgroundDrawable(feedView.getResources().getDrawable(2131231062));
    }

    WallpaperFeedImageTarget(final WallpaperFeedView feedView, final CardImageBase binding, ImageView imageView) {
        super(imageView);
        this.feedView = feedView;
        this.binding = binding;
    }
}
