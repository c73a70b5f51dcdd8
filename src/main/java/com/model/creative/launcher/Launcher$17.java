package com.model.creative.launcher;

/**
 * The go button of the set-default-launcher dialog: the dialog closes and the home app chooser
 * opens (SetDefaultLauncherDialog reads the two fields).
 */
final class Launcher$17 implements SetDefaultLauncherDialog.OnGoButtonOnclickListener {
    final Launcher this$0;
    final SetDefaultLauncherDialog val$dialog;

    Launcher$17(Launcher launcher, SetDefaultLauncherDialog dialog) {
        this.this$0 = launcher;
        this.val$dialog = dialog;
    }
}
