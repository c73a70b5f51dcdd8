package com.liveeffectlib.finger;

import com.liveeffectlib.LiveEffectItem;

/**
 * Pictures that burst from the finger while it moves. The finger type picks the particles' speed,
 * drift and life in FingerPaintEffect.
 */
public class FingerItem extends LiveEffectItem {
    private int fingerStyle = 1;
    private int[] resourceIds;

    public FingerItem(int thumbRes, int fingerStyle, String name, int[] resourceIds) {
        super(thumbRes, 0, name);
        this.fingerStyle = fingerStyle;
        this.resourceIds = resourceIds;
    }

    public FingerItem(int thumbRes, String name, int[] resourceIds) {
        super(thumbRes, 0, name);
        this.resourceIds = resourceIds;
    }

    public FingerItem(String name) {
        super(name);
    }

    public int getFingerStyle() {
        return fingerStyle;
    }

    public void setFingerStyle(int fingerStyle) {
        this.fingerStyle = fingerStyle;
    }

    public int getFingerType() {
        return fingerStyle;
    }

    public boolean isResourceItem() {
        return builtIn;
    }

    public int[] getResourceIds() {
        return resourceIds;
    }
}
