/*
 * Binds the options screen, whose root is a FrameLayout and whose views include a
 * ConstraintLayout, radios, radio groups, a seek bar, a pager, a list and texts. mapBindings fills
 * a 19-slot array from the id table. The private constructor casts slots into
 * ThemeOptionsBinding's fields and keeps the root in mboundView0. It then tags the root with this
 * binding and requests a first pass. No variables exist, so each pass only clears mDirtyFlags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.R;

public final class ThemeOptionsScreenBinding extends ThemeOptionsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Ids come from several R classes as well as plain numbers. Only the slot number matters to
    // mapBindings, and each slot must stay below 19.
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(com.ironsource.sdk.mediation.R.id.back, 2);
    sViewsWithIds.put(2131362365, 3);
    sViewsWithIds.put(2131362189, 4);
    sViewsWithIds.put(2131362695, 5);
    sViewsWithIds.put(2131362730, 6);
    sViewsWithIds.put(com.ironsource.sdk.mediation.R.id.seekbar, 7);
    sViewsWithIds.put(2131362692, 8);
    sViewsWithIds.put(2131363306, 9);
    sViewsWithIds.put(2131361905, 10);
    sViewsWithIds.put(2131362243, 11);
    sViewsWithIds.put(2131362694, 12);
    sViewsWithIds.put(2131363305, 13);
    sViewsWithIds.put(androidx.appcompat.R.id.none, 14);
    sViewsWithIds.put(2131363985, 15);
    sViewsWithIds.put(2131363755, 16);
    sViewsWithIds.put(2131363753, 17);
    sViewsWithIds.put(2131363754, 18);
  }

  // views
  @NonNull
  private final FrameLayout mboundView0;

  /**
   * -1 sets every bit, so the binding reports pending work until executeBindings first runs.
   */
  private long mDirtyFlags = -1L;

  public ThemeOptionsScreenBinding(@NonNull View root,
      @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private ThemeOptionsScreenBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots reach fields by position in the base constructor. For example, slot 14 becomes
    // radioFive, 17 radioTwo, 18 radioThree, 16 radioOne and 15 radioFour, while slot 13 is
    // groupOne and slot 9 is groupTwo.
    super(bindingComponent, root, (RadioButton) bindings[10], (ImageView) bindings[2],
        (ConstraintLayout) bindings[1], (RadioButton) bindings[11], (RecyclerView) bindings[3],
        (TextView) bindings[8], (TextView) bindings[12], (ViewPager2) bindings[5],
        (LinearLayout) bindings[6], (AppCompatRadioButton) bindings[14],
        (RadioGroup) bindings[13], (RadioGroup) bindings[9], (AppCompatSeekBar) bindings[7],
        (AppCompatRadioButton) bindings[17], (AppCompatRadioButton) bindings[18],
        (AppCompatRadioButton) bindings[16], (AppCompatRadioButton) bindings[15]);
    // The root is kept in a private field because the base class has none for it. Clearing its tag
    // leaves room for setRootTag.
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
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
