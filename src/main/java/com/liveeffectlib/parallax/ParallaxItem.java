package com.liveeffectlib.parallax;

import com.liveeffectlib.LiveEffectItem;

/**
 * Picture layers that shift with the device's tilt. enableScale and scaleUp, one per layer, come
 * from the wallpaper's cfg.txt.
 */
public class ParallaxItem extends LiveEffectItem {
    public boolean[] enableScale;
    public boolean[] scaleUp;

    public ParallaxItem(String name) {
        super(name);
    }
}
