package starter;

import android.content.Context;
import android.content.Intent;

/** Starts an activity from any context (a new task when the context is not an activity). */
public class IntentStarter {
    public static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
