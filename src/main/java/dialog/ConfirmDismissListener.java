/*
 * Click listener that dismisses the dialog regardless of which button was pressed.
 */
package dialog;

import android.content.DialogInterface;

public final class ConfirmDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
