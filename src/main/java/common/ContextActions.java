package common;

import android.content.Context;
import android.preference.PreferenceManager;

/** Small actions of the about screen's rate prompt. */
public class ContextActions {

    /** "Later" on the rate prompt: records when the user put the rating off. */
    public static void remindLater(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("key_rate_remind_later_time", System.currentTimeMillis()).apply();
    }
}
