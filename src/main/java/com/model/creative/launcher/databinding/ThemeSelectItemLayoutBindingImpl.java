/*
 * Builds the item binding from an inflated view tree whose root is a LinearLayout, placing six
 * id-bearing descendants into a seven-slot array and passing five of them to the superclass. No
 * variables or expressions are bound, so a bind pass only resets the dirty flag. The constructor
 * maps views, clears the root tag, attaches itself to the root and requests the first bind;
 * mDirtyFlags is read and written only inside synchronized blocks.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ThemeSelectItemLayoutBindingImpl extends ThemeSelectItemLayoutBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        // The slot numbers here fix which array index each cast in the private constructor reads,
        // so the two must change together.
        sViewsWithIds.put(2131363890, 1);
        sViewsWithIds.put(2131363872, 2);
        sViewsWithIds.put(2131363881, 3);
        sViewsWithIds.put(2131363880, 4);
        sViewsWithIds.put(2131363868, 5);
        sViewsWithIds.put(2131363869, 6);
    }

    public ThemeSelectItemLayoutBindingImpl(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Map the layout's views once and pass them on
        this(view, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, null, sViewsWithIds));
    }

    private ThemeSelectItemLayoutBindingImpl(View view, DataBindingComponent dataBindingComponent, Object[] bindings) {
        super(dataBindingComponent, view, (CheckBox) bindings[5], (TextView) bindings[6], (ShapeableImageView) bindings[2], (RecyclerView) bindings[3], (ConstraintLayout) bindings[1]
        );
        ((LinearLayout) bindings[0]).setTag(null);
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
