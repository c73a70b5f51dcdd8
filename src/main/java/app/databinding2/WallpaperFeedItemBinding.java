/*
 * Binds the wallpaper feed item. mapBindings fills six slots, with the root CardView at index 0
 * and five mapped views, and all five of those go to the card image base class. The constructor
 * then clears the card's tag, attaches the binding to the root and schedules one pass whose
 * executeBindings only resets dirtyFlags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

public final class WallpaperFeedItemBinding extends CardImageBase {
  @Nullable
  private static final SparseIntArray idMap = new SparseIntArray();

  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    // Slots 1 and 2 are images, 3 a LinearLayout, 4 an image and 5 a TextView, as the
    // constructor's casts require.
    idMap.put(2131364084, 1);
    idMap.put(2131363234, 2);
    idMap.put(2131364088, 3);
    idMap.put(2131362848, 4);
    idMap.put(2131362850, 5);
  }

  public WallpaperFeedItemBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent,root,WallpaperFeedItemBinding.mapBindings(bindingComponent,root,6,null,idMap));
  }

  private WallpaperFeedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base argument order is [4], [5], [2], [1], [3], so the TextView is second.
    super(bindingComponent,root,
    (ImageView)bindings[4],
    (TextView)bindings[5],
    (ImageView)bindings[2],
    (ImageView)bindings[1],
    (LinearLayout)bindings[3]);
    CardView rootCard;
    rootCard=(CardView)(bindings[0]);
    rootCard.setTag(null);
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
    // Clearing the flags is the entire pass; no view is updated here.
    synchronized(this) {
        dirtyFlags = 0;
    }
  }
}
