/*
 * Binds a layout with a ConstraintLayout root and seven id-bearing descendants, handing five of
 * them to the superclass as typed fields. It declares no variables or expressions, so a bind pass
 * only clears a dirty flag. Construction maps the view tree once, clears the root's tag, registers
 * itself on the root and schedules a first bind. The mDirtyFlags field is shared by invalidateAll,
 * hasPendingBindings and executeBindings, and each of them touches it under the instance lock.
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

import com.google.android.material.imageview.ShapeableImageView;

public final class ThemeIconShapeLayoutBindingImpl extends ThemeIconShapeLayoutBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts non-zero, so hasPendingBindings reports pending work before the first bind runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131362097, 1);
        sViewsWithIds.put(2131363538, 2);
        sViewsWithIds.put(2131363203, 3);
        sViewsWithIds.put(2131363872, 4);
        sViewsWithIds.put(2131363219, 5);
        sViewsWithIds.put(2131362693, 6);
        sViewsWithIds.put(2131363891, 7);
    }

    public ThemeIconShapeLayoutBindingImpl(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Map the layout's views once and pass them on
        this(view, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, null, sViewsWithIds));
    }

    private ThemeIconShapeLayoutBindingImpl(View view, DataBindingComponent dataBindingComponent, Object[] bindings) {
        super(dataBindingComponent, view, (TextView) bindings[1], (RecyclerView) bindings[6], (RecyclerView) bindings[5], (ShapeableImageView) bindings[4], (TextView) bindings[7]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Lets this binding be found again from the root view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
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
