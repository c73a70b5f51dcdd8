/*
 * Binds a three-slot layout: 0 is the root ConstraintLayout, 1 the icon and 2 the label.
 * invalidateAll sets dirtyFlags to 1 and asks for a rebind, and executeBindings only resets it to
 * 0, so hasPendingBindings is true just between those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public final class ImageTextBindingImpl extends ImageTextBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if(this.dirtyFlags != 0L) return true ;
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

   @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ImageTextBindingImpl(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, null, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private ImageTextBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, ((ImageView) bindings[1]), ((TextView) bindings[2]));
        // Every bit stays dirty until invalidateAll replaces the value with 1 and schedules the
        // first pass.
        this.dirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag before setRootTag marks the root with this binding.
        constraintLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    static  {
        sViewsWithIds = new SparseIntArray();
        ImageTextBindingImpl.sViewsWithIds.put(2131362714, 1);
        ImageTextBindingImpl.sViewsWithIds.put(2131362959, 2);
    }
}
