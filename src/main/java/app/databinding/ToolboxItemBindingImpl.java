/*
 * Maps four slots: 0 is the LinearLayout that serves as both root and container, 1 the
 * ToolboxWrapView, 2 the icon and 3 the label. It passes them up in the order container, icon,
 * label, wrap view. No variables or observed fields exist, so dirtyFlags alone tracks state;
 * invalidateAll sets it to 1 and requests a rebind, and executeBindings resets it to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.toolboxlib.views.ToolboxWrapView;

public final class ToolboxItemBindingImpl extends ToolboxItemBinding {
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
            if(this.dirtyFlags != 0L) return true ;
            return false;
        }
    }
    public ToolboxItemBindingImpl(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Four slots, so indexes 0 to 3 match the three id entries plus the root.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private ToolboxItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (LinearLayout) bindings[0], (ImageView) bindings[2], (TextView) bindings[3], (ToolboxWrapView) bindings[1]);
        // All bits stay dirty until invalidateAll below sets 1 and requests the first pass.
        this.dirtyFlags = -1L;
        LinearLayout linearLayout = this.container;
        // Clears the root's binding tag through the container field, which holds the same view.
        linearLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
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

    static {
        sViewsWithIds = new SparseIntArray();
        ToolboxItemBindingImpl.sViewsWithIds.put(2131363938, 1);
        ToolboxItemBindingImpl.sViewsWithIds.put(2131363936, 2);
        ToolboxItemBindingImpl.sViewsWithIds.put(2131363937, 3);
    }
}
