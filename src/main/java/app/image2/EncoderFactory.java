/*
 * Contract for picking an encoder from a Glide data source and a transformed flag.
 */
package app.image2;

import com.bumptech.glide.load.DataSource;

public interface EncoderFactory<R> {
    ResourceEncoder<R> createEncoder(DataSource diskCacheStrategy, boolean isTransformed);
}
