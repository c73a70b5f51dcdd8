package app.image2;

import app.load.ImageSource;

public interface EncoderFactory<R> {
    /**
     * May return a shared encoder; callers should not expect a fresh instance.
     */
    ResourceEncoder<R> createEncoder(ImageSource diskCacheStrategy, boolean isTransformed);
}
