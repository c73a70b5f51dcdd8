/*
 * Snaps the desktop icon size seek bar to whole steps, with a step limit that depends on the
 * desktop grid shape. Each change is rounded to the nearest step, held under the limit and pinned
 * to either end when close to it, then stored in launcherSetting.mDesktopIconSize and written back
 * to the bar.
 */
package com.model.creative.launcher;

import android.widget.SeekBar;

import com.model.creative.launcher.setting.data.SettingData;

final class DesktopIconSizeListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting launcherSetting;

    DesktopIconSizeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
        int maxSteps;
        // Writing the snapped value back with setProgress can fire this callback again with
        // exactly the stored value, and this check turns that second call into a no-op.
        if (this.launcherSetting.mDesktopIconSize != newProgress) {
            // Step width in progress units, by integer division: a max of 100 with mIconPart of 10
            // gives 10.
            int step = seekBar.getMax() / this.launcherSetting.mIconPart;
            int progress = seekBar.getProgress();
            int steps = progress / step;
            int remainder = progress % step;
            int halfStep = step / 2;
            // Rounds half up to the nearest step: progress 47 gives 4 steps with remainder 7, and
            // since 7 >= 5 that becomes 5 steps.
            if (remainder >= halfStep) {
                steps++;
            }
            int desktopGridRow = SettingData.getDesktopGridRow(this.launcherSetting.getApplicationContext());
            // With more than 5 rows, a grid with exactly one more row than columns allows 5 steps
            // and a grid with no more rows than columns allows 4. Any other grid allows 8.
            if (desktopGridRow > 5) {
                int rowsOverColumns = desktopGridRow - SettingData.getDesktopGridColumn(this.launcherSetting.getApplicationContext());
                if (rowsOverColumns < 2) {
                    if (rowsOverColumns == 1) {
                        maxSteps = 5;
                    } else {
                        maxSteps = 4;
                    }
                } else {
                    maxSteps = 8;
                }
            } else {
                maxSteps = 8;
            }
            int cappedSteps = steps > maxSteps ? maxSteps : steps;
            int snappedProgress = cappedSteps * step;
            // Values within half a step of either end snap to that end: with step 10 and max 100,
            // 5 or less becomes 0 and anything above 95 becomes 100, while 5 steps gives 50 and is
            // kept.
            if (snappedProgress <= halfStep) {
                snappedProgress = 0;
            } else if (snappedProgress > seekBar.getMax() - halfStep) {
                snappedProgress = seekBar.getMax();
            }
            this.launcherSetting.mDesktopIconSize = snappedProgress;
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
