/*
 * Binds an editor layout with a ConstraintLayout root, an input field, a list, a scroll view and
 * several titled flow groups, and hands each found view to EffectEditorLayoutBinding. mapBindings
 * fills a 23-slot array, with the root in slot 0 and slots 1 to 22 taken from the id table. The
 * private constructor casts chosen slots into the base fields, tags the root with this binding and
 * requests a first pass. That pass only clears mDirtyFlags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.mediation.R;
import com.welrovan.theme.store.util.FlowLayout;
import com.liveeffectlib.views.BackEditText;

public final class EffectEditorBinding extends EffectEditorLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Each entry maps a view id to its slot in the bindings array. Every slot number must stay
    // below the 23 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131363475, 1);
    sViewsWithIds.put(R.id.back, 2);
    sViewsWithIds.put(2131363448, 3);
    sViewsWithIds.put(2131362427, 4);
    sViewsWithIds.put(2131362081, 5);
    sViewsWithIds.put(2131363352, 6);
    sViewsWithIds.put(2131363896, 7);
    sViewsWithIds.put(2131363183, 8);
    sViewsWithIds.put(2131363185, 9);
    sViewsWithIds.put(2131363184, 10);
    sViewsWithIds.put(2131363180, 11);
    sViewsWithIds.put(2131363182, 12);
    sViewsWithIds.put(2131363181, 13);
    sViewsWithIds.put(2131363171, 14);
    sViewsWithIds.put(2131363173, 15);
    sViewsWithIds.put(2131363172, 16);
    sViewsWithIds.put(2131363174, 17);
    sViewsWithIds.put(2131363176, 18);
    sViewsWithIds.put(2131363175, 19);
    sViewsWithIds.put(2131363177, 20);
    sViewsWithIds.put(2131363179, 21);
    sViewsWithIds.put(2131363178, 22);
  }

  /**
   * -1 sets every bit, so hasPendingBindings reports true from construction until executeBindings
   * runs.
   */
  private long mDirtyFlags = -1;

  public EffectEditorBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  private EffectEditorBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments reach the base constructor by position, and its order differs from its field
    // order. Slot 16 goes to tagFlowFive, 19 to tagFlowOne, 22 to tagFlowTwo, 13 to tagFlowThree
    // and 10 to tagFlowFour. Several arguments share a type, so a swapped slot still compiles but
    // binds the wrong view.
    super(bindingComponent, root, (ImageView) bindings[2], (ImageView) bindings[5],
        (BackEditText) bindings[4], (FlowLayout) bindings[16], (FlowLayout) bindings[19],
        (TextView) bindings[18], (FlowLayout) bindings[22], (TextView) bindings[21],
        (FlowLayout) bindings[13], (TextView) bindings[12], (FlowLayout) bindings[10],
        (TextView) bindings[9], (RecyclerView) bindings[6], (FrameLayout) bindings[3],
        (ScrollView) bindings[7]);
    ((ConstraintLayout) bindings[0]).setTag(null);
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
    // No layout variables exist, so any id is reported as set and the value is dropped.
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
