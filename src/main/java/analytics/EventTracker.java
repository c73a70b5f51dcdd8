package analytics;

import android.content.Context;
import android.util.Log;

/** Records a usage event; the analytics SDK is not part of this build, so it is only logged. */
public class EventTracker {
    public static void logEvent(Context context, String event) {
        Log.d("EventTracker", event);
    }
}
