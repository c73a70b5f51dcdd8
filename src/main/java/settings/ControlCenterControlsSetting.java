/*
 * Builds one checkbox per entry of CONTROLS, labelled from LABELS at the same index, and keeps the
 * saved shortcut list in step with the boxes. A box starts checked when its control's flattened
 * component name is one of the ";"-separated entries from ControlCenterPrefs.getShortcuts.
 * Toggling a box rereads that list, drops the name, appends it again when checked, and writes the
 * joined list under "pref_control_center_shortcuts" in ControlCenterButtonSetting.PREFS.
 */
package settings;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import util.ControlCenterPrefs;

/**
 * Which shortcut tiles the control centre shows (gallery, clock, camera, calculator: the ones
 * ControlCenterPanel.loadShortcuts builds): one switch each, adding or removing the tile in the
 * shortcut list that ControlCenterPanel.loadShortcuts reads (ControlCenterPrefs.getShortcuts).
 * The "isDark" extra picks the dark theme.
 */
public class ControlCenterControlsSetting extends Activity {
    /**
     * CONTROLS and LABELS are paired by index, so both must keep the same length and order.
     */
    static final String[] CONTROLS = {"controlCenterGallery", "controlCenterClock", "controlCenterCamera",
            "controlCenterCalculator"};
    static final String[] LABELS = {"Gallery", "Clock", "Camera", "Calculator"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getBooleanExtra("isDark", false)
                ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < CONTROLS.length; i++) {
            // Entries are compared as whole strings, so this ComponentName.toString() form must
            // match what the list holds.
            final String name = new ComponentName(getPackageName(), CONTROLS[i]).toString();
            CheckBox box = new CheckBox(this);
            box.setText(LABELS[i]);
            box.setChecked(Arrays.asList(ControlCenterPrefs.getShortcuts(this).split(";")).contains(name));
            box.setOnCheckedChangeListener((b, checked) -> {
                // The list is reread on every change rather than kept, so each box edits the
                // latest saved list, including other boxes' changes.
                ArrayList<String> shortcuts = new ArrayList<>(Arrays.asList(ControlCenterPrefs.getShortcuts(this).split(";")));
                // Splitting an empty string gives one empty entry; removing it keeps a leading ";"
                // out of the joined result.
                shortcuts.remove("");
                // Removing before adding means a re-checked control is appended at the end rather
                // than added a second time.
                shortcuts.remove(name);
                if (checked) {
                    shortcuts.add(name);
                }
                getSharedPreferences(ControlCenterButtonSetting.PREFS, 0).edit()
                        .putString("pref_control_center_shortcuts", TextUtils.join(";", shortcuts)).commit();
            });
            root.addView(box);
        }
        setContentView(root);
    }
}
