/*
 * Loads the drawer preference screen from XML and wires three of its entries to code. The grid and
 * label size entries open dialogs built in code, and the sort entry starts the sorting screen.
 * Each dialog's OK handler finds its controls again through the dialog window by their ids, saves
 * them to the default SharedPreferences with commit, and updates that entry's summary in place.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.pref.ABCDrawerSortingPrefActivity;
import com.model.creative.launcher.setting.pref.BaseSettingActivity;

/**
 * The app drawer settings: its grid (rows x columns), the label size, the sort order (the
 * sorting screen) and the drawer toggles of the XML (two-line labels, A-Z bar, recent apps …).
 */
public class ABCDrawerPrefActivity extends BaseSettingActivity {
    /**
     * Kept as fields so the save handlers can refresh their summaries after a change.
     */
    Preference pref_drawer_grid_size;
    Preference pref_drawer_text_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_drawer_prefs);
        pref_drawer_grid_size = findPreference("pref_drawer_grid_size");
        // Each entry is looked up by key and wired only if the loaded XML contains it.
        if (pref_drawer_grid_size != null) {
            pref_drawer_grid_size.setSummary(SettingData.getDrawerGridRow(this) + " x " + SettingData.getDrawerGridColumn(this));
            pref_drawer_grid_size.setOnPreferenceClickListener(preference -> {
                showGridDialog();
                return true;
            });
        }
        pref_drawer_text_size = findPreference("pref_drawer_text_size");
        if (pref_drawer_text_size != null) {
            pref_drawer_text_size.setSummary(getTextSize(this) + "%");
            pref_drawer_text_size.setOnPreferenceClickListener(preference -> {
                showTextSizeDialog();
                return true;
            });
        }
        Preference sort = findPreference("pref_drawer_sort");
        if (sort != null) {
            sort.setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(this, ABCDrawerSortingPrefActivity.class));
                return true;
            });
        }
    }

    static int getTextSize(Activity activity) {
        // The size is stored as a fraction of the normal size, defaulting to 1.0; for example,
        // 0.85 gives 85.
        return Math.round(PreferenceManager.getDefaultSharedPreferences(activity)
                .getFloat("pref_drawer_text_size", 1.0f) * 100);
    }

    void showGridDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        NumberPicker rows = new NumberPicker(this);
        // The ids let saveGrid find these pickers again from the dialog's window.
        rows.setId(R.id.drawer_grid_rows);
        rows.setMinValue(3);
        rows.setMaxValue(10);
        rows.setValue(SettingData.getDrawerGridRow(this));
        NumberPicker columns = new NumberPicker(this);
        columns.setId(R.id.drawer_grid_columns);
        columns.setMinValue(3);
        columns.setMaxValue(8);
        columns.setValue(SettingData.getDrawerGridColumn(this));
        layout.addView(rows);
        layout.addView(columns);
        new MaterialAlertDialogBuilder(this).setTitle(pref_drawer_grid_size.getTitle()).setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> saveGrid(this, dialog))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Saves the two pickers of the grid dialog as the drawer's rows and columns. */
    static void saveGrid(ABCDrawerPrefActivity setting, DialogInterface dialog) {
        // The dialog passed to the positive button is an android.app.Dialog, and its decor view
        // holds the pickers given to setView.
        View decor = ((android.app.Dialog) dialog).getWindow().getDecorView();
        NumberPicker rows = decor.findViewById(R.id.drawer_grid_rows);
        NumberPicker columns = decor.findViewById(R.id.drawer_grid_columns);
        // commit writes synchronously before the summary is updated; unlike a label size change, a
        // grid change leaves LauncherSetting.mRestartLauncher as it is.
        PreferenceManager.getDefaultSharedPreferences(setting).edit()
                .putInt("pref_drawer_grid_row_size", rows.getValue())
                .putInt("pref_drawer_grid_cloumn_size", columns.getValue()).commit();
        setting.pref_drawer_grid_size.setSummary(rows.getValue() + " x " + columns.getValue());
        dialog.dismiss();
    }

    void showTextSizeDialog() {
        SeekBar seekBar = new SeekBar(this);
        seekBar.setId(R.id.drawer_text_size_bar);
        // The bar covers 0-80 and is offset by 60 to give 60-140 %; a stored 100 % starts the bar
        // at 40.
        seekBar.setMax(80);
        seekBar.setProgress(getTextSize(this) - 60);
        // This activity is passed as both the setting and the activity argument of saveTextSize.
        new MaterialAlertDialogBuilder(this).setTitle(pref_drawer_text_size.getTitle()).setView(seekBar)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> saveTextSize(this, this, dialog))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Saves the label size bar (60-140 %) as the fraction "pref_drawer_text_size". */
    public static void saveTextSize(ABCDrawerPrefActivity setting, Activity activity, DialogInterface dialog) {
        // When the bar is not found nothing is saved, but the dialog is still dismissed.
        SeekBar seekBar = ((android.app.Dialog) dialog).getWindow().getDecorView().findViewById(R.id.drawer_text_size_bar);
        if (seekBar != null) {
            // Example: progress 25 gives 85 %, which is stored as 0.85f and shown as 85%.
            int percent = 60 + seekBar.getProgress();
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putFloat("pref_drawer_text_size", percent / 100f).commit();
            setting.pref_drawer_text_size.setSummary(percent + "%");
            // Set only when a size was actually saved.
            LauncherSetting.mRestartLauncher = true;
        }
        dialog.dismiss();
    }
}
