/*
 * Click handler that toggles the launcher's sliding menu by calling toggle with true, and does
 * nothing else.
 */
package com.model.creative.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public final class SlidingMenuClickListener implements View.OnClickListener {
    public final Launcher launcher;

    public SlidingMenuClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        BitmapDrawable sunIcon = Launcher.sBackgroundIconBelow;
        launcher.getSlidingMenu().toggle(true);
    }
}
