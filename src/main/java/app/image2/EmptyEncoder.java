/*
 * Supplies an encoder whose encode always returns false, kept as one static instance. A factory
 * hands out that same instance for any data source or flag.
 */
package app.image2;

import com.bumptech.glide.load.DataSource;

/** No-op encoder that always reports failure. */
public final class EmptyEncoder<R> implements ResourceEncoder<R> {

    /**
     * One instance serves every type parameter, because encode ignores its arguments.
     * FadeEncoderFactoryHolder returns it for memory-cache sources.
     */
    static final EmptyEncoder<?> EMPTY_ENCODER = new EmptyEncoder<>();

    private static final EmptyFactory FACTORY = new EmptyFactory();

    /** Factory returning the shared empty encoder. */
    public static final class EmptyFactory<R> implements EncoderFactory<R> {
        @Override
        public final ResourceEncoder<R> createEncoder(DataSource diskCacheStrategy, boolean isTransformed) {
            @SuppressWarnings("unchecked")
            ResourceEncoder<R> result = (ResourceEncoder<R>) EMPTY_ENCODER;
            return result;
        }
    }

    public static EmptyFactory getFactory() {
        return FACTORY;
    }

    /** Always returns false. */
    @Override
    public final boolean encode(R data, EncodeOptions options) {
        return false;
    }
}
