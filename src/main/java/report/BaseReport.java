/*
 * Builds the JSON fields shared by every report: device id, event type from the subclass, the
 * current time, app details from the application context, and device and OS information.
 * Subclasses call getJsonBody first and then add their own keys.
 */
package report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.taboola.android.Taboola;
import com.taboola.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.taboola.android.utils.TBLSdkDetailsHelper;
import com.taboola.android.utils.f_2;

import com.model.creative.launcher.LauncherApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReport
{
    public JSONObject getJsonBody() throws JSONException
    {
        JSONObject json = new JSONObject();
        TBLAdvertisingIdInfo info = Taboola.getTaboolaImpl().getAdvertisingIdInfo();
        String deviceId = info != null ? info.d() : null;
        json.put("device_id", deviceId != null ? deviceId : JSONObject.NULL);
        json.put("event_type", getEventType());
        // Locale.US keeps digits and separators fixed whatever the device locale is, and Z adds a
        // numeric zone offset such as +0200.
        json.put("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(System.currentTimeMillis())));

        Context context = LauncherApplication.getContext();
        // Without an application context, app_version and appid are left out and only a log call
        // is made; the same check repeats below for the app name.
        if (context == null) {
            f_2.a("d", "Could not add PackageInfo to request, app context is null.");
        }
        else
        {
            PackageInfo packageInfo = TBLSdkDetailsHelper.getPackageInfo(context);
            // A null PackageInfo leaves out both app_version and appid.
            if (packageInfo != null)
            {
                json.put("app_version", packageInfo.versionName != null ? packageInfo.versionName : JSONObject.NULL);
                json.put("appid", packageInfo.packageName != null ? packageInfo.packageName : JSONObject.NULL);
            }
        }

        json.put("sdk_version", "3.9.3");
        if (context == null) {
            f_2.a("d", "Could not add Application name to request, app context is null.");
        }
        else {
            // htmlEncode escapes characters such as < and & in the app name before it goes into
            // the body; the device model below gets the same treatment.
            json.put("app", TextUtils.htmlEncode(TBLSdkDetailsHelper.getApplicationName(context)));
        }

        json.put("model", TextUtils.htmlEncode(TBLSdkDetailsHelper.getDeviceName()));
        json.put("os_name", "Android");
        json.put("os_version", android.os.Build.VERSION.RELEASE);
        return json;
    }

    /**
     * Value written to event_type, supplied by each subclass.
     */
    abstract String getEventType();
}
