/*
 * Binds the progress card layout. mapBindings fills a twelve-slot array, with the root at index 0
 * and the eleven mapped ids at 1 through 11. Only the root RelativeLayout and the FrameLayout at
 * index 8 reach the base class; the other views are cast into locals and dropped. After clearing
 * the root tag and attaching the binding to the root, the constructor schedules one pass, whose
 * executeBindings only resets dirtyFlags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ironsource.sdk.mediation.R;
import com.welrovan.theme.store.SlideButton;
import com.welrovan.theme.store.TransformSetImageView;
import com.welrovan.theme.store.progress.MyProgressBar;

public final class ProgressCardBinding extends ContainerBaseBinding {
  @Nullable
  private static final SparseIntArray idMap = new SparseIntArray();

  /**
   * Pending-pass flag, read and written under the instance lock: 1 after construction, 0 once
   * executeBindings has run.
   */
  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    idMap.put(2131363560, 1);
    idMap.put(2131362040, 2);
    idMap.put(2131363200, 3);
    idMap.put(2131364104, 4);
    idMap.put(2131363684, 5);
    idMap.put(2131362415, 6);
    idMap.put(2131363202, 7);
    // Index 8 is the view later cast to FrameLayout and passed to the base class.
    idMap.put(2131364110, 8);
    idMap.put(R.id.progressBar1, 9);
    idMap.put(R.id.back, 10);
    idMap.put(2131363556, 11);
  }

  public ProgressCardBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // The 12 must exceed the largest index in idMap, which is 11, or the array would be too short
    // to hold that view.
    this(bindingComponent,root,ProgressCardBinding.mapBindings(bindingComponent,root,12,null,idMap));
  }

  private ProgressCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view whose class does not match its cast throws ClassCastException here, so any change to
    // a view type in the layout must be mirrored in these casts.
    super(bindingComponent,root,
    (RelativeLayout)bindings[0],
    (FrameLayout)bindings[8]);
    // only cast to check the view types
    ImageView backView=(ImageView)bindings[10];
    ConstraintLayout contentLayout=(ConstraintLayout)bindings[2];
    ImageView tagImage=(ImageView)bindings[6];
    ImageView iconImage=(ImageView)bindings[3];
    ImageView previewImage=(ImageView)bindings[7];
    MyProgressBar progressBar=(MyProgressBar)bindings[9];
    LinearLayout bottomLayout=(LinearLayout)bindings[11];
    TransformSetImageView transformImage=(TransformSetImageView)bindings[1];
    SlideButton slideButton=(SlideButton)bindings[5];
    Button actionButton=(Button)bindings[4];
    RelativeLayout rootLayout;
    rootLayout=(RelativeLayout)(bindings[0]);
    // The root is cleared of its tag and then carries this binding through setRootTag.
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
