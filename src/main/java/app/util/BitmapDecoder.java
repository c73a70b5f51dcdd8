/*
 * Resource and uri decoding reads the picture twice: a bounds pass that only fills outWidth and
 * outHeight, then a real decode with the sample size that sampleSize derives from them. The
 * file-path variants all hand the work to BitmapUtil.getBitmap.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import com.model.creative.launcher.util.BitmapUtil;

/**
 * Decodes pictures downsampled to about the size they are shown at: the sample size is the
 * larger rounded ratio of the picture to the wanted size, at least 1. Each returns null when the
 * picture cannot be decoded or memory runs out.
 */
public final class BitmapDecoder {

    public static Bitmap decodeFile(int reqWidth, int reqHeight, String path) {
        return BitmapUtil.getBitmap(reqWidth, reqHeight, path);
    }

    public static Bitmap decodeBitmapFromFile(int reqWidth, int reqHeight, String path) {
        return decodeFile(reqWidth, reqHeight, path);
    }

    public static Bitmap decodeSampledBitmapFromFile(int reqWidth, int reqHeight, String path) {
        return decodeFile(reqWidth, reqHeight, path);
    }

    public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and allocates no pixels; it
        // only fills outWidth and outHeight for sampleSize.
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened once per pass because the bounds pass has consumed it; a uri that
        // cannot be opened here gives null before any pixels are decoded.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        return decodeBitmapFromUri(context, uri, reqWidth, reqHeight);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Adding 0.5 before the cast rounds each ratio to the nearest whole number: a 4000x3000
        // picture wanted at 1080x1920 gives byWidth (int)(3.70+0.5)=4 and byHeight
        // (int)(1.56+0.5)=2, so 4 is used.
        int byWidth = (int) ((double) options.outWidth / reqWidth + 0.5d);
        int byHeight = (int) ((double) options.outHeight / reqHeight + 0.5d);
        // A failed bounds pass leaves outWidth and outHeight at -1, so both ratios come out 0 and
        // the floor of 1 decodes at full size.
        return Math.max(Math.max(byWidth, byHeight), 1);
    }
}
