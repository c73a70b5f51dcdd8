/*
 * Holds the foot pictures either as drawable ids or as file paths. isFromResource reports the base
 * class's builtIn flag, and getFilePaths returns its resourcePaths.
 */
package com.liveeffectlib.footprint;

import com.liveeffectlib.LiveEffectItem;

/**
 * Footprints walking across the screen, drawn from one or two foot pictures.
 */
public class FootPrintItem extends LiveEffectItem {
    private int[] resourceIds;

    public FootPrintItem(int thumbRes, int titleRes, String name, int[] resourceIds) {
        super(thumbRes, titleRes, name);
        this.resourceIds = resourceIds;
    }

    public FootPrintItem(String name) {
        super(name);
    }

    public boolean isFromResource() {
        return builtIn;
    }

    public int[] getResourceIds() {
        return resourceIds;
    }

    public String[] getFilePaths() {
        return resourcePaths;
    }
}
