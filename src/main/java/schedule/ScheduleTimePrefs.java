package schedule;

import android.content.Context;
import android.preference.PreferenceManager;

/** The night-mode schedule, as "H:mm" times set in the display settings. */
public class ScheduleTimePrefs {
    public static String getStartTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_night_mode_start_time", "20:00");
    }

    public static String getEndTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_night_mode_end_time", "7:00");
    }
}
