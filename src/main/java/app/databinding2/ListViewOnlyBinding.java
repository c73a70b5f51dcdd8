/*
 * Binds a layout whose root is itself the ListView. mapBindings is given one slot and no id map,
 * so index 0 is the only entry and becomes listView. Construction then attaches the binding to the
 * root and schedules one pass that just clears dirtyFlags.
 */
package app.databinding2;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class ListViewOnlyBinding extends ListViewBinding {
  private long dirtyFlags = -1;

  public ListViewOnlyBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    super(bindingComponent,root,
    (ListView)ListViewOnlyBinding.mapBindings(bindingComponent,root,1,null,null)[0]);
    // listView and the root are the same view here, so this clears the root's tag before
    // setRootTag stores the binding on it.
    this.listView.setTag(null);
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
