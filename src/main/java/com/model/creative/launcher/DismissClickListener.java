/*
 * Dismisses the dialog on any button click; both kinds treat the dialog the same way and the
 * clicked index is ignored.
 */
package com.model.creative.launcher;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

import com.model.creative.launcher.setting.sub.IconListPreference;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                BitmapDrawable bitmapDrawable = Launcher.sBackgroundIconBelow;
                dialogInterface.dismiss();
                return;
            default:
                int defaultIndex = IconListPreference.DEFAULT_INDEX;
                dialogInterface.dismiss();
                return;
        }
    }
}
