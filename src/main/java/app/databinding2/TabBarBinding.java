/*
 * Concrete binding for a tab bar layout with a LinearLayout root and no variables. mapBindings
 * fills five slots, the root at 0 and four views by id at 1 to 4. The private constructor casts
 * them into the base fields, clears the root tag, registers on the root and requests a rebind.
 * Each rebind only clears the dirty flag, so hasPendingBindings is true from invalidateAll until
 * the next executeBindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.ThemeTab;

public final class TabBarBinding extends TabBarBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public TabBarBinding(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private TabBarBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 is tabs, 3 firstIcon, 2 secondIcon and 4 pager; with the table below, the view
        // whose id maps to 3 becomes firstIcon.
        super(bindingComponent, view, (ThemeTab) bindings[1], (ImageView) bindings[3], (ImageView) bindings[2], (ViewPager) bindings[4]);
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

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use, so a check
     * from another thread sees the latest value.
     */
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
        sViewsWithIds.put(2131362731, 1);
        sViewsWithIds.put(2131363893, 2);
        sViewsWithIds.put(2131363889, 3);
        sViewsWithIds.put(2131364056, 4);
    }
}
