package com.welrovan.theme.store.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.databinding2.CardImageBase;

/**
 * Glide view target for a feed card image; once the image is ready it also swaps the card's
 * background to a fixed drawable.
 */
public final class WallpaperFeedImageTarget extends t0.e {

    final WallpaperFeedView feedView;
    final CardImageBase binding;

    @Override
    public final void onResourceReady(Object resource, u0.f_2 transition) {
        // The cast requires the loaded resource to be a Drawable; any other type throws
        // ClassCastException.
        super.onResourceReady((Drawable) resource, transition);
        feedView.getContext();
        // Runs only after a successful load, so a failed load leaves the card's previous
        // background in place.
        binding.cardView.setBackgroundDrawable(feedView.getResources().getDrawable(2131231062));
    }

    WallpaperFeedImageTarget(final WallpaperFeedView feedView, final CardImageBase binding, ImageView imageView) {
        super(imageView);
        this.feedView = feedView;
        this.binding = binding;
    }
}
