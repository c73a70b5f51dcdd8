/*
 * Builds the four-clock widget binding by walking an inflated tree once. A static table gives each
 * of 24 view ids a slot, mapBindings fills a 25-slot array with those views plus the root in slot
 * 0, and the private constructor casts the slots into the parent's fields. With no variables or
 * observed fields, binding does no view work; the dirty flag set by invalidateAll and cleared by
 * executeBindings is the only state, and hasPendingBindings reports it.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class ClockWidgetIos4x2BindingImpl extends ClockWidgetIos4x2Binding {

    /**
     * Maps each view id to its array slot, six slots per clock.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Clock k uses slots 6k-5 to 6k in the order container, dial, hour, minute, second, offset
        // label; for k = 2 that gives 7 to 12, matching the puts below.
        sViewsWithIds.put(com.model.creative.launcher.R.id.ios_clock_container1, 1);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_dial1, 2);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_hour1, 3);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_minute1, 4);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_second1, 5);
        sViewsWithIds.put(com.model.creative.launcher.R.id.ios_clock_offset_tv1, 6);
        sViewsWithIds.put(com.model.creative.launcher.R.id.ios_clock_container2, 7);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_dial2, 8);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_hour2, 9);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_minute2, 10);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_second2, 11);
        sViewsWithIds.put(com.model.creative.launcher.R.id.ios_clock_offset_tv2, 12);
        sViewsWithIds.put(com.model.creative.launcher.R.id.ios_clock_container3, 13);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_dial3, 14);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_hour3, 15);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_minute3, 16);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_second3, 17);
        sViewsWithIds.put(com.model.creative.launcher.R.id.ios_clock_offset_tv3, 18);
        sViewsWithIds.put(com.model.creative.launcher.R.id.ios_clock_container4, 19);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_dial4, 20);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_hour4, 21);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_minute4, 22);
        sViewsWithIds.put(com.model.creative.launcher.R.id.clock_second4, 23);
        sViewsWithIds.put(com.model.creative.launcher.R.id.ios_clock_offset_tv4, 24);
    }
    /**
     * Holds all ones only until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ClockWidgetIos4x2BindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // 25 slots: slot 0 for the root and 1 to 24 for the ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
    }
    private ClockWidgetIos4x2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is passed last, as iosClockParent, so it must be a LinearLayout; any
        // slot whose view does not match its cast makes construction fail with ClassCastException.
        super(bindingComponent, root
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[0]);
        // Clears the root's layout tag once mapBindings has used it; setRootTag then ties the root
        // to this binding.
        this.iosClockParent.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and asks for a rebind, so the binding counts as pending until the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs, and again after each
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so only the pending state is reset.
            mDirtyFlags = 0;
        }
    }
}
