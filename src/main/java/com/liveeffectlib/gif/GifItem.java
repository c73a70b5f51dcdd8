/*
 * Holds the sticker source and its timing: an asset path with gifRes set, frame drawable ids with
 * per-frame times, or file paths from the base class. Several getters are aliases that return the
 * same field under a second name, so changing one field changes what both report.
 */
package com.liveeffectlib.gif;

import android.util.SparseArray;

import com.liveeffectlib.LiveEffectItem;

/**
 * A GIF sticker: an asset GIF, a list of frame drawables, or files. intervals holds the frames
 * that stay longer than one tick, in ms; location is the sticker centre as fractions of the view.
 */
public class GifItem extends LiveEffectItem {
    private String assetPath;
    private boolean gifRes;
    private int[] resourceIds;
    private int[] frameTimes;
    /**
     * Maps a frame index to its display time as a boxed Long, filled by putInterval.
     */
    private SparseArray<Long> intervals = new SparseArray<>();
    /**
     * The default centre is the middle of the view.
     */
    private float[] location = {0.5f, 0.5f};
    /**
     * Left at 0 unless setScale is called.
     */
    private float scale;

    public GifItem() {
        super(0, 0, "gif");
        assetPath = "gif/sticker.gif";
        gifRes = true;
        // The base class's frame field holds the default tick of 40 ms.
        frame = 40;
    }

    public GifItem(int[] resourceIds, int[] frameTimes) {
        super(0, 0, "gif_frames");
        this.resourceIds = resourceIds;
        this.frameTimes = frameTimes;
        // frameTimes {100, 50} makes the tick 100 ms. A null or empty array falls back to 40.
        frame = frameTimes != null && frameTimes.length > 0 ? frameTimes[0] : 40;
    }

    public GifItem(String name) {
        super(name);
        frame = 40;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public boolean isGifRes() {
        return gifRes;
    }

    public void setGifRes(boolean gifRes) {
        this.gifRes = gifRes;
    }

    public boolean isAssetGif() {
        return gifRes;
    }

    public int[] getResourceIds() {
        return resourceIds;
    }

    public int[] getFrameResIds() {
        return resourceIds;
    }

    public String[] getFramePaths() {
        return resourcePaths;
    }

    public int[] getFrameTimes() {
        return frameTimes;
    }

    public void setFrameTimes(int[] frameTimes) {
        this.frameTimes = frameTimes;
    }

    public int getFrameInterval() {
        // A tick of 0 or less, for example from a zero first frame time, reads as 40 ms.
        return frame > 0 ? frame : 40;
    }

    public void putInterval(int frameIndex, int time) {
        intervals.put(frameIndex, (long) time);
    }

    public SparseArray<Long> getIntervals() {
        return intervals;
    }

    public SparseArray<Long> getFrameDelays() {
        return intervals;
    }

    public float[] getLocation() {
        return location;
    }

    public void setLocation(float[] location) {
        // The array is kept as passed, so later writes to it move the sticker.
        this.location = location;
    }

    public float[] getCenter() {
        return location;
    }

    public void setCenter(float[] center) {
        this.location = center;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getSizeRatio() {
        return scale;
    }
}
