/*
 * Routes a dialog button click to one of two targets chosen by the action type. Type 0 treats the
 * target as an IconListPreference, passes it a positive-button click and dismisses the dialog. Any
 * other type passes the target to ListItemActions.openWriteSettings.
 */
package com.model.creative.launcher.setting.sub;

import android.content.DialogInterface;
import android.preference.DialogPreference;

import widget.ListItemActions;

public final class DialogClickAdapter implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction; it picks the branch in onClick and the type the target is cast to.
     */
    public final int actionType;

    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.actionType) {
            case 0:
                DialogPreference iconListPreference = (IconListPreference) this.target;
                int defaultIndex = IconListPreference.DEFAULT_INDEX;
                // A null dialog is passed; only the positive-button code matters to the preference
                // here.
                iconListPreference.onClick(null, DialogInterface.BUTTON_POSITIVE);
                dialogInterface.dismiss();
                return;
            default:
                ListItemActions.openWriteSettings((ListItemActions) this.target);
                return;
        }
    }

    public DialogClickAdapter(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }
}
