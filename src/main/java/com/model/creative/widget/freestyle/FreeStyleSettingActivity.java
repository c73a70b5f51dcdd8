/*
 * Edits the saved look of one free-style widget. Its shape layout, app list, item count, size,
 * grid columns and rows, and title flag are loaded into a ShapeLayout, which a ShapeView previews.
 * The seek bars and the title switch change the preview live. Pressing OK writes every value to
 * the "free_style_share_pre" preferences under keys prefixed with the widget id. onCreate first
 * adjusts the status bar, then stops if there is no widget id; otherwise init builds the screen,
 * and the listeners and saveSettings rely on the fields init sets. In creation mode, OK also
 * returns RESULT_OK to the caller.
 */
package com.model.creative.widget.freestyle;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.accessibility.TransparentStatusBar;

import com.model.creative.launcher.R;
import com.model.creative.widget.freestyle.util.FreeStyleAppInfo;
import com.model.creative.widget.freestyle.util.FreeStylePrefs;
import com.model.creative.widget.freestyle.util.FreeStyleShapeLayout;
import com.model.creative.widget.freestyle.util.ShapeLayoutFactory;
import com.model.creative.widget.freestyle.util.ShapeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.util2.ActivityLauncher;

public class FreeStyleSettingActivity extends AppCompatActivity {
    /**
     * Zero; the select screen uses it as the starting layout type before a shape view is matched.
     */
    public static final int DEFAULT_STYLE;

    static {
        DEFAULT_STYLE = 0;
    }

    private ShapeView shapeView;

    private ShapeView.ShapeLayout shapeLayout;

    private int appWidgetId;

    private boolean appTitleEnabled;

    private boolean isCreateSetting;

    private ArrayList<FreeStyleAppInfo> selectedApps;

    private SeekBar layoutSizeBar;

    /**
     * Fraction of the full size: seek bar 2 progress 0..70 maps to 30..100 percent, so progress 50
     * gives 0.8.
     */
    private float layoutScale;

    private View gridView;

    /**
     * 65% of the screen width; applyGridColumns gives each column a quarter of it.
     */
    private int gridWidth;

    /**
     * 65% of the screen height; applyGridRows gives each row a fifth of it.
     */
    private int gridHeight;

    /**
     * Rebuilds and redraws the preview, since the title setting changes how each item is laid out.
     */
    private final CompoundButton.OnCheckedChangeListener appTitleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            appTitleEnabled = isChecked;
            shapeLayout.setShowTitle(appTitleEnabled);
            shapeView.populate();
            shapeView.invalidate();
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int id = seekBar.getId();
            int progress1 = progress;
            if (id == R.id.seek_bar1) {
                // The step width uses integer division, e.g. min 3, max 9 and 4 steps give 1, so
                // the top progress is mapped to the maximum directly; a step count of 0 throws.
                int size = (shapeLayout.getMaxItems() - shapeLayout.getSlotCount()) / shapeLayout.getColumnCount();
                // Bar 1 runs from 0 to getColumnCount, as set in init. For example, with min 3,
                // max 9 and 3 steps (step 2), progress 2 gives 7 and progress 3 gives 9.
                shapeLayout.setCount(progress1 == seekBar.getMax() ? shapeLayout.getMaxItems()
                        : size * progress1 + shapeLayout.getSlotCount());
                shapeView.populate();
            } else if (id == R.id.seek_bar2) {
                // Same mapping as init and saveSettings: progress 0 gives 0.30 and the maximum of
                // 70 gives 1.00.
                layoutScale = (float) (progress1 + 30) / 100f;
                applyLayoutScale();
            } else if (id == R.id.seek_bar3) {
                // Bar 3 is capped at 2 in init, so the grid has 2 to 4 columns. The early return
                // skips the shapeView redraw, since applyGridColumns rescales and invalidates on
                // its own.
                applyGridColumns(progress1 + 2);
                return;
            } else if (id == R.id.seek_bar4) {
                // Bar 4 likewise gives 2 to 4 rows.
                applyGridRows(progress1 + 2);
                return;
            } else {
                return;
            }
            // Reached only for bars 1 and 2, whose changes alter the preview contents or scale.
            shapeView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //empty
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //empty
        }
    };

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only OK saves; cancel and any other view just finish. Outside creation mode no
            // result is set, so the caller gets the default cancelled result.
            if (v.getId() == R.id.txt_ok) {
                saveSettings();
                if (isCreateSetting) {
                    setResult(RESULT_OK);
                }
            }
            finish();
        }
    };

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_style_setting_layout);
        Window window = getWindow();
        // On API 19 and 20, the status bar is made translucent, the first content child is pushed
        // down by the status-bar height, and a transparent view of that height is kept at index 0.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ActivityLauncher.getStatusBarHeight(this);
            final View realContent = contentView.getChildAt(0);
            if (realContent != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) realContent.getLayoutParams();
                // The margin is added only when the child is not already offset and is not itself
                // a status-bar-height view, so a second run does not shift it twice.
                if (layoutParams != null && layoutParams.topMargin < statusBarHeight && layoutParams.height != statusBarHeight) {
                    realContent.setFitsSystemWindows(false);
                    layoutParams.topMargin += statusBarHeight;
                    realContent.setLayoutParams(layoutParams);
                }
            }
            // A first child exactly as tall as the status bar is reused as the tint view;
            // otherwise a new transparent one is inserted in front.
            View statusBarTintView = contentView.getChildAt(0);
            if (statusBarTintView != null && statusBarTintView.getLayoutParams() != null
                    && statusBarTintView.getLayoutParams().height == statusBarHeight) {
                statusBarTintView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                statusBarTintView = new View(this);
                ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                statusBarTintView.setBackgroundColor(Color.TRANSPARENT);
                contentView.addView(statusBarTintView, 0, lParams);
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, the translucent flag is cleared and the window draws the bar background
            // itself, made transparent by TransparentStatusBar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            TransparentStatusBar.apply(window);
        }

        // Without a valid widget id, init never runs: no listeners are attached and the fields
        // stay null.
        if ((appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)) < 0) {
            return;
        }
        isCreateSetting = getIntent().getBooleanExtra("extra_is_create_setting", false);
        init();
    }

    private void init() {

        // Saved patterns 101 and 102 map to factory types 0 and 1. Any other value falls back to
        // the intent's "widget_style", and if neither yields a layout, the screen stays unbound.
        int appWidgetStyle = FreeStylePrefs.getSwitchPattern(appWidgetId, this);
        switch (appWidgetStyle) {
            case 101:
                shapeLayout = ShapeLayoutFactory.create(0, this);
                break;
            case 102:
                shapeLayout = ShapeLayoutFactory.create(1, this);
                break;
            default:
                break;
        }
        if (shapeLayout == null) {
            shapeLayout = ShapeLayoutFactory.create(getIntent().getIntExtra("widget_style", -1), this);
        }
        if (shapeLayout == null) {
            return;
        }
        shapeLayout.clear();
        selectedApps = FreeStylePrefs.loadApps(this, appWidgetId);
        shapeView = (ShapeView) findViewById(R.id.shapeView);
        Switch appTitleSwitch = (Switch) this.findViewById(R.id.switch3);
        SeekBar seekBar1 = (SeekBar) this.findViewById(R.id.seek_bar1);
        layoutSizeBar = (SeekBar) this.findViewById(R.id.seek_bar2);
        SeekBar columnsBar = (SeekBar) this.findViewById(R.id.seek_bar3);
        SeekBar rowsBar = (SeekBar) this.findViewById(R.id.seek_bar4);
        gridView = findViewById(R.id.grid_layout);
        TextView okBtn = (TextView) findViewById(R.id.txt_ok);
        TextView cancelBtn = (TextView) findViewById(R.id.txt_cancel);
        okBtn.setOnClickListener(buttonListener);
        cancelBtn.setOnClickListener(buttonListener);
        // Each bar step adds (max - min) / columns items, with the top step snapping to the
        // maximum, as in seekListener.
        seekBar1.setMax(shapeLayout.getColumnCount());
        layoutSizeBar.setMax(70);
        columnsBar.setMax(2);
        rowsBar.setMax(2);
        TextView minText = (TextView) this.findViewById(R.id.min_text);
        TextView maxText = (TextView) this.findViewById(R.id.max_text);
        minText.setText(shapeLayout.getSlotCount() + "");
        maxText.setText(shapeLayout.getMaxItems() + "");
        int layoutValue = FreeStylePrefs.getAppCount(appWidgetId, this);
        // A saved count outside [slot count, max items] (for example, none saved yet) is replaced
        // by the maximum when creating a FreeStyleShapeLayout, and by the minimum otherwise.
        if (shapeLayout.getSlotCount() > layoutValue || layoutValue > shapeLayout.getMaxItems()) {
            if (isCreateSetting && shapeLayout instanceof FreeStyleShapeLayout) {
                seekBar1.setProgress(shapeLayout.getColumnCount());
                layoutValue = shapeLayout.getMaxItems();
            } else {
                seekBar1.setProgress(0);
                layoutValue = shapeLayout.getSlotCount();
            }
        } else {
            int size = (shapeLayout.getMaxItems() - shapeLayout.getSlotCount()) / shapeLayout.getColumnCount();
            // Inverse of the listener's mapping, using integer division. With min 3, max 9 and 3
            // steps (step 2), a saved 7 gives progress 2, while a saved 8 also rounds down to 2.
            seekBar1.setProgress((layoutValue - shapeLayout.getSlotCount()) / size);
        }
        shapeLayout.setCount(layoutValue);
        int rawLayoutSize = FreeStylePrefs.getLayoutSize(appWidgetId, this);
        // The saved percentage becomes both the bar position and the scale; for example, 80 gives
        // progress 50 and scale 0.8.
        layoutSizeBar.setProgress(rawLayoutSize - 30);
        layoutScale = (float) rawLayoutSize / 100;
        gridWidth = (int) (0.65 * getResources().getDisplayMetrics().widthPixels);
        gridHeight = (int) (0.65 * getResources().getDisplayMetrics().heightPixels);
        // Missing column and row sizes default to 4, which is bar progress 2.
        int colSize = getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS)
                .getInt(appWidgetId + "free_style_grid_column_size", 4);
        applyGridColumns(colSize);
        columnsBar.setProgress(colSize - 2);
        int rowSize = getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS)
                .getInt(appWidgetId + "free_style_grid_row_size", 4);
        applyGridRows(rowSize);
        rowsBar.setProgress(rowSize - 2);

        appTitleEnabled = FreeStylePrefs.isShowTitle(appWidgetId, this);
        appTitleSwitch.setChecked(appTitleEnabled);
        shapeLayout.setShowTitle(appTitleEnabled);

        shapeLayout.setApps(selectedApps);

        // Listeners are attached only after the initial setProgress and setChecked calls, so
        // loading values does not fire them.
        appTitleSwitch.setOnCheckedChangeListener(appTitleListener);

        seekBar1.setOnSeekBarChangeListener(seekListener);
        layoutSizeBar.setOnSeekBarChangeListener(seekListener);
        columnsBar.setOnSeekBarChangeListener(seekListener);
        rowsBar.setOnSeekBarChangeListener(seekListener);
        // The adapter is set last, once count, title flag and apps are all in place.
        shapeView.setAdapter(shapeLayout);
    }

    /**
     * Writes each value with its own apply. Keys join the widget id and a name, so widget 12
     * stores its count under "12free_style_apps_count". init reads these back through
     * FreeStylePrefs and the same preference file.
     */
    public final void saveSettings() {
        int manualStyle = shapeLayout.getLayoutType();
        getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).edit()
                .putInt(appWidgetId + "free_style_switch_pattern", manualStyle).apply();

        FreeStylePrefs.saveApps(this, appWidgetId, selectedApps);

        int appsCount = shapeLayout.getCount();
        getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).edit()
                .putInt(appWidgetId + "free_style_apps_count", appsCount).apply();
        // Reverses init's progress = size - 30.
        int layoutSize = layoutSizeBar.getProgress() + 30;
        getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).edit()
                .putInt(appWidgetId + "free_style_layout_size", layoutSize).apply();
        getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean(appWidgetId + "free_style_enable_app_title", appTitleEnabled).apply();
        // Column and row sizes are read from the bars again, using the same +2 offset as the
        // listener.
        int colSize = ((SeekBar) findViewById(R.id.seek_bar3)).getProgress() + 2;
        getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).edit()
                .putInt(appWidgetId + "free_style_grid_column_size", colSize).apply();
        int rowSize = ((SeekBar) findViewById(R.id.seek_bar4)).getProgress() + 2;
        getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).edit()
                .putInt(appWidgetId + "free_style_grid_row_size", rowSize).apply();
    }

    /**
     * Applies layoutScale to the preview. Re-setting the same layout params asks the view to lay
     * out again.
     */
    private void applyLayoutScale() {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) shapeView.getLayoutParams();

        shapeView.setRatio(layoutScale);

        shapeView.setLayoutParams(p);
    }

    private void applyGridColumns(int size) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        // Dividing before multiplying truncates: a gridWidth of 702 gives 175 per column, so 3
        // columns are 525 wide.
        p.width = gridWidth / 4 * size;
        gridView.setLayoutParams(p);

        applyLayoutScale();

        gridView.invalidate();
    }

    private void applyGridRows(int size) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        // With a gridHeight of 1248, each row is 249 pixels, so 3 rows are 747 high.
        p.height = gridHeight / 5 * size;
        gridView.setLayoutParams(p);

        applyLayoutScale();

        gridView.invalidate();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 4001 result carries the chosen components under "extra_selected". Each becomes an app
        // whose position is its list index. The list is saved at once, unlike the other settings,
        // which wait for OK.
        if (resultCode == RESULT_OK && requestCode == 4001) {
            ArrayList<ComponentName> newApps = data.getParcelableArrayListExtra("extra_selected");
            ArrayList<FreeStyleAppInfo> results = new ArrayList<>();
            for (int i = 0; i < newApps.size(); i++) {
                results.add(new FreeStyleAppInfo(newApps.get(i), i));
            }
            FreeStylePrefs.saveApps(this, appWidgetId, results);
            selectedApps = results;
            shapeLayout.setApps(selectedApps);
            shapeView.populate();
            shapeView.invalidate();
        }
    }
    @Override
    protected final void onPause() {
        super.onPause();
        // Umeng session tracking pairs this pause with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
