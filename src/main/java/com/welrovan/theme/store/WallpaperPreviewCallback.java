package com.welrovan.theme.store;

import android.graphics.drawable.Drawable;

import com.welrovan.theme.store.view.WallpaperPreviewItemView;

import image.ImageLoadCallback;

/**
 * Sets a loaded preview drawable and hides the spinner; failure does nothing.
 */
public final class WallpaperPreviewCallback implements ImageLoadCallback<Drawable> {
    private final WallpaperPreviewItemView view;

    WallpaperPreviewCallback(WallpaperPreviewItemView view) {
        this.view = view;
    }

    public final void onLoaded(Object obj) {
        Drawable drawable = (Drawable) obj;
        h8.e.d(h8.t0_2.a, h8.m0_2.b(), new PreviewWallpaperSetter(drawable, view, null), 2);
        view.markImageLoaded();
        // 8 is View.GONE.
        this.view.getBinding().progressBar.setVisibility(8);
    }

    public final void onLoadFailed() {
    }
}
