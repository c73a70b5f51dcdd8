package util;

import android.content.ComponentName;
import android.content.Context;

/** The control centre's own preferences ("pref_control_center_prefernce"). */
public class ControlCenterPrefs {
    public static final String PREFS = "pref_control_center_prefernce";

    /**
     * The shortcut row's apps as component names joined by ";", in ComponentName.toString() form,
     * which is what ControlCenterPanel.loadShortcuts compares them with.
     */
    public static String getShortcuts(Context context) {
        String pkg = context.getPackageName();
        String def = new ComponentName(pkg, "controlCenterGallery") + ";" + new ComponentName(pkg, "controlCenterCalculator")
                + ";" + new ComponentName(pkg, "controlCenterCamera") + ";" + new ComponentName(pkg, "controlCenterClock");
        return context.getSharedPreferences(PREFS, 0).getString("pref_control_center_shortcuts", def);
    }

    public static void setDoNotDisturb(Context context, boolean enable) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("pref_not_disturb_ios", enable).commit();
    }
}
