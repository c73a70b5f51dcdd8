/*
 * Bind-view callback for a CustomSwitchPreference. When ready() fires, it calls LauncherSetting's
 * static showControlCenterGuide with the owning settings instance.
 */
package com.model.creative.launcher;

import com.model.creative.launcher.setting.sub.CustomSwitchPreference;

    final class ControlCenterGuideBindListener
      implements CustomSwitchPreference.OnBindViewListener
    {
        final LauncherSetting launcherSetting;

        ControlCenterGuideBindListener(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final void ready() {
            // The static call receives the activity explicitly, since it has no instance of its
            // own.
            LauncherSetting.showControlCenterGuide(launcherSetting);
        }
    }
