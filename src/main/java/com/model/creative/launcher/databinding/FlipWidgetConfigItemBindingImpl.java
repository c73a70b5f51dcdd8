/*
 * Concrete binding for the widget list row. Its constructor runs mapBindings over the inflated
 * tree, passes the resulting array slots to the parent's fields, and marks itself dirty. With no
 * variables or expressions, the rest only keeps one dirty bit that records a requested rebind, and
 * executeBindings clears it.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class FlipWidgetConfigItemBindingImpl extends FlipWidgetConfigItemBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to array slots for mapBindings; slot 0 is reserved for the root and needs
        // no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364196, 1);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widgetPreview, 2);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widgetTitle, 3);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widgetEdit, 4);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widgetDelete, 5);
    }
    /**
     * Every bit is set at first, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the flags to bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FlipWidgetConfigItemBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Six slots: the root in slot 0 plus the five ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private FlipWidgetConfigItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices must match the ids table: 0 is the row root, 5 widgetDelete, 4 widgetEdit,
        // 2 widgetPreview, 3 widgetTitle; slot 1 is mapped but given to no field.
        super(bindingComponent, root, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.model.creative.launcher.views.InterceptFrameLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that mapBindings read from the root, so setRootTag can then link this
        // binding to the root view.
        this.flipWidgetItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; any nonzero value makes hasPendingBindings return true
                // until executeBindings runs.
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
            // There are no expressions to evaluate, so a rebind only resets the flags, after which
            // hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }

}
