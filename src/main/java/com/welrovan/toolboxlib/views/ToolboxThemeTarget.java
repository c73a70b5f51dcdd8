package com.welrovan.toolboxlib.views;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.databinding.IconTextBinding;

import t0.d;

import u0.f_2;

/**
 * Glide target that sets a loaded image as the title's background, not as its compound drawable.
 */
public final class ToolboxThemeTarget extends d {
    final IconTextBinding holder;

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
        this.holder.title.setBackgroundDrawable((Drawable) resource);
    }

    ToolboxThemeTarget(IconTextBinding icontextbinding, TextView view) {
        super(view);
        this.holder = icontextbinding;
    }
}
