/*
 * Concrete binding for a pager layout rooted in a FrameLayout that carries no data variables.
 * mapBindings fills six slots from the tagged root and the id table. The private constructor casts
 * slots to the base fields, keeps the root in rootFrame, clears its tag, registers on it and
 * requests a rebind. Rebinds only reset the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.ThemeTab;

public final class PagerBinding extends PagerBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public PagerBinding(@NonNull View frame, @Nullable DataBindingComponent bindingComponent) {
        // Six slots: 0 is the root, and the table fills 1 to 5 by view id.
        this(bindingComponent, frame, mapBindings(bindingComponent, frame, 6, sIncludes, sViewsWithIds));
    }

    private PagerBinding(DataBindingComponent bindingComponent, View frame, Object[] bindings) {
        // Slot order differs from parameter order: slot 1 becomes tabs, 4 pager, 5 firstIcon and 2
        // secondIcon.
        super(bindingComponent, frame, (ThemeTab) bindings[1], (ViewPager) bindings[4], (ImageView) bindings[5], (ImageView) bindings[2]);
        this.mDirtyFlags = -1;
        // rootFrame is a final field declared further down, so it must be assigned exactly once
        // here, after the super call.
        rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(frame);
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
        sViewsWithIds.put(2131362731, 1);
        sViewsWithIds.put(2131364096, 2);
        sViewsWithIds.put(2131364098, 3);
        sViewsWithIds.put(2131364056, 4);
        sViewsWithIds.put(2131364073, 5);
    }
    @NonNull
    private final FrameLayout rootFrame;
}
