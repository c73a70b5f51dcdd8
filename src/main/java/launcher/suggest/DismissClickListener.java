/*
 * Cancel-button handler that runs the dialog's primary listener when one is set and then dismisses
 * the dialog in either case.
 */
package launcher.suggest;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final AppActionDialog dialog;

    DismissClickListener(AppActionDialog appActionDialog) {
        this.dialog = appActionDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.primaryClickListener != null) {
            this.dialog.primaryClickListener.onClick(view);
        }
        this.dialog.dismiss();
    }
}
