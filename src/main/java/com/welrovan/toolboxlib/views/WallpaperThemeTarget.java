package com.welrovan.toolboxlib.views;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.databinding.ImageTextBinding;

import t0.d;

import u0.f_2;

/**
 * Glide target that sets a loaded image as the label's background.
 */
public final class WallpaperThemeTarget extends d {

    final ImageTextBinding holder;

    @Override
    protected final void a() {
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object resource, f_2 glideAnimation) {
        // The cast requires the resource to be a Drawable; any other type throws
        // ClassCastException.
        holder.label.setBackgroundDrawable((Drawable) resource);
    }

    WallpaperThemeTarget(ImageTextBinding imagetextbinding, TextView textview) {
        super(textview);
        this.holder = imagetextbinding;
    }
}
