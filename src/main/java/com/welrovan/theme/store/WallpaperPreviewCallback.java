package com.welrovan.theme.store;

import android.graphics.drawable.Drawable;

import com.welrovan.theme.store.view.WallpaperPreviewItemView;

import image.ImageLoadCallback;
import android.view.View;

/**
 * Sets a loaded preview drawable and hides the spinner and its label; failure does nothing.
 */
public final class WallpaperPreviewCallback implements ImageLoadCallback<Drawable> {
    private final WallpaperPreviewItemView view;

    WallpaperPreviewCallback(WallpaperPreviewItemView view) {
        this.view = view;
    }

    public final void onResourceReady(Drawable drawable) {
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> { new PreviewWallpaperSetter(drawable, view).setWallpaper(); return kotlin.Unit.INSTANCE; });
        view.markImageLoaded();
        // 8 is View.GONE.
        this.view.getBinding().progress.setVisibility(View.GONE);
        // The progress and its percent label sit in the content layer, hidden with it.
        this.view.getBinding().content.setVisibility(View.GONE);
    }

    public final void onLoadFailed() {
    }
}
