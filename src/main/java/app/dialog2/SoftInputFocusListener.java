/*
 * Focus listener on the picker that attachColorPicker adds. On every focus change, gained or lost,
 * it resets the dialog window's soft input mode. It then asks the input method manager, through
 * the owning InputDialog's context, to force the soft keyboard.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SoftInputFocusListener implements View.OnFocusChangeListener {
    final InputDialog.DialogContent dialogView;

    SoftInputFocusListener(InputDialog.DialogContent dialogContent) {
        this.dialogView = dialogContent;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        System.out.println("-->" + hasFocus);
        this.dialogView.window.setSoftInputMode(5);
        ((InputMethodManager) this.dialogView.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }
}
