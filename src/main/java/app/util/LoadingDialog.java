package app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The store's waiting dialog while a theme is applied or a list loads.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
