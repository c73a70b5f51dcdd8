/*
 * Concrete binding for the seven-item edit layout. It maps the item ids to slots 1 to 7 and uses
 * slot 0, the root, as the container field. It then clears the root tag, links itself to the root
 * and requests a rebind. The class has no variables, so its dirty flag only records whether a
 * rebind is outstanding, and executeBindings simply resets it.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class FlipWidgetItemEditLayoutBindingImpl extends FlipWidgetItemEditLayoutBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The seven items take slots 1 to 7 in the order of their ids; the root ConstraintLayout
        // is slot 0 and needs no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.model.creative.launcher.R.id.widget_config_color_item1, 1);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widget_config_color_item2, 2);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widget_config_color_item3, 3);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widget_config_color_item4, 4);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widget_config_color_item5, 5);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widget_config_color_item6, 6);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widget_config_color_item7, 7);
    }
    /**
     * Every bit is set at first so the binding reads as pending; the constructor's invalidateAll
     * narrows it to bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FlipWidgetItemEditLayoutBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Eight slots: the root plus the seven items.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private FlipWidgetItemEditLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Item n comes from slot n, and slot 0 becomes widgetConfigColorLayout, matching the
        // parent constructor's order. Renumbering the ids table would hand the wrong views to
        // these fields.
        super(bindingComponent, root, (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // widgetConfigColorLayout is the root view, so this clears the tag mapBindings read from
        // it, before setRootTag links the binding.
        this.widgetConfigColorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // A single dirty bit is enough because nothing is bound; nonzero keeps
                // hasPendingBindings true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            // No expressions exist, so executing bindings only marks the binding clean.
            mDirtyFlags = 0;
        }
    }

}
