package util;

import android.content.Context;

/** The music app the control centre's media card drives, as chosen in AllSupportAudioAppActivity. */
public class MusicPlayerUtils {
    public static String getMusicPackage(Context context) {
        return context.getSharedPreferences(ControlCenterPrefs.PREFS, 0).getString("pref_control_center_music_app", null);
    }
}
