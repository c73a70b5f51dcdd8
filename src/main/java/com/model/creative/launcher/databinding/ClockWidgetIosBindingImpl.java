/*
 * Data-binding class for a layout with no variables and no bound views, so binding has nothing to
 * set. A single dirty bit is set on creation and cleared by the first executeBindings, and nothing
 * here sets it again except a later invalidateAll.
 */
package com.model.creative.launcher.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class ClockWidgetIosBindingImpl extends ClockWidgetIosBinding {
    /**
     * Starts as all ones, but the constructor's invalidateAll narrows it to the single bit 0x1 at
     * once.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ClockWidgetIosBindingImpl(@Nullable DataBindingComponent bindingComponent, View[] root) {
        super(bindingComponent, root[0]);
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
            // True from construction or invalidateAll until the next executeBindings clears the
            // bit.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is rejected with false.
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
