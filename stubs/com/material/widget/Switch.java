package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the MaterialWidget library's switch (com.material.widget, served by no
 * repository): the platform switch, which the app only checks and toggles.
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
