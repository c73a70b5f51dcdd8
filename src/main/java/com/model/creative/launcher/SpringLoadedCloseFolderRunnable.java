package com.model.creative.launcher;

    /**
     * Runs later; only acts if a drag is still in progress, then switches to spring-loaded mode
     * before closing the folder.
     */
    final class SpringLoadedCloseFolderRunnable implements Runnable {
        final Launcher val$launcher;

        SpringLoadedCloseFolderRunnable(Launcher launcher) {
            this.val$launcher = launcher;
        }

        public final void run() {
            Launcher launcher = this.val$launcher;
            if (launcher.getDragController().isDragging()) {
                launcher.enterSpringLoadedDragMode();
                launcher.closeFolder();
            }
        }
    }
