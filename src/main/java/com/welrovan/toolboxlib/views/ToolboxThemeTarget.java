/*
 * A Glide target tied to a TextView that sets each loaded drawable as the background of the
 * binding's title view.
 */
package com.welrovan.toolboxlib.views;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.databinding.IconTextBinding;

import com.bumptech.glide.request.target.CustomViewTarget;

import com.bumptech.glide.request.transition.Transition;

public final class ToolboxThemeTarget extends CustomViewTarget<TextView, Drawable> {
    final IconTextBinding holder;

    /**
     * Left empty, so clearing the request keeps the last background on the title.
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
        this.holder.title.setBackgroundDrawable(resource);
    }

    ToolboxThemeTarget(IconTextBinding icontextbinding, TextView view) {
        super(view);
        this.holder = icontextbinding;
    }
}
