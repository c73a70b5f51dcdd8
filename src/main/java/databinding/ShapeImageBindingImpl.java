/*
 * Concrete binding for the shape-image layout: the static table maps the two child view IDs to
 * slots in the array that mapBindings fills, and the constructor hands those views to the base
 * class. The layout declares no variables or observed fields, so setVariable stores nothing and
 * executeBindings only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeImageBindingImpl extends ShapeImageBinding {

    /**
     * Starts at -1, which is non-zero, so bindings count as pending before the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2131362706, 1);
        sViewsWithIds.put(2131362705, 2);
    }

    public ShapeImageBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Three slots: slot 0 is the root, and slots 1 and 2 are the two mapped children.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ShapeImageBindingImpl(@NonNull View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // Slot 2 holds the plain ImageView and slot 1 the ShapeableImageView, matching the table
        // above.
        super(bindingComponent, root, (ImageView) bindings[2], (ShapeableImageView) bindings[1]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable ID without storing the variable.
        return true;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
