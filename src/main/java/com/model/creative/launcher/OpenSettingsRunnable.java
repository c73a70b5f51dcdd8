/*
 * Opens the launcher's settings screen for the launcher held by the given handler, packaged as a
 * runnable.
 */
package com.model.creative.launcher;

public final class OpenSettingsRunnable implements Runnable {
    public final Launcher.LauncherSettingHandler owner;

    public OpenSettingsRunnable(Launcher.LauncherSettingHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Launcher launcher = this.owner.launcher;
        LauncherSetting.startLauncherSetting(launcher);
    }
}
