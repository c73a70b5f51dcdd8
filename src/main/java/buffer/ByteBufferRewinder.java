/*
 * Lets Glide reread a ByteBuffer from its start: the nested Factory wraps each buffer it is given
 * in its own rewinder, and rewindAndGet resets the position to zero before returning that same
 * buffer.
 */
package buffer;

import com.bumptech.glide.load.data.DataRewinder;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    @Override
    @NonNull
    public final ByteBuffer rewindAndGet() {
        // called through Buffer so the base class signature of position(int) is used
        ((Buffer) this.buffer).position(0);
        // Only the position is reset; the limit and contents stay as they are, and no copy is
        // made.
        return this.buffer;
    }

    @Override
    public final void cleanup() {
    }

    public ByteBufferRewinder(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    /**
     * Glide matches this factory by getDataClass and calls build to get one rewinder per buffer.
     */
    public static final class Factory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        @NonNull
        public final DataRewinder<ByteBuffer> build(ByteBuffer o) {
            ByteBuffer byteBuffer = (ByteBuffer) o;
            return new ByteBufferRewinder(byteBuffer);
        }

        @Override
        @NonNull
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
