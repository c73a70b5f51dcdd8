/*
 * Abstract data-binding holder for a wallpaper card's views. A subclass such as
 * WallpaperFeedItemBinding finds the views with mapBindings and passes them to the constructor,
 * which stores them in final fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * A wallpaper card: the card itself, the thumbnail, the lock overlay and the like area with its
 * icon and count.
 */
public abstract class CardImageBase extends ViewDataBinding {
  @NonNull
  public final CardView cardView;
  @NonNull
  public final ImageView likeIcon;
  @NonNull
  public final TextView likeCount;
  @NonNull
  public final ImageView overlay;
  @NonNull
  public final ImageView thumbnail;
  @NonNull
  public final LinearLayout likeLayout;

  protected CardImageBase(Object _bindingComponent, View _root, ImageView likeIcon, TextView likeCount,
      ImageView overlay, ImageView thumbnail, LinearLayout likeLayout) {
    super(_bindingComponent, _root, 0);
    // The root must be a CardView, or this cast throws ClassCastException; ApplyWallpaperTask sets
    // the card's ripple background through this field.
    this.cardView = (CardView) _root;
    this.likeIcon = likeIcon;
    this.likeCount = likeCount;
    this.overlay = overlay;
    this.thumbnail = thumbnail;
    this.likeLayout = likeLayout;
  }
}
