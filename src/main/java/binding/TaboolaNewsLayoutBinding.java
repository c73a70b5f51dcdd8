/*
 * Wraps the root of the news layout as a typed FrameLayout and binds nothing else. The id table is
 * empty, so mapBindings is asked for a single slot, slot 0, which the constructor casts to the
 * container. As in the other bindings, invalidateAll raises the dirty flag and executeBindings
 * only clears it.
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
 * Views of layout taboola_news_layout: the news container (no news feed is loaded into it).
 */
public class TaboolaNewsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout newsContainer;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;

    static {
        // Left empty because no child view is looked up by id. The root is the only view kept.
        sViewsWithIds = new SparseIntArray();
    }

    public TaboolaNewsLayoutBinding(@NonNull View root, @Nullable DataBindingComponent component) {
        // Size 1 holds only the root slot, matching the empty id table.
        this(component, root, mapBindings(component, root, 1, null, sViewsWithIds));
    }

    private TaboolaNewsLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.newsContainer = (android.widget.FrameLayout) bindings[0];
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
        // No field is observed, so a change notification never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
