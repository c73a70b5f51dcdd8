/*
 * Lets a drawable encoder factory encode bitmaps. createEncoder asks the wrapped factory for a
 * Drawable encoder, passing the same data source and flag. It then wraps that encoder in an inner
 * one that turns each bitmap into a BitmapDrawable before delegating. The result is whatever the
 * wrapped encoder returns: with FadeEncoderFactoryHolder, a memory-cache source gives false and
 * any other source gives a cross-fade that returns true.
 */
package app.image2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public abstract class BitmapTranscoder<R> implements EncoderFactory<R> {

    /**
     * Held through the general interface; only the constructor ties it to the fade holder.
     */
    private final EncoderFactory<Drawable> drawableFactory;

    public BitmapTranscoder(FadeEncoderFactoryHolder drawableFactory) {
        this.drawableFactory = drawableFactory;
    }

    @Override
    public final ResourceEncoder<R> createEncoder(DataSource diskCacheStrategy, boolean isTransformed) {
        ResourceEncoder<Drawable> drawableEncoder =
                drawableFactory.createEncoder(diskCacheStrategy, isTransformed);
        // A new wrapper is built on each call, but the inner encoder may be shared, because the
        // fade holder reuses one CrossFadeEncoder.
        return new BitmapDrawableEncoder(drawableEncoder);
    }

    private final class BitmapDrawableEncoder implements ResourceEncoder<R> {

        private final ResourceEncoder<Drawable> drawableEncoder;

        BitmapDrawableEncoder(ResourceEncoder<Drawable> drawableEncoder) {
            this.drawableEncoder = drawableEncoder;
        }

        @Override
        public final boolean encode(R data, EncodeOptions options) {
            // Options must be a Transition.ViewAdapter and data a Bitmap, or a cast throws; the view's
            // resources set the drawable's density.
            Resources res = ((Transition.ViewAdapter) options).getView().getResources();
            BitmapDrawable drawable = new BitmapDrawable(res, (Bitmap) data);
            // The same options object is passed on, so the wrapped encoder works with the same
            // view adapter.
            return drawableEncoder.encode(drawable, options);
        }
    }
}
