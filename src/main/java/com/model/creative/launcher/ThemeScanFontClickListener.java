/*
 * Shows a dialog while UserFonts scans for font packages, updates the dialog from handler messages
 * and closes it when the scan ends. The dialog is shown first and the scan started afterwards, so
 * the finish message finds a dialog to dismiss. The UserFonts singleton also receives the cancel
 * button and dismiss events through its own listeners.
 */
package com.model.creative.launcher;

import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.data.UserFonts;

final class ThemeScanFontClickListener implements Preference.OnPreferenceClickListener {

    final LauncherSetting launcherSetting;

    ThemeScanFontClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    private void showThemeScanFontDialog() {
        LauncherSetting launcherSetting = this.launcherSetting;
        // The view is inflated with a null parent because the dialog supplies its own container.
        View scan_font_view = launcherSetting.getLayoutInflater().inflate(R.layout.dialog_scan_font_view, null);
        TextView mPkgName = scan_font_view.findViewById(R.id.fonts_pkgname);
        TextView mPkgCount = scan_font_view.findViewById(R.id.fonts_pkgcount);
        // The count line starts at 0 before any scan message arrives.
        mPkgCount.setText(launcherSetting.getString(R.string.theme_scan_fonts_count_tip, 0));

        UserFonts fonts = UserFonts.GetInstance();
        MaterialAlertDialogBuilder memoryCleanAnimDialogBuilder = new MaterialAlertDialogBuilder(launcherSetting);
        memoryCleanAnimDialogBuilder.setTitle(R.string.theme_scan_fonts_dialog_title).setView(scan_font_view)
                .setNegativeButton(com.model.creative.launcher.R.string.cancel, new UserFontsDialogClickListener(fonts, 0))
                .setOnDismissListener(new UserFontsDismissListener(fonts));
        AlertDialog memoryCleanAnimDialog = memoryCleanAnimDialogBuilder.show();

        final AlertDialog dialog = memoryCleanAnimDialog;
        // new Handler() binds to the calling thread's Looper, here the UI thread that delivered
        // the click, so the message handling can update the dialog's views.
        fonts.ScanAvailablePkg(launcherSetting, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                UserFonts.WorkerArgs arg = (UserFonts.WorkerArgs)(msg.obj);
                // arg1 selects the update. 1 shows the package being scanned, 2 shows the running
                // count, and 3 marks the end of the scan.
                switch (msg.arg1) {
                    case 1:
                        mPkgName.setText(arg.PkgName);
                        break;
                    case 2: {
                        String text = launcherSetting.getString(R.string.theme_scan_fonts_count_tip, arg.PkgCount);
                        mPkgCount.setText(text);
                    }
                    break;
                    case 3:
                        // When the scan reports isSave, the font selection preference resets its
                        // list. That preference may be null, so it is checked first.
                        if (arg.isSave
                                && (launcherSetting.pref_theme_select_font != null)) {
                            launcherSetting.pref_theme_select_font.resetArrayList();
                        }
                        if (dialog != null) {
                            // Dismissal errors, such as the dialog's window already being gone,
                            // are ignored.
                            try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
				}
			}
		});
	}

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        // Any exception while building the dialog or starting the scan is swallowed, and the tap
        // still returns false.
        try {
            showThemeScanFontDialog();
        } catch(Exception e) {
        }
        return false;
    }
}
