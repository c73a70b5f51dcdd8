/*
 * Contract for applying a resource to a target; encode reports whether it did.
 */
package app.image2;

public interface ResourceEncoder<R> {

    interface EncodeOptions {
    }

    boolean encode(R data, EncodeOptions options);
}
