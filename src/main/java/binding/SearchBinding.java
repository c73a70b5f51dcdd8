/*
 * Collects the nine views of the search layout into typed fields once, when built from an inflated
 * root. mapBindings returns a nine-slot array: slot 0 is taken as the root LinearLayout. Slots 1
 * to 8 come from the id table for the back button, text field, clear icon, go button, result list,
 * card scroll view, card column and manage link. No data is bound, so the dirty flag is only
 * raised by invalidateAll and cleared by executeBindings.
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
 * Views of layout search: the search bar, the result list and the column of cards.
 */
public class SearchBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout searchRoot;
    @NonNull
    public final android.widget.ImageView searchBack;
    @NonNull
    public final android.widget.EditText searchEdit;
    @NonNull
    public final android.widget.ImageView searchClear;
    @NonNull
    public final android.widget.TextView searchGo;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView resultList;
    @NonNull
    public final android.widget.ScrollView cardScroll;
    @NonNull
    public final android.widget.LinearLayout cardContainer;
    @NonNull
    public final android.widget.TextView cardManage;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;

    static {
        // Each entry maps a view id to its slot. The slot numbers run 1 to 8 with no gaps, and the
        // constructor's casts rely on that order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_back, 1);
        sViewsWithIds.put(R.id.search_edit, 2);
        sViewsWithIds.put(R.id.search_clear, 3);
        sViewsWithIds.put(R.id.search_go, 4);
        sViewsWithIds.put(R.id.search_result_list, 5);
        sViewsWithIds.put(R.id.card_scroll, 6);
        sViewsWithIds.put(R.id.card_container, 7);
        sViewsWithIds.put(R.id.card_manage, 8);
    }

    public SearchBinding(@NonNull View root, @Nullable DataBindingComponent component) {
        // 9 is one slot for the root plus the eight ids in the table. Adding a view needs a new
        // table entry and a larger size.
        this(component, root, mapBindings(component, root, 9, null, sViewsWithIds));
    }

    private SearchBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.searchRoot = (android.widget.LinearLayout) bindings[0];
        this.searchBack = (android.widget.ImageView) bindings[1];
        this.searchEdit = (android.widget.EditText) bindings[2];
        this.searchClear = (android.widget.ImageView) bindings[3];
        this.searchGo = (android.widget.TextView) bindings[4];
        // The list's id is search_result_list while the field is resultList, so slot 5 in the
        // table is what links them.
        this.resultList = (androidx.recyclerview.widget.RecyclerView) bindings[5];
        this.cardScroll = (android.widget.ScrollView) bindings[6];
        this.cardContainer = (android.widget.LinearLayout) bindings[7];
        this.cardManage = (android.widget.TextView) bindings[8];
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
            // Stays true until the first executeBindings runs.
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
