/*
 * Base for a layout with an image, a title, a RecyclerView and a footer text, each stored as a
 * public final field. It declares no observable fields, passing 0 to ViewDataBinding. A subclass
 * must supply all four views in the constructor's parameter order.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListWithTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView footerText;

  protected ListWithTitleBinding(Object _bindingComponent, View _root,
      ImageView image, TextView titleText, RecyclerView recyclerView, TextView footerText) {
    super(_bindingComponent, _root, 0);
    this.image = image;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.footerText = footerText;
  }
}
