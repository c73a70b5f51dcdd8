/*
 * Builds the settings menu binding from an inflated view tree. A static table maps each entry's
 * view id to a slot, mapBindings fills an eight-slot array from the tree, and the slots are cast
 * and handed to the parent constructor. Nothing is bound afterwards: a dirty flag set by
 * invalidateAll and cleared by executeBindings is the only state.
 */
package com.model.creative.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class ActivitySettingChooseBindingImpl extends ActivitySettingChooseBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // View id to slot: the seven entries take slots 1 to 7, which leaves slot 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.model.creative.launcher.R.id.setting_button, 1);
        sViewsWithIds.put(com.model.creative.launcher.R.id.launcher_setting_button, 2);
        sViewsWithIds.put(com.model.creative.launcher.R.id.manager_desktop, 3);
        sViewsWithIds.put(com.model.creative.launcher.R.id.select_batch, 4);
        sViewsWithIds.put(com.model.creative.launcher.R.id.select_create_folder, 5);
        sViewsWithIds.put(com.model.creative.launcher.R.id.icon_theme, 6);
        sViewsWithIds.put(com.model.creative.launcher.R.id.app_lock, 7);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySettingChooseBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Slot 0 is the root (the dimmed background), slots 1 to 7 the entries found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivitySettingChooseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is cast only to View, so the root may be any view type, while slots 1 to 7 must
        // hold TextViews or this throws ClassCastException; an id not found in the tree leaves its
        // slot null.
        super(bindingComponent, root, (View) bindings[0], (TextView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6],
                (TextView) bindings[7]);
        // settingChooseTotal is the root, so this clears the root's layout tag after mapBindings
        // has used it.
        this.settingChooseTotal.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores the arguments and answers true for every id.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
