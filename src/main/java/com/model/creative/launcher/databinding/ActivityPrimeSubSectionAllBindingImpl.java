/*
 * Binds the single-button layout, whose root is the TextView itself. The layout has no variables
 * or observed fields, so its only state is mDirtyFlags: invalidateAll sets it and asks for a
 * rebind, hasPendingBindings reports whether it is nonzero, and executeBindings clears it.
 */
package com.model.creative.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class ActivityPrimeSubSectionAllBindingImpl extends ActivityPrimeSubSectionAllBinding  {

    /**
     * Starts with every bit set, so a fresh binding reports pending bindings until the first
     * executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPrimeSubSectionAllBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only the root, which is the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ActivityPrimeSubSectionAllBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (android.widget.TextView) bindings[0]
            );
        this.primeSubAll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks the binding as pending.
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
            // Clearing the flags is all there is to do, since the layout has no expressions to
            // apply.
            mDirtyFlags = 0;
        }
    }

}
