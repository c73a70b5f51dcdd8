package icon;

import android.graphics.Bitmap;

/** Finds the full-bleed source of an app icon, for the launcher to cut to its icon shape. */
public class IconFactory {
    private static final int MIN_VISIBLE_ALPHA = 40;

    private IconFactory() {
    }

    /**
     * The icon without its transparent border, or null when it has none (the bitmap already is
     * its own source).
     */
    public static Bitmap getSourceBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) > MIN_VISIBLE_ALPHA) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0 || (left == 0 && top == 0 && right == width - 1 && bottom == height - 1)) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
