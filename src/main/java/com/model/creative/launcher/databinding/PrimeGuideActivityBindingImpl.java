/*
 * Concrete binding for the guide screen, which nests the dialog binding as an included layout. It
 * links the child through setContainedBinding, then forwards invalidation, the lifecycle owner and
 * pending checks to it. On executeBindings it clears its own flags before running the child's
 * bindings. Two dirty bits are used: invalidateAll sets bit 1, and a change reported by the child
 * sets bit 0.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public final class PrimeGuideActivityBindingImpl extends PrimeGuideActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Four slots in total. The include is declared under slot 1, the ConstraintLayout that
        // contains it, and the included binding object is stored in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"prime_guide_dialog_layout"},
            new int[] {2},
            new int[] {com.model.creative.launcher.R.layout.prime_guide_dialog_layout});
    }
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The WebView goes in slot 3; slot 0 is the NestedScrollView root and needs no entry.
        sViewsWithIds.put(com.model.creative.launcher.R.id.webview, 3);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PrimeGuideActivityBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Unlike the other bindings, sIncludes is passed here, so mapBindings also creates the
        // child binding while walking the tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PrimeGuideActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the child binding object rather than a View, which is why it is cast to
        // PrimeGuideDialogLayoutBinding.
        super(bindingComponent, root, (com.model.creative.launcher.databinding.PrimeGuideDialogLayoutBinding) bindings[2]
            , (android.webkit.WebView) bindings[3]
            );
        ((NestedScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        // Links the child to this binding, so rebind requests from the child are routed through
        // this parent.
        setContainedBinding(this.primeGuideContainer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full invalidation. The child is invalidated as well, so both
                // levels rebind together.
                mDirtyFlags = 0x2L;
        }
        primeGuideContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding still counts as pending when only the child has work left, so the whole
        // nested tree is treated as one.
        if (primeGuideContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes the same lifecycle owner as this binding.
        primeGuideContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding, the one field reserved by the 1 passed in the
        // parent constructor; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePrimeGuideContainer((com.model.creative.launcher.databinding.PrimeGuideDialogLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePrimeGuideContainer(com.model.creative.launcher.databinding.PrimeGuideDialogLayoutBinding PrimeGuideContainer, int fieldId) {
        // field id 0 is the "all fields" id
        if (fieldId == 0) {
            synchronized(this) {
                    // OR keeps bit 1 if a full invalidation is already pending.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            // Flags are cleared first. executeBindingsOn then runs the child's pending bindings,
            // so the child is updated even though this binding evaluates no expressions itself.
            mDirtyFlags = 0;
        }
        executeBindingsOn(primeGuideContainer);
    }

}
