/*
 * Abstract data-binding holder for a store card's views, filled once by a subclass constructor
 * that passes in the views it found; callers then reach them through the public final fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.liveeffectlib.views.RoundImageView;

/**
 * A store card: the preview, the prime badge, the like area with its icon, the title and the like
 * count.
 */
public abstract class ThemeLatestViewItemBinding extends ViewDataBinding {
  @NonNull
  public final RoundImageView previewImage;
  @NonNull
  public final ImageView primeTag;
  @NonNull
  public final LinearLayout actionButton;
  @NonNull
  public final ImageView likeIcon;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView likeCountView;

  protected ThemeLatestViewItemBinding(Object _bindingComponent, View _root, RoundImageView previewImage,
      ImageView primeTag, LinearLayout actionButton, ImageView likeIcon, TextView titleView,
      TextView likeCountView) {
    // The third argument, 0, is the number of local observable fields ViewDataBinding sets up
    // listeners for; this card declares none.
    super(_bindingComponent, _root, 0);
    this.previewImage = previewImage;
    this.primeTag = primeTag;
    this.actionButton = actionButton;
    this.likeIcon = likeIcon;
    this.titleView = titleView;
    this.likeCountView = likeCountView;
  }
}
