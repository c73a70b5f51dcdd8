/*
 * Click listener that dismisses the dialog for whichever button was pressed.
 */
package dialog;

import android.content.DialogInterface;

public final class AlertDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
