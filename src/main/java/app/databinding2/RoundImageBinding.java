/*
 * Binds the round image item layout. mapBindings fills eight slots, and six of them (indices 1, 2,
 * 4, 5, 6 and 7) go to the base class. The root ConstraintLayout and the LinearLayout at index 3
 * are only cast locally. The constructor then clears the root tag, attaches the binding to the
 * root and schedules one pass that only resets dirtyFlags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.liveeffectlib.views.RoundImageView;

public final class RoundImageBinding extends ThemeLatestViewItemBinding {
  @Nullable
  private static final SparseIntArray idMap = new SparseIntArray();

  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    // Keys are view ids and values are slots; slot 3 is the local infoLayout, and slots 4 to 7 go
    // to the base out of slot order.
    idMap.put(2131362714, 1);
    idMap.put(2131363234, 2);
    idMap.put(2131362319, 3);
    idMap.put(2131363877, 4);
    idMap.put(2131363873, 5);
    idMap.put(2131363874, 6);
    idMap.put(2131363875, 7);
  }

  public RoundImageBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent,root,RoundImageBinding.mapBindings(bindingComponent,root,8,null,idMap));
  }

  private RoundImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order for the base: [1] round image, [2] image, [5] layout, [6] image, [7] text,
    // and [4] text last.
    super(bindingComponent,root,
    (RoundImageView)bindings[1],
    (ImageView)bindings[2],
    (LinearLayout)bindings[5],
    (ImageView)bindings[6],
    (TextView)bindings[7],
    (TextView)bindings[4]);
    ConstraintLayout rootLayout;
    rootLayout=(ConstraintLayout)(bindings[0]);
    // only cast to check the view type
    LinearLayout infoLayout;
    infoLayout=(LinearLayout)(bindings[3]);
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
