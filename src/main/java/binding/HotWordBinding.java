/*
 * Binds the hot_word layout by looking up its views once. mapBindings fills a three-slot array:
 * slot 0 is taken as the root card, and slots 1 and 2 come from the id table. Nothing is bound to
 * the views afterwards, so each rebind only clears the dirty flag that invalidateAll set.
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
 * Views of layout hot_word: the hot word card, its word list and its "change" button.
 */
public class HotWordBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout hotWordCard;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView hotWordList;
    @NonNull
    public final android.widget.TextView hotWordRefresh;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1. The constructor's invalidateAll sets it to 1, and executeBindings resets it to
     * 0.
     */
    private long dirtyFlags = -1L;

    static {
        // Maps each view id to its slot in the array returned by mapBindings. The card has no
        // entry and is read from slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hot_word_list, 1);
        sViewsWithIds.put(R.id.hot_word_refresh, 2);
    }

    public HotWordBinding(@NonNull View root, @Nullable DataBindingComponent component) {
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private HotWordBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.hotWordCard = (android.widget.LinearLayout) bindings[0];
        this.hotWordList = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.hotWordRefresh = (android.widget.TextView) bindings[2];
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
        // Reading under the same lock as the writers gives the latest flag value across threads.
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
