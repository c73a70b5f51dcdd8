/*
 * Exits the launcher from settings. It sends an exit-action broadcast restricted to the launcher's
 * own package. If this app is the default launcher, it also calls HomeReset.reset. In every case
 * it finishes the settings activity and returns false.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.midelor.launcherguide.HomeReset;

    final class ExitLauncherClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        ExitLauncherClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;

                String EXIT_LAUNCHER_ACTION = "com.model.creative.launcher.broadcast.action_exit_launcher";
            Intent intent = new Intent(EXIT_LAUNCHER_ACTION);

                String PACKAGE_NAME = "com.model.creative.launcher";
            // setPackage restricts delivery to receivers in this package, so the exit broadcast
            // does not reach other apps.
            intent.setPackage(PACKAGE_NAME);
            this.launcherSetting.sendBroadcast(intent);
            // The reset runs only when this app is the default home. When it is not, the home
            // choice is left untouched.
            boolean isDefaultLauncher = LauncherSetting.isDefaultLauncher(this.launcherSetting);
            if (isDefaultLauncher)
            {
                HomeReset.reset(this.launcherSetting);
            }
            // The activity closes after the broadcast and any reset, whatever the default-launcher
            // check returned.
            this.launcherSetting.finish();
            return false;
        }
    }
