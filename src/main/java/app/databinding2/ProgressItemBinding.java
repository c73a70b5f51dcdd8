/*
 * Concrete binding for a layout inflated with several root views, so mapBindings and setRootTag
 * take an array instead of one view. Five slots are filled: the tagged CardView and
 * ConstraintLayout at 0 and 1, and the three views found by id at 2 to 4. The constructor passes
 * the first root to the base, clears both tags, registers on every root and requests a rebind. No
 * variables or fields are bound.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.store.progress.CircleProgressBar;
import com.welrovan.theme.store.view.SafeImageView;

public final class ProgressItemBinding extends ProgressItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public ProgressItemBinding(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View[] roots) {
        // Unlike the single-root bindings, this constructor takes the component first and the
        // roots second.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }

    private ProgressItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 2 becomes image, 3 progress, 1 content and 4 label. roots[0] is used as the base
        // root, so roots must hold at least one view.
        super(bindingComponent, roots[0], (SafeImageView) bindings[2], (CircleProgressBar) bindings[3], (ConstraintLayout) bindings[1], (TextView) bindings[4]);
        this.mDirtyFlags = -1;
        ((CardView) bindings[0]).setTag(null);
        this.content.setTag(null);
        setRootTag(roots);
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
        sViewsWithIds.put(2131362783, 2);
        sViewsWithIds.put(2131363139, 3);
        sViewsWithIds.put(2131363996, 4);
    }
}
