/*
 * Concrete binding for the guide dialog. It maps seven ids plus the root into an eight-slot array
 * and passes those slots to the parent fields out of numeric order. It then clears the root tag,
 * links itself to the root and requests a rebind. Nothing is bound, so one dirty bit records an
 * outstanding rebind and executeBindings clears it.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class PrimeGuideDialogLayoutBindingImpl extends PrimeGuideDialogLayoutBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven ids map to slots 1 to 7; slot 0 is the root ConstraintLayout, which becomes
        // primeGuideContainer.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.model.creative.launcher.R.id.watchVideo, 1);
        sViewsWithIds.put(com.model.creative.launcher.R.id.watch_video_msg, 2);
        sViewsWithIds.put(com.model.creative.launcher.R.id.watch_video_count, 3);
        sViewsWithIds.put(com.model.creative.launcher.R.id.watch_button, 4);
        sViewsWithIds.put(com.model.creative.launcher.R.id.watch_button_got, 5);
        sViewsWithIds.put(com.model.creative.launcher.R.id.get_vip, 6);
        sViewsWithIds.put(com.model.creative.launcher.R.id.prime_msg, 7);
    }
    /**
     * Starts fully set so it reads as pending; invalidateAll in the constructor leaves bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PrimeGuideDialogLayoutBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Eight slots: the root plus seven ids, with no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private PrimeGuideDialogLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the ids table: 6 getVip, 0 container, 7 primeMsg, 4 watchButton, 5
        // watchButtonGot, 1 watchVideo, 3 count text, 2 message text.
        super(bindingComponent, root, (android.widget.FrameLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // primeGuideContainer is the root, so this clears the tag mapBindings read from it before
        // setRootTag links this binding.
        this.primeGuideContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // When nested, the parent's invalidateAll reaches this too, setting bit 0 here so
                // both bindings are pending.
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
            // When nested, the activity binding reaches this through executeBindingsOn after
            // clearing its own flags.
            mDirtyFlags = 0;
        }
    }

}
