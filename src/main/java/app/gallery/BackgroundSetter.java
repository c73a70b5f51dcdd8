/*
 * Runnable that BlurTask posts to the UI thread. It sets the blurred bitmap as the background of
 * the adapter's background view.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.view.ViewCompat;

public final class BackgroundSetter implements Runnable {
    public final BannerPagerAdapter.BannerTarget target;
    public final Bitmap resultBitmap;

    public BackgroundSetter(BannerPagerAdapter.BannerTarget target, Bitmap resultBitmap) {
        this.target = target;
        this.resultBitmap = resultBitmap;
    }

    @Override
    public final void run() {
        // Nothing happens if setBackgroundView was never called, and the blurred bitmap goes
        // unused.
        if (target.owner.backgroundView != null) {
            BitmapDrawable bitmapDrawable =
                    new BitmapDrawable(resultBitmap);
            ViewCompat.setBackground(target.owner.backgroundView, bitmapDrawable);
        }
    }
}
