/*
 * Binds an icon-and-text layout that has no variables: the public constructor maps the view tree
 * into five slots, passes slots 1, 2 and 4 up to IconTextBinding, and marks itself dirty.
 * dirtyFlags is the only state; invalidateAll sets it to 1 and executeBindings clears it, and
 * neither writes anything to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public final class IconTextBindingImpl extends  IconTextBinding
{
    /**
     * Each key is a view id and each value the slot it fills; slot 0 has no entry and is filled
     * from the root's binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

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
            this.dirtyFlags = 0L;
        }
    }

    public IconTextBindingImpl(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent)  {
        // Slots: 0 is the root ConstraintLayout, 1 the icon, 2 the title, 3 a LinearLayout and 4
        // the subtitle.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, null, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private IconTextBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings)  {
        super(dataBindingComponent, view, ((ImageView) bindings[1]), ((TextView) bindings[2]), ((TextView) bindings[4]));
        // Mapped view that the binding keeps no field for; only its type is checked.
        LinearLayout layout = (LinearLayout) bindings[3];
        // -1 sets every bit; invalidateAll below replaces it with 1 and requests the first binding
        // pass.
        dirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        // Drops the tag that mapBindings used to find the root; setRootTag then stores this
        // binding on the view.
        constraintLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    static {
        sViewsWithIds = new SparseIntArray();
        IconTextBindingImpl.sViewsWithIds.put(2131362714, 1);
        IconTextBindingImpl.sViewsWithIds.put(2131362959, 2);
        IconTextBindingImpl.sViewsWithIds.put(2131362319, 3);
        IconTextBindingImpl.sViewsWithIds.put(2131363877, 4);
    }
}
