/*
 * Routes a dialog button click by kind: kind 0 passes the dialog to the launcher's positive-click
 * handler, any other kind passes the dialog and clicked index to the icon list preference.
 */
package com.model.creative.launcher;

import android.content.DialogInterface;

import com.model.creative.launcher.setting.sub.IconListPreference;

public final class ClickDispatcher implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The target must be a Launcher for kind 0 and an IconListPreference otherwise, or the cast in
     * onClick fails.
     */
    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                Launcher.onDialogPositiveClick((Launcher) obj, dialogInterface);
                return;
            default:
                IconListPreference.onEntryConfirmed((IconListPreference) obj, dialogInterface, which);
                return;
        }
    }
}
