package image;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide request listener reduced to the two outcomes the store's wallpaper previews act on: the
 * image is ready, or it failed. The request still draws into its target either way.
 */
public interface ImageLoadCallback<T> extends RequestListener<T> {

    void onResourceReady(T resource);

    default void onLoadFailed() {
    }

    default void onLoadCleared() {
    }

    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        onLoadFailed();
        return false;
    }

    @Override
    default boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        onResourceReady(resource);
        return false;
    }
}
