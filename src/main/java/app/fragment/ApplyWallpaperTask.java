package app.fragment;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.databinding2.CardImageBase;

/**
 * The Glide target of a card in the wallpaper detail's "more like this" grid: shows the thumbnail
 * and, once it is there, gives the card its ripple background.
 */
public final class ApplyWallpaperTask {
    final PreviewFragment fragment;
    final CardImageBase binding;
    final ImageView imageView;

    public ApplyWallpaperTask(PreviewFragment fragment, CardImageBase binding, ImageView imageView) {
        this.fragment = fragment;
        this.binding = binding;
        this.imageView = imageView;
    }

    public DrawableImageViewTarget create() {
        return new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                binding.cardView.setBackgroundDrawable(fragment.getResources().getDrawable(2131231062));
            }
        };
    }
}
