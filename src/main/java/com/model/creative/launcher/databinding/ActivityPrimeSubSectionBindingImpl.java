/*
 * Maps the inflated prime screen onto ActivityPrimeSubSectionBinding. mapBindings fills six slots
 * from the include table and the id table, the constructor casts each slot to its field, and the
 * four included bindings are attached as children. Each operation (invalidate, pending check,
 * lifecycle owner, execute) runs on this binding and is then passed on to all four children, so
 * the screen and its buttons stay in step.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public final class ActivityPrimeSubSectionBindingImpl extends ActivityPrimeSubSectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Six slots: the root, the four included buttons and the close icon.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The includes sit directly in the root (slot 0); their bindings go to slots 1 to 4.
        sIncludes.setIncludes(0,
            new String[] {"activity_prime_sub_section_all", "activity_prime_sub_section_removead", "activity_prime_sub_section_unlock_theme", "activity_prime_sub_section_unlock_feature"},
            new int[] {1, 2, 3, 4},
            new int[] {com.model.creative.launcher.R.layout.activity_prime_sub_section_all,
                com.model.creative.launcher.R.layout.activity_prime_sub_section_removead,
                com.model.creative.launcher.R.layout.activity_prime_sub_section_unlock_theme,
                com.model.creative.launcher.R.layout.activity_prime_sub_section_unlock_feature});
    }
    /**
     * Only close is looked up by id; it goes to slot 5, after the root and the four includes.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.model.creative.launcher.R.id.close, 5);
    }
    /**
     * All bits stay set until the constructor's invalidateAll replaces them.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPrimeSubSectionBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPrimeSubSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the include table, where unlock_theme is 3 and unlock_feature is 4, so the
        // last two arguments take slots 4 and then 3 to match the superclass's parameter order.
        super(bindingComponent, root, (android.widget.ImageView) bindings[5]
            , (com.model.creative.launcher.databinding.ActivityPrimeSubSectionAllBinding) bindings[1]
            , (com.model.creative.launcher.databinding.ActivityPrimeSubSectionRemoveadBinding) bindings[2]
            , (com.model.creative.launcher.databinding.ActivityPrimeSubSectionUnlockFeatureBinding) bindings[4]
            , (com.model.creative.launcher.databinding.ActivityPrimeSubSectionUnlockThemeBinding) bindings[3]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Registers each child with this binding as its container, so the children's rebinds are
        // driven from here.
        setContainedBinding(this.primeSubAll);
        setContainedBinding(this.primeSubRemoveAd);
        setContainedBinding(this.primeSubUnlockFeature);
        setContainedBinding(this.primeSubUnlockTheme);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks this binding as pending until executeBindings clears it.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated too, so their buttons rebind in the same pass.
        primeSubAll.invalidateAll();
        primeSubRemoveAd.invalidateAll();
        primeSubUnlockTheme.invalidateAll();
        primeSubUnlockFeature.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding or any child still has work to do.
        return primeSubAll.hasPendingBindings() || primeSubRemoveAd.hasPendingBindings()
                || primeSubUnlockTheme.hasPendingBindings() || primeSubUnlockFeature.hasPendingBindings();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each child gets the same lifecycle owner as this binding.
        primeSubAll.setLifecycleOwner(lifecycleOwner);
        primeSubRemoveAd.setLifecycleOwner(lifecycleOwner);
        primeSubUnlockTheme.setLifecycleOwner(lifecycleOwner);
        primeSubUnlockFeature.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // This binding's own flags are cleared first; then each child runs its pending bindings.
        executeBindingsOn(primeSubAll);
        executeBindingsOn(primeSubRemoveAd);
        executeBindingsOn(primeSubUnlockTheme);
        executeBindingsOn(primeSubUnlockFeature);
    }

}
