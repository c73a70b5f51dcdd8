/*
 * Maps a 35-slot settings layout, hands 27 of its views to the ToolboxWeatherBinding constructor,
 * and keeps eight more only as typed locals. Slots 10 to 33 form six repeated groups of four,
 * slots 1 to 9 hold single views, and slot 34 holds a final ImageView. There are no variables or
 * observed fields: invalidateAll sets dirtyFlags to 1 and requests a rebind, and executeBindings
 * just clears it, so nothing is ever written to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

/**
 * Of ToolboxWeatherBinding's fields, only rootLayout is read in this class.
 */
public final class SettingsPageBindingImpl extends  ToolboxWeatherBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero between a rebind request and the next executeBindings, and read or written only
     * under this object's lock.
     */
    private long dirtyFlags;

   @Override
    public final void invalidateAll() {
       synchronized (this) {
           this.dirtyFlags = 1L;
       }

       this.requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public SettingsPageBindingImpl(@NonNull View view, @Nullable DataBindingComponent  dataBindingComponent)
    {
        // The 35 slots, indexes 0 to 34, match the 34 id entries plus the root.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 35, null, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private SettingsPageBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings)
    {
        // The group starting at slot n passes n+2, n+3 and n+1 in that order. For the first group
        // this is 12 (ImageView), 13 and 11 (TextViews), and the sixth gives 32, 33 and 31. Then
        // come slots 4, 8, 0, 9, 6, 5, 2, 7 and 34, which makes the root ConstraintLayout in slot
        // 0 the twenty-first argument.
        super(dataBindingComponent, view, (ImageView) bindings[12],
                ((TextView) bindings[13]),
                ((TextView) bindings[11]),
                ((ImageView) bindings[16]),
                ((TextView) bindings[17]),
                ((TextView) bindings[15]),
                ((ImageView) bindings[20]),
                ((TextView) bindings[21]),
                ((TextView) bindings[19]),
                ((ImageView) bindings[24]),
                ((TextView) bindings[25]),
                ((TextView) bindings[23]),
                ((ImageView) bindings[28]),
                ((TextView) bindings[29]),
                ((TextView) bindings[27]),
                ((ImageView) bindings[32]),
                ((TextView) bindings[33]),
                ((TextView) bindings[31]),
                ((TextView) bindings[4]),
                ((TextView) bindings[8]),
                ((ConstraintLayout) bindings[0]),
                ((ConstraintLayout) bindings[9]),
                ((ImageView) bindings[6]),
                ((LinearLayout) bindings[5]),
                ((TextView) bindings[2]),
                ((TextView) bindings[7]),
                ((ImageView) bindings[34]));
        // Mapped views that the binding keeps no fields for; only their types are checked.
        LinearLayout firstRow = (LinearLayout) bindings[10];
        // Groups start every four slots, at 10, 14, 18, 22, 26 and 30, and each is followed by its
        // three passed views.
        LinearLayout secondRow = (LinearLayout) bindings[14];
        LinearLayout thirdRow = (LinearLayout) bindings[18];
        LinearLayout fourthRow = (LinearLayout) bindings[22];
        LinearLayout fifthRow = (LinearLayout) bindings[26];
        LinearLayout sixthRow = (LinearLayout) bindings[30];
        // Slots 1 and 3 are the two views among slots 1 to 9 that are not passed up.
        LinearLayout headerLayout = (LinearLayout) bindings[1];
        ImageView headerIcon = (ImageView) bindings[3];
        // All bits stay dirty until invalidateAll below sets 1 and requests the first pass.
        this.dirtyFlags = -1;
        // Clears the tag of the superclass's rootLayout view before setRootTag stores this binding
        // on the root.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        SettingsPageBindingImpl.sViewsWithIds.put(2131364128, 1);
        SettingsPageBindingImpl.sViewsWithIds.put(2131364127, 2);
        SettingsPageBindingImpl.sViewsWithIds.put(2131364129, 3);
        SettingsPageBindingImpl.sViewsWithIds.put(2131363822, 4);
        SettingsPageBindingImpl.sViewsWithIds.put(2131364124, 5);
        SettingsPageBindingImpl.sViewsWithIds.put(2131364123, 6);
        SettingsPageBindingImpl.sViewsWithIds.put(2131364133, 7);
        SettingsPageBindingImpl.sViewsWithIds.put(2131363823, 8);
        SettingsPageBindingImpl.sViewsWithIds.put(2131364122, 9);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362268, 10);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362271, 11);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362269, 12);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362270, 13);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362272, 14);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362275, 15);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362273, 16);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362274, 17);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362276, 18);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362279, 19);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362277, 20);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362278, 21);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362280, 22);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362283, 23);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362281, 24);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362282, 25);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362284, 26);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362287, 27);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362285, 28);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362286, 29);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362288, 30);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362291, 31);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362289, 32);
        SettingsPageBindingImpl.sViewsWithIds.put(2131362290, 33);
        SettingsPageBindingImpl.sViewsWithIds.put(2131364135, 34);
    }
}
