/*
 * Holds typed references to five views of a theme selection item (a check box, its label, an
 * image, a preview list and a background container), so callers reach them without lookups;
 * subclasses supply the views.
 */
package com.model.creative.launcher.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ThemeSelectItemLayoutBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox themeCheckIv;
    @NonNull
    public final TextView themeCheckTv;
    @NonNull
    public final ShapeableImageView themeIv;
    @NonNull
    public final RecyclerView themePreviewRv;
    @NonNull
    public final ConstraintLayout themeSelectBg;

    protected ThemeSelectItemLayoutBinding(Object obj, View view, CheckBox checkBox, TextView textView, ShapeableImageView shapeableImageView, RecyclerView recyclerView, ConstraintLayout constraintLayout) {
        // The zero tells ViewDataBinding that no observable fields are tracked, so no change
        // listeners are set up.
        super(obj, view, 0);
        this.themeCheckIv = checkBox;
        this.themeCheckTv = textView;
        this.themeIv = shapeableImageView;
        this.themePreviewRv = recyclerView;
        this.themeSelectBg = constraintLayout;
    }
}
