package com.liveeffectlib.particle;

import android.content.Context;

import com.liveeffectlib.LiveEffectItem;

/**
 * Particles made of the user's pictures. Without picture files the pictures are picked at random
 * from the gallery while the effect runs.
 */
public class PictureParticleItem extends LiveEffectItem {
    private float picSize = 1.0f;
    private int picShape;
    private int picEdge;
    private int picCount;
    private boolean picRandom;

    public PictureParticleItem(int thumbRes, int titleRes, String name, int picCount) {
        super(thumbRes, titleRes, name);
        this.picCount = picCount;
    }

    public PictureParticleItem(String name) {
        super(name);
    }

    public float getPicSize() {
        return picSize;
    }

    public void setPicSize(float picSize) {
        this.picSize = picSize;
    }

    public int getPicShape() {
        return picShape;
    }

    public void setPicShape(int picShape) {
        this.picShape = picShape;
    }

    public int getPicEdge() {
        return picEdge;
    }

    public void setPicEdge(int picEdge) {
        this.picEdge = picEdge;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public boolean isPicRandom() {
        return picRandom;
    }

    public void setPicRandom(boolean picRandom) {
        this.picRandom = picRandom;
    }

    public int getPictureCount() {
        return picCount;
    }

    public float getPictureScale(Context context) {
        return picSize;
    }

    public boolean usesGallery(Context context) {
        return picRandom || resourcePaths == null || resourcePaths.length == 0;
    }

    public String[] getPicturePaths(Context context) {
        return resourcePaths;
    }

    /** The shape in the low byte and the edge in the next one, as applyPictureStyle reads it. */
    public int getPictureStyle(Context context) {
        return (picEdge << 8) | picShape;
    }
}
