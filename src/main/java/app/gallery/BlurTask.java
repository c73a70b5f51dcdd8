/*
 * Shrinks the loaded banner bitmap to a sixteenth of its size and blurs it with BitmapBlur. It
 * then posts a BackgroundSetter to the container so the view update runs on the UI thread.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import graphics.blur.BitmapBlur;

public final class BlurTask implements Runnable {
    public final BannerPagerAdapter.BannerTarget target;
    public final Bitmap bitmap;
    public final ViewGroup container;

    public BlurTask(BannerPagerAdapter.BannerTarget target, Bitmap bitmap, ViewGroup container) {
        this.target = target;
        this.bitmap = bitmap;
        this.container = container;
    }

    @Override
    public final void run() {
        // Draw a 1/16 scaled copy before blurring
        Bitmap bitmap = Bitmap.createBitmap((int) (this.bitmap.getWidth() / 16.0f),
                (int) (this.bitmap.getHeight() / 16.0f), Bitmap.Config.ARGB_8888);
        // Sizes truncate: a 1080 x 1920 source gives 67 x 120. A side under 16 px gives 0, which
        // createBitmap rejects.
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.0625F, 0.0625F);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of sampling single pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(this.bitmap, 0, 0, paint);
        Bitmap resultBitmap = BitmapBlur.blur(bitmap, 2);

        container.post(new BackgroundSetter(target, resultBitmap));
    }
}
