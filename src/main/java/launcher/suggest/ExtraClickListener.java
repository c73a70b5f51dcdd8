/*
 * Action-button handler that passes the click to the dialog's secondary listener when set, without
 * dismissing the dialog.
 */
package launcher.suggest;

import android.view.View;

final class ExtraClickListener implements View.OnClickListener {
    final AppActionDialog dialog;

    ExtraClickListener(AppActionDialog appActionDialog) {
        this.dialog = appActionDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.secondaryClickListener != null) {
            this.dialog.secondaryClickListener.onClick(view);
        }
    }
}
