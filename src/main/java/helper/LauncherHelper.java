package helper;

import android.content.Context;
import android.content.Intent;

import com.model.creative.launcher.util.AppUtil;

/**
 * The rate dialog's feedback button: opens the launcher's own feedback page, the
 * "<package>://feedback/" intent of the edit-mode toolbox.
 */
public class LauncherHelper {

    public static void apply(Context context) {
        Intent intent = AppUtil.getIntentURI(context.getPackageName(), "feedback");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
