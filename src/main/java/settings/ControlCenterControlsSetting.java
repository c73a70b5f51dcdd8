package settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * Which shortcut tiles the control centre shows (gallery, clock, camera, calculator,
 * screenshots): one switch each, saved under the tile's name in "pref_control_center_prefernce".
 * The "isDark" extra picks the dark theme.
 */
public class ControlCenterControlsSetting extends Activity {
    static final String[] CONTROLS = {"controlCenterGallery", "controlCenterClock", "controlCenterCamera",
            "controlCenterCalculator", "controlCenterScreenShots"};
    static final String[] LABELS = {"Gallery", "Clock", "Camera", "Calculator", "Screenshots"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getBooleanExtra("isDark", false)
                ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < CONTROLS.length; i++) {
            final String key = CONTROLS[i];
            CheckBox box = new CheckBox(this);
            box.setText(LABELS[i]);
            box.setChecked(getSharedPreferences(ControlCenterButtonSetting.PREFS, 0).getBoolean(key, true));
            box.setOnCheckedChangeListener((b, checked) ->
                    getSharedPreferences(ControlCenterButtonSetting.PREFS, 0).edit().putBoolean(key, checked).commit());
            root.addView(box);
        }
        setContentView(root);
    }
}
