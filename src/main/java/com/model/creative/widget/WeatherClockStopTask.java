/*
 * Ends a SamsungWeatherClockView's refreshAnimator when it is non-null, then calls updateViews on
 * the same view whether or not an animator existed.
 */
package com.model.creative.widget;

final class WeatherClockStopTask implements Runnable {

    final SamsungWeatherClockView clockView;

    WeatherClockStopTask(final SamsungWeatherClockView clockView) {
        this.clockView = clockView;
    }

    public final void run() {
        final SamsungWeatherClockView clockView = this.clockView;
        if (clockView.refreshAnimator != null) {
            clockView.refreshAnimator.end();
        }
        this.clockView.updateViews();
    }
}
