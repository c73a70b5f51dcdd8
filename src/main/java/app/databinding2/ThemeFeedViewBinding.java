/*
 * Base for a binding exposing one RecyclerView in a public final field, set once by the subclass
 * constructor; RecyclerOnlyBinding passes its root view here.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ThemeFeedViewBinding extends ViewDataBinding {
  protected ThemeFeedViewBinding(Object _bindingComponent, View _root, RecyclerView recyclerView) {
    super(_bindingComponent,_root,0);
    this.recyclerView=recyclerView;
  }

  @NonNull
  public final RecyclerView recyclerView;
}
