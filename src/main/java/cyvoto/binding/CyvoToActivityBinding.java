/*
 * Data-binding implementation for a 19-slot layout. The constructor has
 * ViewDataBinding.mapBindings fill an array, with slots 1 to 18 found through viewIdMap and slot 0
 * holding the root ConstraintLayout. It then passes those views, cast to their types, to
 * CyvoToBinding's fields. There are no binding expressions, so invalidateAll only sets the dirty
 * flags and executeBindings only clears them. Only variable id 3 is accepted.
 */
package cyvoto.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.preference.R;

import com.liveeffectlib.cyvoto.CyvoToActivity;
import com.liveeffectlib.cyvoto.TestGLSurfaceView;
import com.liveeffectlib.cyvoto.TextureCoordinateView;
import com.liveeffectlib.views.PlayView;

public final class CyvoToActivityBinding extends CyvoToBinding {
    // view id -> index in the mapped bindings array
    @Nullable
    private final static SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags;

    static {
        viewIdMap.put(2131363861, 1);
        viewIdMap.put(2131363837, 2);
        viewIdMap.put(2131361895, 3);
        viewIdMap.put(2131362009, 4);
        viewIdMap.put(2131362400, 5);
        viewIdMap.put(R.id.bottom, 6);
        viewIdMap.put(2131362395, 7);
        viewIdMap.put(2131363372, 8);
        viewIdMap.put(2131363345, 9);
        viewIdMap.put(2131363162, 10);
        viewIdMap.put(2131363710, 11);
        viewIdMap.put(2131362965, 12);
        viewIdMap.put(2131362515, 13);
        viewIdMap.put(2131363361, 14);
        viewIdMap.put(2131363708, 15);
        viewIdMap.put(2131363410, 16);
        viewIdMap.put(com.ironsource.sdk.mediation.R.id.back, 17);
        viewIdMap.put(2131363534, 18);
    }

    public CyvoToActivityBinding(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The count of 19 is slot 0 plus the 18 mapped ids. Adding a view needs both a new map
        // entry and a larger count.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, null, viewIdMap));
    }

    private CyvoToActivityBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts follow the parameter order of the CyvoToBinding constructor, not slot order.
        // For example, slot 3 becomes thumbnail and slot 17 becomes preview.
        super(bindingComponent, view,
                (ImageView) bindings[3],
                (ImageView) bindings[17],
                (TextView) bindings[4],
                (ConstraintLayout) bindings[6],
                (LinearLayout) bindings[7],
                (LinearLayout) bindings[5],
                (LinearLayout) bindings[13],
                (LinearLayout) bindings[12],
                (PlayView) bindings[10],
                (ImageView) bindings[9],
                (LinearLayout) bindings[14],
                (ImageView) bindings[8],
                (TextView) bindings[16],
                (ImageView) bindings[18],
                (LinearLayout) bindings[15],
                (SeekBar) bindings[11],
                (TestGLSurfaceView) bindings[2],
                (TextureCoordinateView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The flags start at -1 and are then set to 2 by invalidateAll. hasPendingBindings stays
        // true until executeBindings resets them to 0.
        dirtyFlags = -1L;

        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The same instance lock guards every read and write of dirtyFlags in invalidateAll
            // and executeBindings.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change notification never marks anything
        // dirty.
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // variable 3 is the activity; it is accepted but not bound to anything
        if (3 == variableId) {
            CyvoToActivity activity = (CyvoToActivity) variable;
            // Returning true tells the framework this variable id is known. Every other id returns
            // false.
            return true;
        }
        return false;
    }
}
