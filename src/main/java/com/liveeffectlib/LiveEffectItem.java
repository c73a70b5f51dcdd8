package com.liveeffectlib;

/**
 * One live effect of the catalogs: a thumbnail, a title and a name that the renderers dispatch on.
 * Items built from drawables are built-in; items loaded from an effect directory (cfg.txt) carry
 * file paths instead.
 */
public class LiveEffectItem {
    protected int thumbRes;
    protected int titleRes;
    protected String name;
    // Frame time in ms the renderer aims at; 0 means the renderer's own rate.
    protected int frame;
    protected boolean builtIn;
    protected String[] resourcePaths;

    public LiveEffectItem(int thumbRes, int titleRes, String name) {
        this.thumbRes = thumbRes;
        this.titleRes = titleRes;
        this.name = name;
        builtIn = true;
    }

    public LiveEffectItem(String name) {
        this.name = name;
        builtIn = false;
    }

    public String getName() {
        return name;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getDuration() {
        return frame;
    }

    public String[] getResourcePaths() {
        return resourcePaths;
    }

    /** Setting file paths makes the item read its images from disk. */
    public void setResourcePaths(String[] resourcePaths) {
        this.resourcePaths = resourcePaths;
        builtIn = false;
    }

    public String[] getImagePaths() {
        return resourcePaths;
    }
}
