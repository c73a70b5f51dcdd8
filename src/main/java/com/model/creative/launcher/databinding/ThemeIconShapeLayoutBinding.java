/*
 * Typed handles for a panel with two RecyclerViews, a ShapeableImageView and two TextViews. Each
 * final field is assigned once, in the constructor, by a concrete subclass, and the binding has no
 * inflate helper of its own.
 */
package com.model.creative.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ThemeIconShapeLayoutBinding extends ViewDataBinding {

    @NonNull

    public final TextView changeIconShape;

    @NonNull

    public final RecyclerView iconShapeRv;

    @NonNull

    public final RecyclerView previewRv;

    @NonNull

    public final ShapeableImageView themeIv;

    @NonNull

    public final TextView themeSelectGoto;

    protected ThemeIconShapeLayoutBinding(Object _bindingComponent, View _root, TextView changeIconShape, RecyclerView iconShapeRv, RecyclerView previewRv, ShapeableImageView themeIv, TextView themeSelectGoto) {
        // The 0 means no observable local fields are tracked, since no variables are bound.
        super(_bindingComponent,_root,0);
        this.changeIconShape = changeIconShape;
        this.iconShapeRv = iconShapeRv;
        this.previewRv = previewRv;
        this.themeIv = themeIv;
        this.themeSelectGoto = themeSelectGoto;
    }

}
