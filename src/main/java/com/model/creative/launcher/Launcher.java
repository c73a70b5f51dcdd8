package com.model.creative.launcher;

import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/** The home screen: the HOME and LAUNCHER activity of the manifest. */
public class Launcher extends AppCompatActivity {

    /** Where the launcher is: on the home screen, in the app drawer, or dragging from the drawer. */
    enum State {
        NONE, WORKSPACE, APPS_CUSTOMIZE, APPS_CUSTOMIZE_SPRING_LOADED
    }

    /** Opens the launcher's settings for a launcher (posted from the settings shortcut). */
    public static final class LauncherSettingHandler {
        public final Launcher launcher;

        LauncherSettingHandler(Launcher launcher) {
            this.launcher = launcher;
        }
    }

    /** Opens the system settings for a launcher (posted from a gesture). */
    public static final class SystemSettingHandler {
        public final Launcher launcher;

        SystemSettingHandler(Launcher launcher) {
            this.launcher = launcher;
        }
    }

    /** The time the launcher last went to the background (read by the keep-alive job). */
    public static final String PREF_LAUNCHER_STOP_TIMES = "pref_launcher_stop_times";

    /** The packages of the app cloners, which the quick-action popup treats apart. */
    public static final String[] PARALLEL_SPACE_PKGS = {
            "com.lbe.parallel.intl", "com.parallel.space.lite", "com.parallel.space.pro"
    };

    /** The shape drawn under the icons, shared by the icon makers (Utilities) and page effects. */
    public static BitmapDrawable sBackgroundIconBelow;

    /** The screen is small: the provider loads the default layouts for small phones. */
    public static boolean isSmallPhone = false;

    /** The dock icons take swipe gestures. */
    public static boolean isGuesturesDock = false;

    /** The page indicator redraws all its markers on the next change. */
    public static boolean isAllResetIndicator = false;

    /** The app drawer shows in its dark colours. */
    public static boolean DRAWER_NIGHT_MODE = false;

    /** Icon labels draw a shadow. */
    public static boolean isFontShadows = true;

    /** Folders open with a circular reveal. */
    public static boolean isCircle = false;

    /** A swipe up opens the app drawer. */
    public static boolean ALL_APPS_PULL_UP = true;

    State mState = State.WORKSPACE;

    /** The launcher that runs in the given context (an activity or a wrapper of one). */
    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    /** The most common colour of an icon: the tint of the app's quick-action popup. */
    public static int getIconColor(Bitmap bitmap) {
        HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
        int best = Color.WHITE;
        int bestCount = 0;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int step = Math.max(1, Math.min(w, h) / 16);
        for (int x = 0; x < w; x += step) {
            for (int y = 0; y < h; y += step) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) < 128) {
                    continue;
                }
                // Round the colour so that near shades count together
                int key = Color.rgb(Color.red(c) & 0xF0, Color.green(c) & 0xF0, Color.blue(c) & 0xF0);
                Integer n = counts.get(key);
                n = n == null ? 1 : n + 1;
                counts.put(key, n);
                if (n > bestCount) {
                    bestCount = n;
                    best = c;
                }
            }
        }
        return best;
    }

    /** Puts the app-opening animation on the launcher's window. */
    public static void setAppOpenAnimationIn(Context context) {
        if (context instanceof Launcher) {
            ((Launcher) context).overridePendingTransition(R.anim.launcher_amin, R.anim.launcher_amin_out);
        }
    }

    /** Whether the app is locked (opens only after the lock pattern). */
    public static boolean isAppLock(Context context, ComponentName cn) {
        String locked = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_common_lock_apps", "");
        return cn != null && locked.contains(cn.flattenToString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
    }
}
