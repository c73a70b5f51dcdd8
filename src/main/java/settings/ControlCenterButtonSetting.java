package settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * The control centre's button setting: whether the panel shows the text of its settings button
 * ("pref_is_show_setting_text" of "pref_control_center_prefernce", read by ControlCenterPanel).
 * The "isDark" extra picks the dark theme.
 */
public class ControlCenterButtonSetting extends Activity {
    static final String PREFS = "pref_control_center_prefernce";
    CheckBox mShowText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getBooleanExtra("isDark", false)
                ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mShowText = new CheckBox(this);
        mShowText.setText("Show the settings button text");
        mShowText.setChecked(getSharedPreferences(PREFS, 0).getBoolean("pref_is_show_setting_text", true));
        mShowText.setOnCheckedChangeListener((b, checked) ->
                getSharedPreferences(PREFS, 0).edit().putBoolean("pref_is_show_setting_text", checked).commit());
        root.addView(mShowText);
        setContentView(root);
    }
}
