/*
 * Quick-action callback that expands the folder icon held by the item action listener, in one of
 * two styles chosen by the clicked action id.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.widget.QuickAction;

final class FolderExpandActionListener implements QuickAction.onActionListener {
    final ItemQuickActionListener actionListener;
    FolderExpandActionListener(ItemQuickActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public final void onActionClick(int action, View anchor, Object tag) {
        // Action 121 expands with style 0 and action 122 with style 1; any other id is ignored.
        // The listener's view must be a FolderIcon or the cast throws.
        switch (action) {
            case 121:
                int expandStyle = 0;
                ((FolderIcon) this.actionListener.view).expandFolder(expandStyle);
                break;
            case 122:
                expandStyle = 1;
                ((FolderIcon) this.actionListener.view).expandFolder(expandStyle);
                break;
            default:
        }
    }
}
