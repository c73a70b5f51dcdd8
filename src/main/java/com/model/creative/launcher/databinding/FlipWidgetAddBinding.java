/*
 * Base binding for the flip_widget_add layout: it exposes the FrameLayout whose id is bg and
 * inflates the layout with the library's default component. The concrete class built by the
 * data-binding mapper comes back from inflate cast to this type.
 */
package com.model.creative.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Binding of layout flip_widget_add: the "add a widget" page of the flip widget's sheet. */
public abstract class FlipWidgetAddBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout bg;

    protected FlipWidgetAddBinding(Object _bindingComponent, View _root, FrameLayout bg) {
        // The 0 is the count of observed fields, so nothing in this layout is watched for changes.
        super(_bindingComponent, _root, 0);
        this.bg = bg;
    }

    @NonNull
    public static FlipWidgetAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToParent is false, so the caller adds the returned root to a parent itself.
        return (FlipWidgetAddBinding) ViewDataBinding.inflateInternal(inflater, com.model.creative.launcher.R.layout.flip_widget_add, parent, false, DataBindingUtil.getDefaultComponent());
    }
}
