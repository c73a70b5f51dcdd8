/*
 * A preference click ends the launcher's own process, first letting MobclickAgent record the kill
 * using the settings screen's application context.
 */
package com.model.creative.launcher;

import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

    final class RestartLauncherClickListener
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        RestartLauncherClickListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            // This has to come before killProcess, because nothing after that call runs in this
            // process.
            MobclickAgent.onKillProcess(launcherSetting.getApplicationContext());
            Process.killProcess(Process.myPid());
            return false;
        }
    }
