package com.liveeffectlib.firework;

import com.liveeffectlib.LiveEffectItem;

/** Fireworks over the wallpaper's picture (back.jpg of its effect directory). */
public class FireworkItem extends LiveEffectItem {
    public FireworkItem() {
        super(0, 0, "firework");
    }
}
