/*
 * Broadcast receiver attached to the settings activity. It narrows incoming intents to the sidebar
 * change action carrying a true "extra_boolean". A null intent, any other action, and a false or
 * missing extra all fall through without further work.
 */
package com.model.creative.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;

    final class SidebarGoogleNowReceiver
      extends BroadcastReceiver
    {
        final LauncherSetting launcherSetting;

        SidebarGoogleNowReceiver(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String sidebarAction = "com.model.creative.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW";
                String action = intent.getAction();
                // TextUtils.equals accepts null on either side. An intent with no action simply
                // fails the match instead of throwing.
                boolean equal = TextUtils.equals(action, sidebarAction);
                if (equal)
                {
                    String extra = "extra_boolean";
                    // A missing extra reads as false, the same as an explicit false.
                    boolean checkState = intent.getBooleanExtra(extra, false);
                    if (checkState)
                    {
                        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
                    }
                }
            }
        }
    }
