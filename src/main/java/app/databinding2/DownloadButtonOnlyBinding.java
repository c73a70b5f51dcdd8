/*
 * Builds the download button binding from an inflated root. mapBindings fills a two-slot array,
 * and the private constructor casts it into the base fields. invalidateAll then marks one pending
 * pass. executeBindings only clears dirtyFlags, so hasPendingBindings turns false once that
 * scheduled pass has run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.liveeffectlib.views.DownloadProgressButton;

public final class DownloadButtonOnlyBinding extends DownloadButtonBinding {
  @Nullable
  private static final SparseIntArray idMap = new SparseIntArray();

  /**
   * A nonzero value means a pass is pending; the -1 start value is replaced by 1 in the
   * constructor's invalidateAll.
   */
  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    // The view with this id lands at bindings[1] and becomes downloadButton; the root sits at
    // bindings[0].
    idMap.put(2131363242, 1);
  }

  public DownloadButtonOnlyBinding(@NonNull View root,
      @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent,root,mapBindings(bindingComponent,root,2,null,idMap));
  }

  private DownloadButtonOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent,root,(LinearLayout)bindings[0],
        (DownloadProgressButton)bindings[1]);
    this.containerLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Returns true for any id without storing the value.
    return variableSet;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected final void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
