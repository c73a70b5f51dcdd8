/*
 * Dialog button handler that closes its dialog. The type field chooses between two branches that
 * both end in dismiss.
 */
package com.model.creative.launcher;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

import com.model.creative.launcher.setting.sub.IconListPreference;

public final class IconListDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the first branch and any other value falls to the default one; either way the
     * click only dismisses.
     */
    public final int type;

    public IconListDialogClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                BitmapDrawable sBackgroundIconBelow = Launcher.sBackgroundIconBelow;
                dialog.dismiss();
                break;
            }
            default: {
                int defaultIndex = IconListPreference.DEFAULT_INDEX;
                dialog.dismiss();
                break;
            }
        }
    }
}
