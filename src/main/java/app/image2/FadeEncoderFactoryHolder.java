/*
 * Picks a drawable encoder for each load. Memory-cache results get the shared encoder that returns
 * false. Any other source gets one CrossFadeEncoder with cross-fade disabled, built on first use
 * and then reused.
 */
package app.image2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/** Encoder factory that memoizes the cross-fade encoder and returns the empty encoder for memory cache sources. */
public final class FadeEncoderFactoryHolder implements EncoderFactory<Drawable> {
    private final int durationMs;
    private CrossFadeEncoder crossFadeEncoder;

    @Override
    public final ResourceEncoder<Drawable> createEncoder(DataSource diskCacheStrategy, boolean isTransformed) {
        // isTransformed is not consulted; only the data source decides.
        if (diskCacheStrategy == DataSource.MEMORY_CACHE) {
            return (ResourceEncoder<Drawable>) EmptyEncoder.EMPTY_ENCODER;
        }
        if (crossFadeEncoder == null) {
            crossFadeEncoder = new CrossFadeEncoder(durationMs, false);
        }
        return crossFadeEncoder;
    }

    protected FadeEncoderFactoryHolder(int durationMs) {
        this.durationMs = durationMs;
    }

    public static final class FadeEncoderFactory {
        public final FadeEncoderFactoryHolder create() {
            // Fixes the fade at 300 ms. The class is final and its constructor protected, so code
            // outside this package can obtain one only through this method.
            return new FadeEncoderFactoryHolder(300);
        }
    }
}
