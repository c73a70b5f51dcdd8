/*
 * Adds a single message string to the common report body under generalMessage and labels the event
 * GeneralEvent.
 */
package report;

import com.taboola.android.utils.f_2;

import org.json.JSONObject;

public final class GeneralEventReport extends BaseReport
{
    private final String generalMessage;

    public GeneralEventReport(String crashReportPath) {
        generalMessage = crashReportPath;
    }

    @Override
    public final JSONObject getJsonBody()
    {
        try {
            JSONObject body = super.getJsonBody();
            // A null message is written as a JSON null so the key is always present; any failure
            // returns an empty object.
            body.put("generalMessage", generalMessage != null ? generalMessage : JSONObject.NULL);
            return body;
        }
        catch (Exception e){
            f_2.b("c", "GlobalMessageReport | getJsonBody | Failed to extract Json from object.");
            return new JSONObject();
        }
    }

    @Override
    final String getEventType() {
        return "GeneralEvent";
    }
}
