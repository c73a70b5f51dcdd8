/*
 * Wraps a non-null byte array as a Glide Resource whose reported size is the array length and
 * whose recycle does nothing.
 */
package buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public final class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;

    @Override
    public final int getSize() {
        return this.data.length;
    }

    @Override
    @NonNull
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    @NonNull
    public final byte[] get() {
        return this.data;
    }

    @Override
    public final void recycle() {
    }

    public ByteArrayResource(byte[] bArr) {
        // Rejects a null array at construction, so get and getSize never see null.
        Preconditions.checkNotNull(bArr);
        this.data = bArr;
    }
}
