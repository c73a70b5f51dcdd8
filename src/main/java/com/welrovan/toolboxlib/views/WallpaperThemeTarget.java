/*
 * A Glide target tied to a TextView that sets each loaded drawable as the background of the
 * binding's label view.
 */
package com.welrovan.toolboxlib.views;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.databinding.ImageTextBinding;

import com.bumptech.glide.request.target.CustomViewTarget;

import com.bumptech.glide.request.transition.Transition;

public final class WallpaperThemeTarget extends CustomViewTarget<TextView, Drawable> {

    final ImageTextBinding holder;

    /**
     * Left empty, so clearing the request keeps the last background on the label.
     */
    @Override
    protected final void onResourceCleared(Drawable placeholder) {
    }

    /**
     * No error drawable is applied when loading fails.
     */
    @Override
    public final void onLoadFailed(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
        holder.label.setBackgroundDrawable(resource);
    }

    WallpaperThemeTarget(ImageTextBinding imagetextbinding, TextView textview) {
        super(textview);
        this.holder = imagetextbinding;
    }
}
