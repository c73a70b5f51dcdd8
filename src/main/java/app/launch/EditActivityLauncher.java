/*
 * Runnable that starts EditActivity when run, using the Activity passed to the constructor both as
 * the caller and as the Intent's context.
 */
package app.launch;

import android.app.Activity;
import android.content.Intent;

import com.liveeffectlib.edit.EditActivity;

public final class EditActivityLauncher implements Runnable {
    public final Activity activity;

    public EditActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        activity.startActivity(new Intent(activity, EditActivity.class));
    }
}
