package com.liveeffectlib;

import android.net.Uri;

/**
 * The still or tilted background under the other effects. It is drawn with GL when the list also
 * holds GL effects (particles, wave, parallax, photo motion), else on a Canvas.
 */
public class BackgroundItem extends LiveEffectItem {
    private String imagePath;
    private Uri imageUri;
    private boolean glEnabled;
    // 0 still, 1-3 the sensor tilt modes of TiltBackgroundEffect.
    private int bgEffect;

    public BackgroundItem(String imagePath, boolean glEnabled) {
        super("background");
        this.imagePath = imagePath;
        this.glEnabled = glEnabled;
    }

    public BackgroundItem(Uri imageUri, boolean glEnabled) {
        super("background");
        this.imageUri = imageUri;
        this.glEnabled = glEnabled;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public boolean isGlEnabled() {
        return glEnabled;
    }

    public int getBgEffect() {
        return bgEffect;
    }

    public void setBgEffect(int bgEffect) {
        this.bgEffect = bgEffect;
    }

    public int getTiltMode() {
        return bgEffect;
    }
}
