package com.model.creative.launcher;

import android.widget.SeekBar;

import com.model.creative.launcher.setting.data.SettingData;

/**
 * Snaps the desktop icon size to steps and sets a cap that depends on the grid shape.
 */
final class LauncherSetting$81 implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting launcherSetting;

    LauncherSetting$81(LauncherSetting launcherSetting1) {
        this.launcherSetting = launcherSetting1;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int i2;
        LauncherSetting launcherSetting1 = this.launcherSetting;
        if (launcherSetting1.mDesktopIconSize != i) {
            int i3 = launcherSetting1.mIconPart;
            // Example: max 100 with 10 parts gives steps of 10, and progress 46 rounds to step 5.
            // A part count above max makes the step 0 and the division by it throws.
            int max = seekBar.getMax() / i3;
            int progress = seekBar.getProgress();
            int i4 = progress / max;
            int i5 = progress % max;
            int i6 = max / 2;
            if (i5 >= i6) {
                i4++;
            }
            int desktopGridRow = SettingData.getDesktopGridRow(this.launcherSetting.getApplicationContext());
            // Grids with more than 5 rows cap the step at 5 when there is one more row than
            // columns, at 4 when rows do not exceed columns, and otherwise at 8.
            if (desktopGridRow > 5) {
                int desktopGridColumn = desktopGridRow - SettingData.getDesktopGridColumn(this.launcherSetting.getApplicationContext());
                if (desktopGridColumn < 2) {
                    if (desktopGridColumn == 1) {
                        i2 = 5;
                    } else {
                        i2 = 4;
                    }
                } else {
                    i2 = 8;
                }
            } else {
                i2 = 8;
            }
            int i7 = i4 > i2 ? i2 : i4;
            int i8 = i7 * max;
            // A result within half a step of either end snaps to 0 or to max.
            if (i8 <= i6) {
                i8 = 0;
            } else if (i8 > seekBar.getMax() - i6) {
                i8 = seekBar.getMax();
            }
            this.launcherSetting.mDesktopIconSize = i8;
            seekBar.setProgress(this.launcherSetting.mDesktopIconSize);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
