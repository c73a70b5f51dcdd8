/*
 * Concrete binding for the settings screen: the static table maps fourteen view IDs to slots 1 to
 * 14 of the array filled by mapBindings, with slot 0 holding the root, and the constructor picks
 * slots for the base class fields. The layout declares no variables, so setVariable stores
 * nothing, and executeBindings only clears the dirty flag that invalidateAll sets.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.mediation.R;
import com.midelor.wallpaperwall.views.WallGLSurfaceView;

public final class WallpaperSettingsBindingImpl extends WallpaperSettingsBinding {

    /**
     * Starts non-zero, so bindings count as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2131364091, 1);
        sViewsWithIds.put(2131363558, 2);
        // This entry uses a named ID constant from another package; its view fills slot 3, the
        // title text.
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(2131362711, 4);
        sViewsWithIds.put(2131363533, 5);
        sViewsWithIds.put(2131363532, 6);
        sViewsWithIds.put(2131362743, 7);
        sViewsWithIds.put(2131362744, 8);
        sViewsWithIds.put(2131362742, 9);
        sViewsWithIds.put(2131363331, 10);
        sViewsWithIds.put(2131363323, 11);
        sViewsWithIds.put(2131363325, 12);
        sViewsWithIds.put(2131363324, 13);
        sViewsWithIds.put(2131363242, 14);
    }

    public WallpaperSettingsBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Fifteen slots: the root plus the fourteen mapped IDs.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private WallpaperSettingsBindingImpl(@NonNull View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // Slot numbers do not follow field order: title 3, group 9, container 14, buttons 1 to 4
        // from slots 11, 13, 12 and 10, recycler 6, hint 5, footer 2 and GL surface 1.
        super(bindingComponent, root, (TextView) bindings[3],
                (RadioGroup) bindings[9],
                (LinearLayout) bindings[14],
                (RadioButton) bindings[11],
                (RadioButton) bindings[13],
                (RadioButton) bindings[12],
                (RadioButton) bindings[10],
                (RecyclerView) bindings[6],
                (TextView) bindings[5],
                (TextView) bindings[2],
                (WallGLSurfaceView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);

        setRootTag(root);
        // Sets the dirty flag and requests a rebind, which only clears the flag again.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any ID without storing the variable.
        return true;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
