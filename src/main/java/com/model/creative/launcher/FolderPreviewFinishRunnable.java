/*
 * Second half of the folder preview sequence. It runs after the delay that
 * FolderPreviewRefreshRunnable posts, reaches the activity through that runnable, writes "6" under
 * pref_key_folder_preview_background and clears the static mFolderPreviewPending flag.
 */
package com.model.creative.launcher;

import android.net.Uri;

import app.prefs.PrefsManager;
import com.model.creative.launcher.setting.data.SettingData;

final class FolderPreviewFinishRunnable implements Runnable {
    final FolderPreviewRefreshRunnable outer;

    FolderPreviewFinishRunnable(FolderPreviewRefreshRunnable refreshRunnable) {
        this.outer = refreshRunnable;
    }

    @Override
    public final void run() {
        LauncherSetting launcherSetting = this.outer.launcherSetting;
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        PrefsManager.getInstance(launcherSetting).putString(PrefsManager.prefsName(launcherSetting), "pref_key_folder_preview_background", "6");
        LauncherSetting.mFolderPreviewPending = false;
    }
}
