/*
 * Concrete binding for a layout whose root is itself a RecyclerView. The constructor maps one slot
 * with no id table, so slot 0 is the root. It casts that root to list, clears its tag, registers
 * on the root and requests a rebind. The dirty flag then drops to 0 on the first executeBindings.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding extends RecyclerBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public RecyclerBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root that is not a RecyclerView makes this cast throw ClassCastException before the
        // base constructor runs.
        super(bindingComponent, root, (RecyclerView) mapBindings(bindingComponent, root, 1, sIncludes, null)[0]);
        this.mDirtyFlags = -1;
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
