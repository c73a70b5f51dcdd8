/*
 * Wires the theme selection screen: mapBindings collects the ConstraintLayout root and four
 * id-bearing descendants into a five-slot array, and three of those slots are cast and given to
 * the superclass. With no variables, a bind pass only clears mDirtyFlags; invalidateAll raises it
 * and requests a rebind, and hasPendingBindings reports it, all under the instance lock.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ThemeSelectLayoutBindingImpl extends ThemeSelectLayoutBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Non-zero from the start, so a bind is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(2131363537, 1);
        sViewsWithIds.put(2131363538, 2);
        sViewsWithIds.put(2131363536, 3);
        sViewsWithIds.put(2131363891, 4);
    }

    public ThemeSelectLayoutBindingImpl(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Map the layout's views once and pass them on
        this(view, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, sViewsWithIds));
    }

    private ThemeSelectLayoutBindingImpl(View view, DataBindingComponent dataBindingComponent, Object[] bindings) {
        super(dataBindingComponent, view, (RecyclerView) bindings[3], (TextView) bindings[1], (TextView) bindings[4]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        // Schedules the first bind; the flag stays at 1 until executeBindings clears it.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Written under the lock so executeBindings, which resets it, sees a consistent value.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
