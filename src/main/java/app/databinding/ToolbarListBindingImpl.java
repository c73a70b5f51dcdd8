/*
 * Maps five slots and passes all but the root up to ToolbarListBinding: 0 is the NestedScrollView
 * root, 1 the container, 2 the Toolbar, and 3 and 4 the two RecyclerViews. Its only state is
 * dirtyFlags; invalidateAll sets it to 1 and requests a rebind, and executeBindings clears it
 * without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.mediation.R;

public final class ToolbarListBindingImpl extends ToolbarListBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags ;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object,int fieldId) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if(this.dirtyFlags != 0) return true ;
            return false;
        }
    }
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    public ToolbarListBindingImpl(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent)
    {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, null, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private ToolbarListBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings)
    {
        super(dataBindingComponent, view, ((RecyclerView) bindings[3]), ((RecyclerView) bindings[4]), ((LinearLayout) bindings[1]), ((Toolbar) bindings[2]));
        // Every bit stays dirty until invalidateAll below sets 1 and schedules binding.
        this.dirtyFlags = -1;
        NestedScrollView scrollView = (NestedScrollView) bindings[0];
        scrollView.setTag(null);
        // The container has no id entry, so like the root it was found by a binding tag; both tags
        // are cleared before setRootTag marks the root with this binding.
        this.container.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    static  {
        sViewsWithIds = new SparseIntArray();
        ToolbarListBindingImpl.sViewsWithIds.put(R.id.toolbar, 2);
        ToolbarListBindingImpl.sViewsWithIds.put(2131361961, 3);
        ToolbarListBindingImpl.sViewsWithIds.put(2131363152, 4);
    }
}
