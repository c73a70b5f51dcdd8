/*
 * Exposes seven ShapeableImageView items inside a ConstraintLayout container as typed final
 * fields, which a concrete subclass fills from the inflated tree. Unlike the other inflate
 * helpers, this one takes a DragLayer as the parent. The layout is therefore inflated against that
 * drag layer for its layout parameters, while the returned root stays detached until the caller
 * adds it.
 */
package com.model.creative.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.model.creative.launcher.DragLayer;

public abstract class FlipWidgetItemEditLayoutBinding extends ViewDataBinding {

    @NonNull

    public final ShapeableImageView widgetConfigColorItem1;

    @NonNull

    public final ShapeableImageView widgetConfigColorItem2;

    @NonNull

    public final ShapeableImageView widgetConfigColorItem3;

    @NonNull

    public final ShapeableImageView widgetConfigColorItem4;

    @NonNull

    public final ShapeableImageView widgetConfigColorItem5;

    @NonNull

    public final ShapeableImageView widgetConfigColorItem6;

    @NonNull

    public final ShapeableImageView widgetConfigColorItem7;

    @NonNull

    public final ConstraintLayout widgetConfigColorLayout;
    @NonNull
    public static FlipWidgetItemEditLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DragLayer parent) {
        // With attachToParent false, nothing is added to the DragLayer here; parent may be null.
        // The cast depends on the default component creating this binding's subclass for the
        // layout.
        return (FlipWidgetItemEditLayoutBinding) ViewDataBinding.inflateInternal(inflater, 2131558629, parent, false, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The container comes last in this argument list, after the seven items, so the subclass must
     * pass the root view in that final position. The 0 sent to super means no observable fields.
     */
    protected FlipWidgetItemEditLayoutBinding(Object _bindingComponent, View _root, ShapeableImageView widgetConfigColorItem1, ShapeableImageView widgetConfigColorItem2, ShapeableImageView widgetConfigColorItem3, ShapeableImageView widgetConfigColorItem4, ShapeableImageView widgetConfigColorItem5, ShapeableImageView widgetConfigColorItem6, ShapeableImageView widgetConfigColorItem7, ConstraintLayout widgetConfigColorLayout) {
        super(_bindingComponent,_root,0);
        this.widgetConfigColorItem1 = widgetConfigColorItem1;
        this.widgetConfigColorItem2 = widgetConfigColorItem2;
        this.widgetConfigColorItem3 = widgetConfigColorItem3;
        this.widgetConfigColorItem4 = widgetConfigColorItem4;
        this.widgetConfigColorItem5 = widgetConfigColorItem5;
        this.widgetConfigColorItem6 = widgetConfigColorItem6;
        this.widgetConfigColorItem7 = widgetConfigColorItem7;
        this.widgetConfigColorLayout = widgetConfigColorLayout;
    }

}
