/*
 * Declares typed handles for one widget list row: a root ConstraintLayout, a delete icon, an edit
 * icon, a preview frame and a title text. The static inflate builds the row through the data
 * binding runtime. A concrete subclass then fills these final fields from the views found in the
 * inflated tree, so callers never look views up by id.
 */
package com.model.creative.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.model.creative.launcher.views.InterceptFrameLayout;

public abstract class FlipWidgetConfigItemBinding extends ViewDataBinding {

    @NonNull

    public final ConstraintLayout flipWidgetItem;

    @NonNull

    public final AppCompatImageView widgetDelete;

    @NonNull

    public final ImageView widgetEdit;

    @NonNull

    public final InterceptFrameLayout widgetPreview;

    @NonNull

    public final TextView widgetTitle;
    @NonNull
    public static FlipWidgetConfigItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToParent is false, so the returned root is not added to parent and the caller must
        // attach it; parent may be null. The cast relies on the default component producing this
        // binding's subclass for the layout.
        return (FlipWidgetConfigItemBinding) ViewDataBinding.inflateInternal(inflater, 2131558625, parent, false, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The 0 passed to super means no observable local fields are tracked, because the row binds no
     * variables.
     */
    protected FlipWidgetConfigItemBinding(Object _bindingComponent, View _root, ConstraintLayout flipWidgetItem, AppCompatImageView widgetDelete, ImageView widgetEdit, InterceptFrameLayout widgetPreview, TextView widgetTitle) {
        super(_bindingComponent,_root,0);
        this.flipWidgetItem = flipWidgetItem;
        this.widgetDelete = widgetDelete;
        this.widgetEdit = widgetEdit;
        this.widgetPreview = widgetPreview;
        this.widgetTitle = widgetTitle;
    }

}
