package com.model.creative.slidingmenu.lib;

import android.view.View;

import com.model.creative.launcher.views.ObservableNestedScrollView;

/**
 * Fades in the side bar's top shade as its list scrolls: fully shown once the list has scrolled
 * by the threshold, hidden at the top.
 */
final class WeatherForecastScrollListener implements ObservableNestedScrollView.ScrollViewListener {
    private final float threshold;
    private final View fadeView;

    WeatherForecastScrollListener(float threshold, View fadeView) {
        this.threshold = threshold;
        this.fadeView = fadeView;
    }

    @Override
    public final void onScrollChanged(int scrollY) {
        float alpha = threshold <= 0f ? 1f : Math.min(1f, Math.max(0f, scrollY / threshold));
        fadeView.setAlpha(alpha);
    }
}
