/*
 * Binds the radio fragment layout. A seven-slot array from mapBindings supplies a radio group and
 * four radio buttons to the base class, while the root ConstraintLayout and the fragment container
 * at index 1 are only cast locally. The constructor then clears the root tag, attaches the binding
 * and schedules one pass that only resets dirtyFlags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

public final class RadioFragmentBinding extends RadioGroupBinding {
  @Nullable
  private static final SparseIntArray idMap = new SparseIntArray();

  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    // Index 1 is the fragment container; indices 2 to 6 are the group and the buttons forwarded to
    // the base.
    idMap.put(2131362564, 1);
    idMap.put(2131363306, 2);
    idMap.put(2131363894, 3);
    idMap.put(2131364101, 4);
    idMap.put(2131362867, 5);
    idMap.put(2131362944, 6);
  }

  public RadioFragmentBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent,root,RadioFragmentBinding.mapBindings(bindingComponent,root,7,null,idMap));
  }

  private RadioFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base takes the buttons and the group in its own order: bindings[5] becomes
    // radioButtonFirst, [6] radioButtonSecond, [2] radioGroup, [3] radioButtonThird and [4]
    // radioButtonFourth.
    super(bindingComponent,root,
    (AppCompatRadioButton)bindings[5],
    (AppCompatRadioButton)bindings[6],
    (RadioGroup)bindings[2],
    (AppCompatRadioButton)bindings[3],
    (AppCompatRadioButton)bindings[4]);
    ConstraintLayout rootLayout;
    rootLayout=(ConstraintLayout)(bindings[0]);
    // only cast to check the view type
    FragmentContainerView fragmentContainer;
    fragmentContainer=(FragmentContainerView)(bindings[1]);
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
        // After this, hasPendingBindings reports false until invalidateAll runs again.
        dirtyFlags = 0;
    }
  }
}
