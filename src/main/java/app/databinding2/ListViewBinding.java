/*
 * Base for a binding whose only exposed view is a ListView, stored in a public final field by the
 * subclass constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListViewBinding extends ViewDataBinding {
  protected ListViewBinding(Object _bindingComponent, View _root, ListView listView) {
    super(_bindingComponent,_root,0);
    this.listView=listView;
  }

  @NonNull
  public final ListView listView;
}
