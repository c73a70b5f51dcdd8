package buffer;

import androidx.annotation.NonNull;

import c0.x_2;

import w0.k_2;

/**
 * Holds a byte array as a resource whose size is the array length.
 */
public final class ByteArrayResource implements x_2<byte[]> {
    private final byte[] data;

    @Override
    public final int b() {
        return this.data.length;
    }

    @Override
    @NonNull
    public final Class<byte[]> c() {
        return byte[].class;
    }

    @Override
    @NonNull
    public final Object get() {
        return this.data;
    }

    @Override
    public final void recycle() {
    }

    public ByteArrayResource(byte[] bArr) {
        // Runs before the field is assigned, so the array is checked first.
        k_2.b(bArr);
        this.data = bArr;
    }
}
