package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The second 2x2 weather card style: place above the temperature. */
public class CartonWeather2x2_2 extends CartonWeather2x2 {
    public CartonWeather2x2_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeView(placeView);
        addView(placeView, 0);
    }
}
