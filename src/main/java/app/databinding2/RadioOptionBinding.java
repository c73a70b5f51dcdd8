/*
 * Binds a layout made of one AppCompatRadioButton, which is itself the root. mapBindings gets a
 * one-slot array and no id table, so the root lands in slot 0 and becomes radioButton. The
 * constructor then retags the root with this binding and schedules a first pass, which only clears
 * mDirtyFlags.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class RadioOptionBinding extends RadioButtonBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private long mDirtyFlags = -1;

  public RadioOptionBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, null));
  }

  private RadioOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (AppCompatRadioButton) bindings[0]);
    // Clears the layout tag that mapBindings used to find the root; setRootTag then stores this
    // binding there instead.
    radioButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
