/*
 * Binds the theme detail screen. mapBindings fills sixteen slots from the root and fifteen mapped
 * ids, and eleven of those views go to the store detail base class. The root CoordinatorLayout and
 * four other views are only cast locally. The constructor then clears the root tag, attaches the
 * binding and schedules one pass whose executeBindings only resets dirtyFlags.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.mediation.R;
import com.welrovan.theme.store.view.CustomRecyclerView;
import com.welrovan.theme.store.view.DetailTitleBar;
import com.welrovan.theme.store.view.MaskView;
import com.welrovan.theme.store.view.ThemeAppBarLayout;
import com.liveeffectlib.views.DownloadProgressButton;

public final class ThemeDetailActivityBinding extends StoreDetailBinding {
  @Nullable
  private static final SparseIntArray idMap = new SparseIntArray();

  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    // The slot numbers here are what the constructor reads; the key mapped to slot 15 is the same
    // one DownloadButtonOnlyBinding puts at slot 1 for its download button.
    idMap.put(2131362615, 1);
    idMap.put(2131363871, 2);
    idMap.put(2131363877, 3);
    idMap.put(2131363892, 4);
    idMap.put(2131362851, 5);
    idMap.put(2131362849, 6);
    idMap.put(2131363338, 7);
    idMap.put(2131363339, 8);
    idMap.put(2131362192, 9);
    idMap.put(2131361814, 10);
    idMap.put(R.id.title_bar, 11);
    idMap.put(2131362367, 12);
    idMap.put(2131362328, 13);
    idMap.put(2131362196, 14);
    idMap.put(2131363242, 15);
  }

  public ThemeDetailActivityBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // The 16 slots cover index 0 for the root plus the values 1 to 15 in idMap.
    this(bindingComponent,root,ThemeDetailActivityBinding.mapBindings(bindingComponent,root,16,null,idMap));
  }

  private ThemeDetailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Mapping into the base fields: [10] appBarLayout, [9] recyclerView, [12] coverView, [1]
    // themeRecyclerView, [6] previewImage, [5] titleText, [15] downloadButton, [7] dividerView,
    // [2] contentLayout, [3] authorText, [4] sizeText.
    super(bindingComponent,root,
    (ThemeAppBarLayout)bindings[10],
    (RecyclerView)bindings[9],
    (View)bindings[12],
    (CustomRecyclerView)bindings[1],
    (ImageView)bindings[6],
    (TextView)bindings[5],
    (DownloadProgressButton)bindings[15],
    (View)bindings[7],
    (ConstraintLayout)bindings[2],
    (TextView)bindings[3],
    (TextView)bindings[4]);
    CoordinatorLayout rootLayout;
    rootLayout=(CoordinatorLayout)(bindings[0]);
    // only cast to check the view types
    LinearLayout bottomLayout;
    bottomLayout=(LinearLayout)(bindings[14]);
    MaskView maskView;
    maskView=(MaskView)(bindings[13]);
    DetailTitleBar titleBar;
    titleBar=(DetailTitleBar)(bindings[11]);
    TextView infoText;
    infoText=(TextView)(bindings[8]);
    // The root is untagged before setRootTag stores this binding on it.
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
        // Stores nothing; any id reports success.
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
