/*
 * Concrete binding for flip_widget_add. mapBindings walks the root's view tree and fills a
 * two-slot array, putting the view with id R.id.bg in slot 1, and that view becomes the base
 * class's bg field. The layout has no variables, so a bind only clears one dirty bit.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class FlipWidgetAddBindingImpl extends FlipWidgetAddBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the view id to the array slot that mapBindings fills with that view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.model.creative.launcher.R.id.bg, 1);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FlipWidgetAddBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // 2 is the array length, one more than the highest slot in sViewsWithIds; the null means
        // there are no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private FlipWidgetAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (android.widget.FrameLayout) bindings[1]);
        // setRootTag ties this binding to the root view, and invalidateAll then marks it dirty and
        // schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist in this layout, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
