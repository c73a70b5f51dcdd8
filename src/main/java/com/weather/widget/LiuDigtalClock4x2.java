package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The wide (4x2) digital clock: time and weather side by side. */
public class LiuDigtalClock4x2 extends LiuDigtalClock {
    public LiuDigtalClock4x2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
