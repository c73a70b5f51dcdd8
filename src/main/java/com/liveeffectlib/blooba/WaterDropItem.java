package com.liveeffectlib.blooba;

import com.liveeffectlib.LiveEffectItem;

/**
 * The soft water-drop blob: its picture and its quality, which sets how many points make up the
 * blob's rim.
 */
public class WaterDropItem extends LiveEffectItem {
    private int resourceId;
    private String quality;

    public WaterDropItem(int thumbRes, int titleRes, int resourceId, String name, String quality) {
        super(thumbRes, titleRes, name);
        this.resourceId = resourceId;
        this.quality = quality;
    }

    public WaterDropItem(String name) {
        super(name);
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getImageResId() {
        return resourceId;
    }

    public boolean usesResourceImage() {
        return builtIn;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public int getPointCount() {
        return "high".equals(quality) ? 32 : 16;
    }
}
