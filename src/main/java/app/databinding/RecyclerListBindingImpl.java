/*
 * Maps a three-slot layout and then schedules one empty binding pass: slot 0 is the root
 * ConstraintLayout, 1 a title TextView kept by no field, and 2 the RecyclerView handed to
 * RecyclerListBinding. dirtyFlags, guarded by this object's lock, is the only state; invalidateAll
 * sets it to 1 and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerListBindingImpl extends RecyclerListBinding {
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
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
           dirtyFlags = 0L;
        }
    }

    public RecyclerListBindingImpl(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, null, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private RecyclerListBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(view, (RecyclerView) bindings[2], dataBindingComponent);
        // Mapped view that the binding keeps no field for; only its type is checked.
        TextView titleView = (TextView) bindings[1];
        // -1 marks everything dirty until invalidateAll below sets 1 and requests the rebind.
        dirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        // Removes the root's binding tag; setRootTag then attaches this binding to the view.
        constraintLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        RecyclerListBindingImpl.sViewsWithIds.put(R.id.title, 1);
        RecyclerListBindingImpl.sViewsWithIds.put(2131363885, 2);
    }
}
