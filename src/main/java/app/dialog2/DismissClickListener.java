/*
 * Click handler that closes the given InputDialog through its dismiss method; the cancel button
 * uses it.
 */
package app.dialog2;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final InputDialog dialog;

    DismissClickListener(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
