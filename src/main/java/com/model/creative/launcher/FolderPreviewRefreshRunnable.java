/*
 * Starts a timed preference sequence: writes "1" under pref_key_folder_preview_background, then
 * posts FolderPreviewFinishRunnable to write "6" two seconds later. The finisher reaches the
 * activity through this runnable's launcherSetting field.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.net.Uri;

import app.prefs.PrefsManager;
import com.model.creative.launcher.setting.data.SettingData;

final class FolderPreviewRefreshRunnable implements Runnable {
    final LauncherSetting launcherSetting;

    FolderPreviewRefreshRunnable(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final void run() {
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        Activity activity = this.launcherSetting;
        PrefsManager.getInstance(activity).putString(PrefsManager.prefsName(activity), "pref_key_folder_preview_background", "1");
        // The follow-up is posted on the window's decor view, so it runs on the UI thread 2000 ms
        // after the write above, and the key holds "1" for about that long.
        activity.getWindow().getDecorView().postDelayed(new FolderPreviewFinishRunnable(this), 2000L);
    }
}
