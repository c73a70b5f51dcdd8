/*
 * Holds one media entry: its path, time, name, duration and content uri, which are fixed at
 * construction, plus a selected flag that the picker can change.
 */
package com.gallery.imageselector.entry;

import android.net.Uri;

/**
 * One picture or video of the device's media store, as the image picker lists it.
 */
public final class Image {
    private final String path;
    private final long time;
    private final String name;
    private final long duration;
    private final Uri uri;
    /**
     * This is the only mutable field. It starts false and changes only through setSelected.
     */
    private boolean selected;

    public Image(String path, long time, String name, long duration, Uri uri) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.duration = duration;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
