/*
 * Concrete binding for a list layout rooted in a FrameLayout, with no variables. mapBindings fills
 * thirteen slots, the tagged root at 0 and twelve views by id at 1 to 12. The private constructor
 * casts ten of them into the base fields, keeps the root as rootFrame, clears its tag, registers
 * on the root and requests a rebind. As in the other bindings, executeBindings only clears the
 * dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;

public final class ThemeListBinding extends ThemeListBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public ThemeListBinding(@NonNull View frame, @Nullable DataBindingComponent bindingComponent) {
        // Thirteen slots: 0 for the root plus one for each of the twelve entries the static table
        // adds.
        this(bindingComponent, frame, mapBindings(bindingComponent, frame, 13, sIncludes, sViewsWithIds));
    }

    private ThemeListBinding(DataBindingComponent bindingComponent, View frame, Object[] bindings) {
        // Arguments follow the base constructor's order: slot 11 titleView, 3 iconView, 10
        // subtitleView, 12 frame, 2 contentLayout, 4 list, 8 actionIcon, 9 emptyText, 6
        // footerText, 1 closeIcon.
        super(bindingComponent, frame, (TextView) bindings[11], (ImageView) bindings[3], (TextView) bindings[10], (FrameLayout) bindings[12], (ConstraintLayout) bindings[2], (RecyclerView) bindings[4], (ImageView) bindings[8], (TextView) bindings[9], (TextView) bindings[6], (ImageView) bindings[1]);
        this.mDirtyFlags = -1;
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
        sViewsWithIds.put(2131364072, 1);
        // Two keys are read from library resource classes instead of being written as numbers; the
        // slots they map to are filled the same way by mapBindings.
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(com.ironsource.sdk.mediation.R.id.back, 3);
        sViewsWithIds.put(2131362365, 4);
        sViewsWithIds.put(2131362040, 5);
        sViewsWithIds.put(2131363877, 6);
        sViewsWithIds.put(2131363873, 7);
        sViewsWithIds.put(2131362682, 8);
        sViewsWithIds.put(2131363875, 9);
        sViewsWithIds.put(2131362188, 10);
        sViewsWithIds.put(2131361982, 11);
        sViewsWithIds.put(2131362189, 12);
    }
    @NonNull
    private final FrameLayout rootFrame;
}
