/*
 * A click removes the center setting guide view from its container, so the guide disappears after
 * one tap. A later click changes nothing visible, because the view is no longer a child.
 */
package com.model.creative.launcher;

import android.view.View;
import android.view.ViewGroup;

final class GuideRemoveClickListener implements View.OnClickListener {

    final ViewGroup settingView;

    final CenterSettingGuide guideView;

    GuideRemoveClickListener(ViewGroup settingView,
                             CenterSettingGuide guideView) {
        this.settingView = settingView;
        this.guideView = guideView;
    }

    @Override
    public final void onClick(View v) {
        settingView.removeView(guideView);
    }
}
