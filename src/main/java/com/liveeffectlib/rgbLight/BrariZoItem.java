package com.liveeffectlib.rgbLight;

import android.content.Context;

import com.liveeffectlib.LiveEffectItem;

/**
 * The breathing light along the screen's side edges: its colours, the time of one breath, how far
 * the glow reaches in (breathWidth, dp) and how tall the bulge is (breathHeight, a fraction of the
 * screen height).
 */
public class BrariZoItem extends LiveEffectItem {
    private int[] colors;
    private int cycleTime = 10000;
    private int breathWidth = 16;
    private float breathHeight = 0.5f;

    public BrariZoItem(int thumbRes, int titleRes, String name, int[] colors) {
        super(thumbRes, titleRes, name);
        this.colors = colors;
    }

    public BrariZoItem(String name) {
        super(name);
    }

    public int[] getColors() {
        return colors;
    }

    public int[] getColors(Context context) {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getCycleTime() {
        return cycleTime;
    }

    public void setCycleTime(int cycleTime) {
        this.cycleTime = cycleTime;
    }

    @Override
    public int getDuration() {
        return cycleTime;
    }

    public int getBreathWidth() {
        return breathWidth;
    }

    public void setBreathWidth(int breathWidth) {
        this.breathWidth = breathWidth;
    }

    public float getBreathHeight() {
        return breathHeight;
    }

    public void setBreathHeight(float breathHeight) {
        this.breathHeight = breathHeight;
    }

    public int getOffset(Context context) {
        return (int) (breathWidth * context.getResources().getDisplayMetrics().density);
    }

    public float getRatio(Context context) {
        return breathHeight;
    }
}
