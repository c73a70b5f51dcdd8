package com.liveeffectlib.cyvoto;

import com.liveeffectlib.LiveEffectItem;

/**
 * A photo-motion wallpaper: the picture and the JSON file of its key points.
 */
public class CyvoToItem extends LiveEffectItem {
    public String imagePath;
    public String dataPath;

    public CyvoToItem(String name) {
        super(name);
    }
}
