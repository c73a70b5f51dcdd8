/*
 * Concrete binding for a layout with a ConstraintLayout root, three views found by id, and one
 * variable typed as LiveWallpaperActivity. The constructor maps four slots, fills the base fields,
 * clears the root tag, registers on the root and requests a rebind. setVariable accepts only
 * variable id 2. The dirty flag is set by invalidateAll and cleared by executeBindings, which
 * updates no view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.LiveWallpaperActivity;
import com.welrovan.theme.store.ThemeTab;

public final class TabPagerBinding extends TabPagerBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public TabPagerBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TabPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes background, 1 tabs and 3 pager.
        super(bindingComponent, root, (ImageView) bindings[2], (ThemeTab) bindings[1], (ViewPager) bindings[3]);
        this.mDirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag value here is 2 rather than 1; hasPendingBindings only tests for
                // nonzero, so it still reports pending work.
                mDirtyFlags = 0x2L;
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
            // Any other id returns false, telling the caller this binding does not own that
            // variable. For id 2, a value of another type throws ClassCastException, while null
            // passes the cast.
            if (2 == variableId) {
                // The activity is only type-checked; no view is bound to it.
                LiveWallpaperActivity activity = (LiveWallpaperActivity) variable;
            }
            else {
                variableSet = false;
            }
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
        sViewsWithIds.put(2131363788, 1);
        sViewsWithIds.put(2131363696, 2);
        sViewsWithIds.put(2131364057, 3);
    }
}
