/*
 * Subclasses supply setResource and may override onLoadFailed. toTarget wraps both in a new
 * CustomViewTarget for the view: its ready callback turns the drawable into a bitmap for
 * setResource, and its failure callback forwards to this object.
 */
package target;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target for an ImageView that hands the loaded image on as a bitmap (setResource), for
 * callers that draw with the bitmap themselves; toTarget() gives the target to load into.
 */
public abstract class BitmapTarget {
    protected final ImageView view;

    public BitmapTarget(ImageView view) {
        this.view = view;
    }

    protected abstract void setResource(@Nullable Bitmap bitmap);

    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    public CustomViewTarget<ImageView, Drawable> toTarget() {
        return new CustomViewTarget<ImageView, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // For a BitmapDrawable this passes that drawable's own bitmap; other drawables are
                // first drawn into a new one.
                setResource(toBitmap(resource));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                BitmapTarget.this.onLoadFailed(errorDrawable);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        };
    }

    static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Sizes below 1 become 1; a drawable with no intrinsic size, which reports -1, gives a 1x1
        // bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Sets the drawable's own bounds to the bitmap size before drawing it.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
