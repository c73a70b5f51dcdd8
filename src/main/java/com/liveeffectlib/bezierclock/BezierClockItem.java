package com.liveeffectlib.bezierclock;

import com.liveeffectlib.LiveEffectItem;

/** The clock whose digits morph along Bézier paths. */
public class BezierClockItem extends LiveEffectItem {
    public BezierClockItem() {
        super(0, 0, "clock");
    }

    public BezierClockItem(String name) {
        super(name);
    }
}
