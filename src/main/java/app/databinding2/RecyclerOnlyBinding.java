/*
 * Binds a layout whose root is itself a RecyclerView. mapBindings gets one slot and no id map, so
 * the root at index 0 becomes the recyclerView field of the feed base class. Construction clears
 * that view's tag, attaches the binding and schedules one pass that only clears dirtyFlags.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerOnlyBinding extends ThemeFeedViewBinding {
  /**
   * Read and written only under the instance lock; 1 means a pass is pending and 0 means none.
   */
  private long dirtyFlags = -1;

  public RecyclerOnlyBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    super(bindingComponent,root,
    (RecyclerView)RecyclerOnlyBinding.mapBindings(bindingComponent,root,1,null,null)[0]);
    this.recyclerView.setTag(null);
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
