package com.midelor.launcherguide;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Lets the user change the default home app: reset opens the system's default-home setting
 * (falling back to the home chooser); resetHome asks the user to pick the home app now.
 */
public class HomeReset {

    public static void reset(Context context) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            resetHome(context);
        }
    }

    public static void resetHome(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Intent chooser = Intent.createChooser(home, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
        }
    }
}
