/*
 * Base for layouts with one ImageView, held as the public final field image. ViewDataBinding is
 * given 0 observable fields, so no data changes are watched.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  protected SingleImageBinding(Object _bindingComponent, View _root, ImageView image) {
    super(_bindingComponent, _root, 0);
    this.image = image;
  }
}
