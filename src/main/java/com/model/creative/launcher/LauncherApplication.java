package com.model.creative.launcher;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * The launcher's application: it keeps the process-wide context that helpers read through
 * {@link #getContext()} and names the folders where themes and caches are kept.
 */
public class LauncherApplication extends Application {
    /** Desktop-only mode: every app sits on the desktop and the item tables are the desktop_* ones. */
    public static boolean DISABLE_ALL_APPS = false;

    private static LauncherApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static LauncherApplication getContext() {
        return sInstance;
    }

    /** The app's own storage root, where downloaded themes and the launcher's files are kept. */
    public static String getRootPath() {
        File dir = sInstance.getExternalFilesDir(null);
        return (dir != null ? dir : sInstance.getFilesDir()).getAbsolutePath();
    }

    /** The shared-storage folder of the app, where themes other apps put for it are looked for. */
    public static String getSDCardPath() {
        File dir = sInstance.getExternalFilesDir(null);
        return (dir != null ? dir.getParentFile() : sInstance.getFilesDir()).getAbsolutePath();
    }
}
