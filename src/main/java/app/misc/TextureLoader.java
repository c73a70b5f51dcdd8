package app.misc;

import android.graphics.Bitmap;

/**
 * Uploads a bitmap as a GL texture and reports its size.
 */
public final class TextureLoader {

    /**
     * Returns the texture id, or 0 for a missing bitmap. When size is given it receives the
     * bitmap's width and height. The bitmap is recycled once uploaded.
     */
    public static int loadTexture(Bitmap bitmap, int[] size) {
        if (bitmap == null) {
            return 0;
        }
        if (size != null) {
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
        }
        int id = GlUtils.loadTexture(bitmap);
        bitmap.recycle();
        return id;
    }
}
