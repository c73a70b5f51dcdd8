package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

/**
 * A resource that simply wraps an object. Its size is always 1 and recycling does nothing.
 *
 * @param <T> The type of wrapped object.
 */
public class SimpleResource<T> implements Resource<T>
{
    protected final T data;

    /**
     * Rejects a null wrapped object up front, so get() and getResourceClass() never see null
     * later.
     */
    public SimpleResource(@NonNull T data) {
        Preconditions.checkNotNull(data);
        this.data = data;
    }

    /**
     * Nothing is released because the wrapped object is not pooled here.
     */
    @Override
    public final void recycle() {
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    @NonNull
    public final Class<T> getResourceClass() {
        T value = this.data;
        // The class comes from the runtime object, so a subclass instance reports the subclass
        // rather than T's declared bound.
        Class<T> typeClone = (Class<T>) value.getClass();
        return typeClone;
    }

    @Override
    @NonNull
    public final T get() {
        return this.data;
    }
}
