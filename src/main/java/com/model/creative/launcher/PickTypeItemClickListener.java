/*
 * Maps a tap in the pick-type list to a launcher action by row position, using the low-SDK paths:
 * row 0 picks an action and row 1 picks a widget.
 */
package com.model.creative.launcher;

import android.view.View;
import android.widget.AdapterView;

final class PickTypeItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final Launcher launcher;

    PickTypeItemClickListener(Launcher launcher)
    {
        this.launcher = launcher;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Any other position does nothing, so the list's first two rows must stay in this order.
        switch(i)
        {
        case 0:
            launcher.pickActionInLowSdk();
            break;

        case 1:
            launcher.pickWidgetInLowSdk();
            break;
        }
    }
}
