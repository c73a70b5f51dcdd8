/*
 * Captures a throwable's message and a filtered text form of its stack trace at construction.
 * getJsonBody then adds both to the common report body, labelled UncaughtException.
 */
package report;

import com.taboola.android.utils.f_2;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public final class UncaughtExceptionReport extends BaseReport
{
    private final String exceptionMessage;
    private final String exceptionStackTrace;

    public UncaughtExceptionReport(Throwable throwable) {
        this.exceptionMessage = throwable.getMessage();

        ArrayList elements = new ArrayList();
        StackTraceElement[] stackTrace = throwable.getStackTrace();

        for (StackTraceElement element : stackTrace)
        {
            // Drops null frames and any frame whose text, lowercased, contains zygote.
            if (element == null || element.toString().toLowerCase().contains("zygote")) {
                continue;
            }

            elements.add(element);
        }

        // Arrays.toString gives a bracketed, comma-separated list, or [] when every frame was
        // dropped, so this field is never null.
        this.exceptionStackTrace = Arrays.toString(elements.toArray());
    }

    @Override
    public final JSONObject getJsonBody()
    {
        try {
            JSONObject json = super.getJsonBody();
            json.put("exceptionMessage", exceptionMessage != null ? exceptionMessage : JSONObject.NULL);
            json.put("exceptionStackTrace", exceptionStackTrace != null ? exceptionStackTrace : JSONObject.NULL);
            return json;
        }
        catch (Exception e){
            f_2.b("GlobalExceptionReport", "GlobalExceptionReport | getJsonBody | Failed to extract Json from object.");
            return new JSONObject();
        }
    }

    @Override
    final String getEventType() {
        return "UncaughtException";
    }
}
