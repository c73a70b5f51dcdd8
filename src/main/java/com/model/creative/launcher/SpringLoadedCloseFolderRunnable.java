/*
 * Deferred task that, only if a drag is still in progress when it runs, switches the launcher to
 * spring-loaded drag mode and then closes the folder.
 */
package com.model.creative.launcher;

    final class SpringLoadedCloseFolderRunnable implements Runnable {
        final Launcher launcher;

        SpringLoadedCloseFolderRunnable(Launcher launcher) {
            this.launcher = launcher;
        }

        public final void run() {
            Launcher launcher = this.launcher;
            if (launcher.getDragController().isDragging()) {
                launcher.enterSpringLoadedDragMode();
                launcher.closeFolder();
            }
        }
    }
