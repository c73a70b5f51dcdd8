/*
 * Adds a stack trace and a timestamp to the common report body and labels the event AnrEvent.
 */
package report;

import com.taboola.android.utils.f_2;

import org.json.JSONObject;

public final class AnrEventReport extends BaseReport
{
    private final String stackTrace;
    private final String timestamp;

    public AnrEventReport(String stackTrace, String timestamp) {
        this.stackTrace = stackTrace;
        this.timestamp = timestamp;
    }

    @Override
    public final JSONObject getJsonBody()
    {
        try {
            JSONObject json = super.getJsonBody();
            json.put("stacktrace", stackTrace != null ? stackTrace : JSONObject.NULL);
            // String.valueOf turns a null timestamp into the text null, while a null stack trace
            // becomes a JSON null.
            json.put("timestamp", String.valueOf(timestamp));
            return json;
        }
        catch (Exception e) {
            f_2.b("a", "TBLAnrExceptionReport | getJsonBody | Failed to extract Json from object.");
            return new JSONObject();
        }
    }

    @Override
    final String getEventType() {
        return "AnrEvent";
    }
}
