package com.liveeffectlib.wave;

import android.net.Uri;

import com.liveeffectlib.LiveEffectItem;

/**
 * The ripple effect over a background picture. With neither a path nor a Uri the system wallpaper
 * is used.
 */
public class WaveItem extends LiveEffectItem {
    private String imagePath;
    private Uri imageUri;

    public WaveItem() {
        super(0, 0, "wave");
    }

    public WaveItem(String name, String imagePath) {
        super(name);
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
