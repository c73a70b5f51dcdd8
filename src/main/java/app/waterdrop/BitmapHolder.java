/*
 * Holds one bitmap, which may be null, that can be swapped for a square scaled copy or dropped.
 */
package app.waterdrop;

import android.graphics.Bitmap;

public final class BitmapHolder {
    private Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void releaseBitmap() {
        this.bitmap = null;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Scales to size by size whatever the aspect ratio, without filtering; a null bitmap is left
     * as is.
     */
    public final void scaleBitmap(int size) {
        if (this.bitmap != null) {
            this.bitmap = Bitmap.createScaledBitmap(this.bitmap, size, size, false);
        }
    }
}
