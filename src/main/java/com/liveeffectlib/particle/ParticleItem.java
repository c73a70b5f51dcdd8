package com.liveeffectlib.particle;

import com.liveeffectlib.LiveEffectItem;

/**
 * A particle effect: its textures, how many particles, and for grouped effects how many
 * particles of each type (resourceNumList), the texture of each type (resourceMoveList) and the
 * type each group is drawn as (drawOrderTypes). config is the JSON particle parameter array.
 */
public class ParticleItem extends LiveEffectItem {
    private int[] resourceIds;
    private int resourceNum;
    private int[] resourceNumList;
    private int[] resourceMoveList;
    private int[] drawOrderTypes;
    private int blendFunc;
    private String config;

    public ParticleItem(int thumbRes, int titleRes, int[] resourceIds, String name, int resourceNum) {
        super(thumbRes, titleRes, name);
        this.resourceIds = resourceIds;
        this.resourceNum = resourceNum;
    }

    public ParticleItem(int thumbRes, int titleRes, int[] resourceIds, String name, int[] resourceNumList, int[] resourceMoveList) {
        super(thumbRes, titleRes, name);
        this.resourceIds = resourceIds;
        this.resourceNumList = resourceNumList;
        this.resourceMoveList = resourceMoveList;
        int total = 0;
        for (int num : resourceNumList) {
            total += num;
        }
        this.resourceNum = total;
    }

    public ParticleItem(String name) {
        super(name);
    }

    public int[] getResourceIds() {
        return resourceIds;
    }

    public int[] getTextureResIds() {
        return resourceIds;
    }

    public String[] getTexturePaths() {
        return resourcePaths;
    }

    public int getResourceNum() {
        return resourceNum;
    }

    public void setResourceNum(int resourceNum) {
        this.resourceNum = resourceNum;
    }

    public int getParticleCount() {
        return resourceNum;
    }

    public int[] getResourceNumList() {
        return resourceNumList;
    }

    public void setResourceNumList(int[] resourceNumList) {
        this.resourceNumList = resourceNumList;
    }

    public int[] getResourceMoveList() {
        return resourceMoveList;
    }

    public void setResourceMoveList(int[] resourceMoveList) {
        this.resourceMoveList = resourceMoveList;
    }

    public int[] getDrawOrderTypes() {
        return drawOrderTypes;
    }

    public void setDrawOrderTypes(int[] drawOrderTypes) {
        this.drawOrderTypes = drawOrderTypes;
    }

    /** Particles per type, for the ParticleGroup factories. */
    public int[] getGroupData() {
        return resourceNumList;
    }

    /** Type of each group, or null when group i is type i. */
    public int[] getGroupExtra() {
        return drawOrderTypes;
    }

    /** Texture index of each type. */
    public int[] getGroupSetting() {
        return resourceMoveList;
    }

    public int getBlendFunc() {
        return blendFunc;
    }

    public void setBlendFunc(int blendFunc) {
        this.blendFunc = blendFunc;
    }

    public int getBlendMode() {
        return blendFunc;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getParticleParam() {
        return config;
    }
}
