package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextClock;

/** Weather card with a clock and the date above the weather. */
public class CardWeatherClockCalendar extends CartonWeather2x2 {
    public CardWeatherClockCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextClock clock = new TextClock(context);
        clock.setFormat12Hour("EEE d  h:mm");
        clock.setFormat24Hour("EEE d  HH:mm");
        addView(clock, 0);
    }

    /** Sizes the condition icon like the launcher's app icons. */
    public final void setIconSize(int size) {
        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        iconView.setLayoutParams(lp);
    }
}
