/*
 * Saves the refresh interval chosen in the mode radio group through NetworkUtils and makes the
 * preview renderer rebuild its texture.
 */
package com.midelor.wallpaperwall;

import android.widget.RadioGroup;

import common.NetworkUtils;

final class IntervalChangeListener implements RadioGroup.OnCheckedChangeListener {
    final WallpaperWallPreviewActivity activity;

    IntervalChangeListener(WallpaperWallPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // radioButton4 stores -1; onCreate maps any stored value other than the three fixed ones
        // back to this button.
        if (checkedId == activity.binding.radioButton4.getId()) {
            NetworkUtils.setIntervalTime(activity, -1L);
        } else if (checkedId == activity.binding.radioButton1.getId()) {
            NetworkUtils.setIntervalTime(activity, 600000L);
        } else if (checkedId == activity.binding.radioButton3.getId()) {
            NetworkUtils.setIntervalTime(activity, 3600000L);
        } else if (checkedId == activity.binding.radioButton2.getId()) {
            NetworkUtils.setIntervalTime(activity, 43200000L);
        }
        // An id matching no button saves nothing but still invalidates the texture.
        activity.binding.glSurface.getRenderer().invalidateTexture();
    }
}
