/*
 * Binds a detail screen whose CoordinatorLayout root holds an app bar, a FrameLayout container,
 * two ViewPager2 pagers, two plain views and a CustomRecyclerView. mapBindings fills an 11-slot
 * array. The constructor casts chosen slots into ThemeDetailLayoutBinding's fields and clears the
 * layout tags on the root and the container. It then stores this binding on the root and requests
 * a first pass, which only clears mDirtyFlags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ironsource.sdk.mediation.R;
import com.welrovan.theme.store.view.CustomRecyclerView;
import com.welrovan.theme.store.view.ThemeAppBarLayout;

public final class ThemeDetailBinding extends ThemeDetailLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // The table starts at slot 2 because slot 0 is the root. Slot 1, the container, has no entry
    // here, so mapBindings finds it by its layout tag instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362330, 2);
    sViewsWithIds.put(2131362615, 3);
    sViewsWithIds.put(2131362045, 4);
    sViewsWithIds.put(2131362328, 5);
    sViewsWithIds.put(2131364212, 6);
    sViewsWithIds.put(2131363247, 7);
    sViewsWithIds.put(2131361814, 8);
    sViewsWithIds.put(R.id.title_bar, 9);
    sViewsWithIds.put(2131362367, 10);
  }

  private long mDirtyFlags = -1;

  public ThemeDetailBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ThemeDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (ThemeAppBarLayout) bindings[8], (FrameLayout) bindings[1],
        (ViewPager2) bindings[4], (View) bindings[2], (View) bindings[10],
        (CustomRecyclerView) bindings[3], (ViewPager2) bindings[6]);
    // Like the root, the container was found by its layout tag, so that tag is cleared and no
    // longer reads as a binding marker.
    container.setTag(null);
    ((CoordinatorLayout) bindings[0]).setTag(null);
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
