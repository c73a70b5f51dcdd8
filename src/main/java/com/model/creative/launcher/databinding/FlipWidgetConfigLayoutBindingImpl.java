/*
 * Concrete binding for the configuration screen. The constructor runs mapBindings over a 14-slot
 * array and casts six slots into the parent's fields. It then clears the root tag, links the
 * binding to the root and marks it dirty. The other methods keep a single dirty bit and evaluate
 * no expressions, so executeBindings only clears that bit.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.media.R;

public final class FlipWidgetConfigLayoutBindingImpl extends FlipWidgetConfigLayoutBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slots 1 to 13 are found by id. Slots 1 to 4 and 11 to 13 get no
        // field; they are only resolved during mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363965, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(com.model.creative.launcher.R.id.action_panel_bg, 3);
        sViewsWithIds.put(com.model.creative.launcher.R.id.info_btn, 4);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widgetRv, 5);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widgetCfgProgress, 6);
        sViewsWithIds.put(com.model.creative.launcher.R.id.widgetEditPanelContainer, 7);
        sViewsWithIds.put(com.model.creative.launcher.R.id.flipWidgetContainer, 8);
        sViewsWithIds.put(com.model.creative.launcher.R.id.revealView, 9);
        sViewsWithIds.put(com.model.creative.launcher.R.id.mainContent, 10);
        sViewsWithIds.put(com.model.creative.launcher.R.id.flip_cards_container, 11);
        sViewsWithIds.put(com.model.creative.launcher.R.id.tooltip_container, 12);
        sViewsWithIds.put(2131362877, 13);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then leaves only bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FlipWidgetConfigLayoutBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // 14 is one more than the highest slot index in sViewsWithIds (13), so every mapped view
        // has a place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private FlipWidgetConfigLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-field order: 8 container, 10 mainContent, 9 revealView, 6 progress bar, 7 edit
        // panel container, 5 widgetRv. Changing a slot in the ids table without changing these
        // indices would make a cast fail during construction.
        super(bindingComponent, root, (com.model.creative.launcher.widget.WidgetsContainerView) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.view.View) bindings[9]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) bindings[5]
            );
        ((RelativeLayout) bindings[0]).setTag(null);
        // The root was cast to RelativeLayout just above to clear its tag, so the layout root must
        // be of that type.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; setting it makes hasPendingBindings true until
                // executeBindings resets it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so running the bindings just marks the binding
            // clean.
            mDirtyFlags = 0;
        }
    }

}
