package buffer;

import a0.e;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Hands back the wrapped buffer with its position reset to 0, so each reader starts from the first
 * byte.
 */
public final class ByteBufferRewinder implements e {
    private final ByteBuffer buffer;

    @Override
    @NonNull
    public final Object a() {
        // called through Buffer so the base class signature of position(int) is used
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    @Override
    public final void b() {
    }

    public ByteBufferRewinder(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    /**
     * Creates a rewinder for ByteBuffer inputs; the argument is cast, so other types throw
     * ClassCastException.
     */
    public static final class Factory implements e.a_2 {
        @Override
        @NonNull
        public final e b(Object o) {
            ByteBuffer byteBuffer = (ByteBuffer) o;
            return new ByteBufferRewinder(byteBuffer);
        }

        @Override
        @NonNull
        public final Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }
    }
}
