/*
 * Carries the picture size factor and picture shape that NewtonCradleEffect.loadItem reads. The
 * no-argument constructor uses the name newton_cradle with no thumbnail or title. Both
 * constructors start at size 1 and shape 0.
 */
package com.liveeffectlib.newtoncradle;

import com.liveeffectlib.LiveEffectItem;

/** Newton's cradle made of the user's pictures: picture size factor and shape. */
public class NewtonCradleItem extends LiveEffectItem {
    private float picSize = 1.0f;
    private int picShape;

    public NewtonCradleItem() {
        super(0, 0, "newton_cradle");
    }

    public NewtonCradleItem(String name) {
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
}
