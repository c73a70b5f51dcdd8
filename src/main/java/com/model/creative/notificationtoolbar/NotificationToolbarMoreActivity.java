package com.model.creative.notificationtoolbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The "more" screen of the notification toolbar. Its back button closes it (finishActivity); its
 * settings button opens the system notification settings of this app, where the toolbar's
 * notification is turned on or off (handleClick).
 */
public class NotificationToolbarMoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.model.creative.launcher.R.layout.notification_toolbar_body);
        findViewById(com.model.creative.launcher.R.id.closeButton).setOnClickListener(new app.launcher.ui.ToolbarClickListener(this, 0));
        findViewById(com.model.creative.launcher.R.id.clearButton).setOnClickListener(new app.fragment.NavigationClickListener(this, 3));
    }

    public static void finishActivity(NotificationToolbarMoreActivity activity) {
        activity.finish();
    }

    public static void handleClick(NotificationToolbarMoreActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
        activity.finish();
    }
}
