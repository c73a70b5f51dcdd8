/*
 * Looks up the recent_apps card and its app list once, when built from an inflated root, and then
 * binds no data to them. The card is read from slot 0 of a two-slot array and the list from slot
 * 1, as the id table assigns. invalidateAll and executeBindings only raise and clear the dirty
 * flag.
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
 * Views of layout recent_apps: the recent apps card and its app grid.
 */
public class RecentAppsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout recentAppsCard;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recentAppsList;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recent_apps_list, 1);
    }

    public RecentAppsBinding(@NonNull View root, @Nullable DataBindingComponent component) {
        // The 2 gives slot 0 for the card and slot 1 for the list. The size must cover every index
        // in the id table.
        this(component, root, mapBindings(component, root, 2, null, sViewsWithIds));
    }

    private RecentAppsBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.recentAppsCard = (android.widget.LinearLayout) bindings[0];
        this.recentAppsList = (androidx.recyclerview.widget.RecyclerView) bindings[1];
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
        // Asks the base class to schedule executeBindings, which clears the flag set just above.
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
        // False tells the base class that no observed field was handled, since none is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
