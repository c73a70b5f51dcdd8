package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding whose layout holds a single RecyclerView.
 */
public abstract class RecyclerBinding2 extends ViewDataBinding {
  protected RecyclerBinding2(Object _bindingComponent, View _root, RecyclerView recyclerView) {
    // Zero observable fields are tracked.
    super(_bindingComponent,_root,0);
    this.recyclerView=recyclerView;
  }

  @NonNull
  public final RecyclerView recyclerView;
}
