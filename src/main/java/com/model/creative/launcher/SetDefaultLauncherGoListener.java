package com.model.creative.launcher;

/**
 * The go button of the set-default-launcher dialog: the dialog closes and the home app chooser
 * opens (SetDefaultLauncherDialog reads the two fields).
 */
final class SetDefaultLauncherGoListener implements SetDefaultLauncherDialog.OnGoButtonOnclickListener {
    final Launcher launcher;
    final SetDefaultLauncherDialog dialog;

    SetDefaultLauncherGoListener(Launcher launcher, SetDefaultLauncherDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }
}
