/*
 * Decodes, scales and circle-crops bitmaps. getBitmap downsamples an image file toward a requested
 * size, getScaleBitmap resizes by a factor, and toRoundBitmap cuts the centered square of a bitmap
 * into a circle.
 */
package com.model.creative.launcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class BitmapUtil {
    /**
     * A bounds-only decode first reads the image size. Each side's ratio is rounded to the nearest
     * integer, and the larger one becomes inSampleSize; e.g. a 4000x3000 file requested at
     * 1000x1000 gives ratios 4 and 3, so sample 4. Ratios of 1 or less keep full size, and a
     * failed decode or an out-of-memory error returns null.
     */
    public static Bitmap getBitmap(int reqWidth, int reqHeight, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        double sourceSize = (double) options.outWidth;
        double requestedSize = (double) reqWidth;
        Double.isNaN(sourceSize);
        Double.isNaN(requestedSize);
        int widthRatio = (int) ((sourceSize / requestedSize) + 0.5d);
        sourceSize = (double) options.outHeight;
        requestedSize = (double) reqHeight;
        Double.isNaN(sourceSize);
        Double.isNaN(requestedSize);
        int ratio = (int) ((sourceSize / requestedSize) + 0.5d);
        if (ratio <= widthRatio) {
            ratio = widthRatio;
        }
        if (ratio > 1) {
            sampleSize = ratio;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception | OutOfMemoryError e) {
        }
        return bitmap;
    }

    public static Bitmap getScaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // filter set to true smooths the scaled pixels; e.g. scale 0.5 turns 100x80 into 50x40.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        float roundPx;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float cropLeft = 0.0f;
        int dst_left;
        int dst_right;
        int dst_top;
        int dst_bottom;
        // The shorter side sets both the output square and the corner radius, half that side,
        // which makes the rounded rectangle a circle.
        if (width <= height) {
            roundPx = (float) (width / 2);
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = (float) (height / 2);
            // For landscape, cropLeft centers the square horizontally; e.g. 300x200 gives radius
            // 100 and source columns 50 to 250, and width then becomes the side, 200.
            cropLeft = (float) ((width - height) / 2);
            dst_left = (int) cropLeft;
            dst_right = (int) (((float) width) - cropLeft);
            dst_top = 0;
            dst_bottom = height;
            width = height;
        }
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // The top offset centers a portrait image vertically; e.g. 200x300 gives source rows 50 to
        // 250. In landscape, width now equals height, so the offset is 0.
        Rect src = new Rect(dst_left, (height - width) / 2, dst_right, (height - width) / 2 + dst_bottom);
        Rect dst = new Rect(dst_top, dst_top, dst_bottom, dst_bottom);
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap's pixels only where the opaque circle was drawn, so the corners
        // stay transparent from the cleared canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
