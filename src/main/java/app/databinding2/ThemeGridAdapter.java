/*
 * A layout binding rather than a list adapter. mapBindings fills five slots; an ImageView, a
 * RecyclerView and a TextView go to the list item base class, while the toolbar RelativeLayout and
 * the root LinearLayout are only cast locally. The constructor clears the root tag, attaches the
 * binding and schedules one pass that only resets dirtyFlags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.mediation.R;

public final class ThemeGridAdapter extends ListItemBaseBinding {
  @Nullable
  private static final SparseIntArray idMap = new SparseIntArray();

  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    // Three keys are R id constants and one is a literal; slot 1 is the toolbar layout, 2 the
    // ImageView, 3 the TextView and 4 the RecyclerView.
    idMap.put(R.id.toolbar, 1);
    idMap.put(R.id.back, 2);
    idMap.put(androidx.media.R.id.title, 3);
    idMap.put(2131363158, 4);
  }

  public ThemeGridAdapter(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent,root,ThemeGridAdapter.mapBindings(bindingComponent,root,5,null,idMap));
  }

  private ThemeGridAdapter(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base takes these as [2], [4], [3], not in slot order.
    super(bindingComponent,root,
    (ImageView)bindings[2],
    (RecyclerView)bindings[4],
    (TextView)bindings[3]);
    // only cast to check the view type
    RelativeLayout toolbarLayout;
    toolbarLayout=(RelativeLayout)(bindings[1]);
    LinearLayout rootLayout;
    rootLayout=(LinearLayout)(bindings[0]);
    rootLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected final void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }
}
