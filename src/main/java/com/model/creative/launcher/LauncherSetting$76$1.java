package com.model.creative.launcher;

import android.net.Uri;

import app.prefs.PrefsManager;
import com.model.creative.launcher.setting.data.SettingData;

/**
 * Second step of the folder preview change: after the delay, writes the value "6".
 */
final class LauncherSetting$76$1 implements Runnable {
    final LauncherSetting$76 outer;

    LauncherSetting$76$1(LauncherSetting$76 launcherSetting$76) {
        this.outer = launcherSetting$76;
    }

    @Override
    public final void run() {
        LauncherSetting launcherSetting = this.outer.launcherSetting;
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        PrefsManager.getInstance(launcherSetting).putString(PrefsManager.prefsName(launcherSetting), "pref_key_folder_preview_background", "6");
        LauncherSetting.mFolderPreviewPending = false;
    }
}
