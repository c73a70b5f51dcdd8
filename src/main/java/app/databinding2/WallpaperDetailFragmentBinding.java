/*
 * Concrete binding that maps a LinearLayout-rooted layout onto ListWithTitleBinding's constructor
 * and binds no data. mapBindings fills six slots, the root at 0 and five views by id at 1 to 5.
 * The private constructor passes four of them up, clears the root tag, registers on the root and
 * requests a rebind. The dirty flag is the only state and goes to 0 on the first executeBindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class WallpaperDetailFragmentBinding extends ListWithTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public WallpaperDetailFragmentBinding(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The table fills slots 1 to 5, so a six-slot array leaves index 0 for the root.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private WallpaperDetailFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots 4, 3, 5 and 2 go up in that argument order, cast to ImageView, TextView,
        // RecyclerView and TextView.
        super(bindingComponent, view, (ImageView) bindings[4], (TextView) bindings[3], (RecyclerView) bindings[5], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364097, 1);
        sViewsWithIds.put(2131364090, 2);
        sViewsWithIds.put(2131362850, 3);
        sViewsWithIds.put(2131362848, 4);
        sViewsWithIds.put(2131363404, 5);
    }
}
