package target;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Builds the Glide target that draws a loaded wallpaper into its preview image.
 */
public final class ImageViewTargetBuilder {
    private final ImageView view;

    public ImageViewTargetBuilder(ImageView view) {
        this.view = view;
    }

    public DrawableImageViewTarget build() {
        return new DrawableImageViewTarget(view);
    }
}
