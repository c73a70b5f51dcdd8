/*
 * Builds its views in code and seeds each one from the stored preferences. Every control's
 * listener calls save, which writes all the values at once, and the preview is rebuilt from the
 * same controls so it shows what was just stored.
 */
package com.model.creative.launcher.setting.dock;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.model.creative.launcher.BaseThemeActivity;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;

/**
 * The dock background: on or off, its shape (0-3), its colour and its transparency (0-100 %),
 * and whether it reaches under the navigation bar, with a live preview of the ShapeDrawable the
 * dock draws. Each change is written at once to the preferences the dock reads; back on the home
 * screen the launcher restarts to draw it.
 */
public class DockBgSettingActivity extends BaseThemeActivity {
    public static int INIT_VALUE = 0;
    /**
     * Swatch colours in display order; the one tapped becomes mColor.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFF2196F3, 0xFFE91E63, 0xFF4CAF50};

    SharedPreferences mPrefs;
    View mPreview;
    CheckBox mEnable;
    RadioGroup mShapes;
    SeekBar mAlpha;
    CheckBox mNavBar;
    /**
     * The chosen colour lives here because no widget holds it; it starts from SettingData and is
     * written on each save.
     */
    int mColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mColor = SettingData.getDockBgColor(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mPreview = new View(this);
        // -1 is MATCH_PARENT, so the preview is full width and 96 dp tall.
        root.addView(mPreview, new LinearLayout.LayoutParams(-1, Utilities.pxFromDp(96, getResources().getDisplayMetrics())));
        mEnable = new CheckBox(this);
        mEnable.setText("Dock background");
        mEnable.setChecked(SettingData.getDockBgEnable(this));
        // Each listener is attached after its control's initial value is set, so seeding does not
        // call save; save reads every control, and an early call would find the later fields still
        // null.
        mEnable.setOnCheckedChangeListener((b, checked) -> save());
        root.addView(mEnable);
        mShapes = new RadioGroup(this);
        mShapes.setOrientation(RadioGroup.HORIZONTAL);
        // A stored shape outside 0-3 leaves no button checked, and getShape then returns 0.
        int shape = mPrefs.getInt("pref_dock_background_shape", Utilities.IS_IOS_LAUNCHER ? 3 : 1);
        for (int i = 0; i < 4; i++) {
            RadioButton button = new RadioButton(this);
            // getCheckedRadioButtonId reports this id, which getShape uses to find the button.
            button.setId(View.generateViewId());
            // The tag holds the 0-based shape index that getShape reads back; the label shows i +
            // 1.
            button.setTag(i);
            button.setText(String.valueOf(i + 1));
            mShapes.addView(button);
            if (i == shape) {
                button.setChecked(true);
            }
        }
        mShapes.setOnCheckedChangeListener((g, id) -> save());
        root.addView(mShapes);
        LinearLayout colors = new LinearLayout(this);
        // color is final, so each swatch's listener keeps its own value.
        for (final int color : COLORS) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                mColor = color;
                save();
            });
            int size = Utilities.pxFromDp(40, getResources().getDisplayMetrics());
            colors.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        root.addView(colors);
        mAlpha = new SeekBar(this);
        mAlpha.setMax(100);
        mAlpha.setProgress(SettingData.getDockBgAlpha(this));
        mAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This is called for every step while dragging, so each step commits the
                // preferences and rebuilds the preview.
                save();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(mAlpha);
        mNavBar = new CheckBox(this);
        mNavBar.setText("Extend under the navigation bar");
        mNavBar.setChecked(mPrefs.getBoolean("pref_dock_navigation_bar_enable", false));
        mNavBar.setOnCheckedChangeListener((b, checked) -> save());
        root.addView(mNavBar);
        setContentView(root);
        updatePreview();
    }

    int getShape() {
        View checked = mShapes.findViewById(mShapes.getCheckedRadioButtonId());
        // No checked button counts as shape 0.
        return checked == null ? 0 : (Integer) checked.getTag();
    }

    void save() {
        // commit writes synchronously, so the values are stored before the restart flag is set.
        mPrefs.edit().putBoolean("pref_dock_background_enable", mEnable.isChecked())
                .putInt("pref_dock_background_shape", getShape())
                .putInt("pref_dock_background_alpha", mAlpha.getProgress())
                .putBoolean("pref_dock_navigation_bar_enable", mNavBar.isChecked()).commit();
        SettingData.setDockBgColor(mColor, this);
        // The dock draws its background as it is built: the launcher restarts to show the change
        LauncherSetting.mRestartLauncher = true;
        updatePreview();
    }

    void updatePreview() {
        if (!mEnable.isChecked()) {
            mPreview.setBackground(null);
            return;
        }
        // Progress is transparency: 0 gives alpha 255, 100 gives 0, and 40 gives (60 / 100) * 255
        // = 153.
        int alpha = (int) (((100f - mAlpha.getProgress()) / 100f) * 255);
        mPreview.setBackground(new ShapeDrawable(this, getShape(), mColor, alpha, mNavBar.isChecked()));
    }
}
