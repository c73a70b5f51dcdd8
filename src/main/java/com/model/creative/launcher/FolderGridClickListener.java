/*
 * Applies the choice made in the folder grid dialog. The chosen item is mapped to a row count and
 * columns are fixed at 3. Both values go into the in-memory profile and the tracked preferences,
 * then the preference summary is refreshed and the dialog closed. The summary is read back from
 * the profile, so the profile has to be updated first.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import app.prefs.PrefsManager;
import com.model.creative.launcher.setting.data.SettingData;

final class FolderGridClickListener implements DialogInterface.OnClickListener {
    final LauncherSetting launcherSetting;
    final Activity activity;

    FolderGridClickListener(LauncherSetting launcherSetting, LauncherSetting activity) {
        this.launcherSetting = launcherSetting;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Item 1 gives 4 rows and item 2 gives 5; item 0 and any other value fall back to 3. For
        // example, which 2 stores 5 rows and the summary reads "5 x 3".
        int folderRows;
        if (which == 1) {
            folderRows = 4;
        } else if (which == 2) {
            folderRows = 5;
        } else {
            folderRows = 3;
        }
        this.launcherSetting.mProfile.folderNumRows = folderRows;
        this.launcherSetting.mProfile.folderNumColumns = 3;
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        // Persists rows and columns under their own keys, with both the PrefsManager instance and
        // the prefs file name taken from the activity.
        PrefsManager.getInstance(this.activity).setIntTracked(folderRows, PrefsManager.prefsName(this.activity), "pref_max_folder_grid_row_size");
        PrefsManager.getInstance(this.activity).setIntTracked(3, PrefsManager.prefsName(this.activity), "pref_max_folder_grid_column_size");
        // Built from the profile after its update, so the text matches the values just stored.
        this.launcherSetting.pref_max_folder_grid_size.setSummary(this.launcherSetting.mProfile.folderNumRows + " x " + this.launcherSetting.mProfile.folderNumColumns);
        dialogInterface.dismiss();
    }
}
