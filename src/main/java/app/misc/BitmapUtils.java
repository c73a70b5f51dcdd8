/*
 * Crops, downsamples and masks bitmaps; each helper works independently of the others. cropSquare
 * and circleCrop cut out the centred square of the source. circleCrop and shadowCircle first draw
 * an opaque shape, then draw the source with SRC_IN so that only pixels inside the shape survive.
 * decodeSampled decodes a file twice, the first time for its bounds only. Each method returns a
 * new bitmap, or null from decodeSampled on failure.
 */
package app.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.media.MonthWeekHelper;
import android.graphics.Color;

public final class BitmapUtils {
    /**
     * Scales the centred square of the source into a size by size bitmap. For 300x200 the source square
     * is x 50..250, y 0..200.
     */
    public static Bitmap cropSquare(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Afterwards width holds the square side, height the left offset and top the top offset,
        // the order in which the source Rect below reads them.
        int top = 0;
        if (width > height) {
            int left = (width - height) / 2;
            top = 0;
            width = height;
            height = left;
        } else {
            top = (height - width) / 2;
            // Portrait or square source: for 200x300, top is 50 and the source square is x 0..200,
            // y 50..250.
            height = 0;
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, new Rect(height, top, height + width, top + width), new Rect(0, 0, size, size), null);
        // Detaches the result so the Canvas no longer refers to it.
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Decodes a file downsampled to about reqWidth by reqHeight, using the larger rounded ratio and at least 1.
     * A 4000x3000 file for 1000x1000 gives sample size 4.
     */
    public static Bitmap decodeSampled(int reqWidth, int reqHeight, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(Math.max((int) ((((double) options.outHeight) / ((double) reqHeight)) + 0.5d), (int) ((((double) options.outWidth) / ((double) reqWidth)) + 0.5d)), 1);
        options.inJustDecodeBounds = false;
        try {
            options.inSampleSize = max;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            // Both failures return null, so callers must check the result before use.
            return null;
        } catch (Exception e2) {
            return null;
        }
    }

    public static Bitmap circleCrop(Bitmap bitmap) {
        float radius;
        float side;
        float left;
        float right;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // In both branches the output is a square whose side is the shorter edge. For 300x200 the
        // radius is 100, the source rect is x 50..250, y 0..200 and width becomes 200. For 200x300
        // the source rect is y 50..250.
        if (width <= height) {
            radius = (float) (width / 2);
            right = (float) width;
            side = right;
            left = 0.0f;
        } else {
            radius = (float) (height / 2);
            left = (float) ((width - height) / 2);
            side = (float) height;
            right = ((float) width) - left;
            width = height;
        }
        Bitmap result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect rect = new Rect((int) left, (height - width) / 2, (int) right, (height - width) / 2 + (int) side);
        Rect rect2 = new Rect((int) 0.0f, (int) 0.0f, (int) side, (int) side);
        RectF rectF = new RectF(rect2);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // A round rect whose corner radius is half its side is a full circle; it forms the mask
        // that the next draw keeps.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps source pixels only where the circle was already drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect2, paint);
        canvas.setBitmap(null);
        return result;
    }

    public static Bitmap shadowCircle(Bitmap bitmap, boolean blurEdge) {
        float blurRadius;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (blurEdge) {
            // The blur spreads over a thirtieth of the width, 10 px for a 300 px wide source.
            blurRadius = ((float) width) / 30.0f;
        } else {
            blurRadius = 0.0f;
        }
        // The radius comes from the shorter edge; how blurRadius and the constants affect it depends on
        // solveLinear.
        float solveLinear = width <= height ? MonthWeekHelper.subtractProductDivide(blurRadius, 2.0f, (float) width, 2.0f) : MonthWeekHelper.subtractProductDivide(blurRadius, 2.0f, (float) height, 2.0f);
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        // Unlike circleCrop, the output keeps the full source size and the centred square is drawn
        // back onto the same place, so rect2 equals rect.
        if (width <= height) {
            rect.set(0, (height - width) / 2, width, (height + width) / 2);
        } else {
            rect.set((width - height) / 2, 0, (width + height) / 2, height);
        }
        rect2.set(rect);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        Path path = new Path();
        // The circle is centred on the whole bitmap, which is also the centre of the square drawn
        // below.
        path.addCircle(width / 2, height / 2, solveLinear, Path.Direction.CCW);
        if (blurEdge) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
        canvas.drawPath(path, paint);
        // Cleared before the source is drawn so that only the mask edge is blurred, not the
        // picture; the blurred alpha then fades the picture out at the rim.
        paint.setMaskFilter(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect2, paint);
        canvas.setBitmap(null);
        return result;
    }
}
