package app.gallery;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * A Glide target that shows the loaded drawable in its ImageView and then hands it to
 * onDrawableLoaded.
 */
public abstract class ImageTarget extends ImageViewTarget<Drawable> {

    public ImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {
        view.setImageDrawable(resource);
        if (resource != null) {
            onDrawableLoaded(resource);
        }
    }

    protected abstract void onDrawableLoaded(@Nullable Drawable drawable);
}
