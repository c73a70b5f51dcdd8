/*
 * Builds the card_manager binding from an inflated root. mapBindings collects the tagged views
 * into a three-slot array, and the private constructor hands slots 1 and 2 to the parent.
 * invalidateAll then marks the binding dirty. With no variables or observed fields, a rebind only
 * clears the dirty flag.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.search.R;

/**
 * The binding of card_manager: it only finds the views, no variables are bound.
 */
public class CardManagerBindingImpl extends CardManagerBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 sets every bit before construction. invalidateAll lowers it to 1 and executeBindings to
     * 0, so hasPendingBindings is true from construction until the first rebind.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public CardManagerBindingImpl(@NonNull View root, @Nullable DataBindingComponent component) {
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private CardManagerBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The casts expect slots 1 and 2 to hold a Toolbar and a RecyclerView, as the id table
        // assigns them, and bindings[0] is not read.
        super(component, root, (androidx.appcompat.widget.Toolbar) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[2]);
        // The root keeps no layout tag once bound; the binding is found through setRootTag.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
