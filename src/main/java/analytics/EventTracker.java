package analytics;

import android.content.Context;
import android.util.Log;

/** Records a usage event in the log; nothing is sent. */
public class EventTracker {
    public static void logEvent(Context context, String event) {
        Log.d("EventTracker", event);
    }
}
