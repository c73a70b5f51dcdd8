/*
 * Base for the store detail binding, which holds eleven views as public final fields. They include
 * an app bar layout, a RecyclerView and a custom recycler view, a preview image, three text views
 * and a download progress button. A subclass constructor supplies them all in one call, and they
 * never change after that.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.view.CustomRecyclerView;
import com.welrovan.theme.store.view.ThemeAppBarLayout;
import com.liveeffectlib.views.DownloadProgressButton;

public abstract class StoreDetailBinding extends ViewDataBinding {
  /**
   * Two parameters are typed as plain View, so coverView and dividerView accept any view class;
   * recyclerView and themeRecyclerView are separate views.
   */
  protected StoreDetailBinding(Object _bindingComponent, View _root, ThemeAppBarLayout appBarLayout,
   RecyclerView recyclerView, View coverView, CustomRecyclerView themeRecyclerView,
   ImageView previewImage, TextView titleText, DownloadProgressButton downloadButton,
   View dividerView, ConstraintLayout contentLayout, TextView authorText, TextView sizeText) {
    // Zero observed local fields, so no data change can reach onFieldChange.
    super(_bindingComponent,_root,0);
    this.appBarLayout=appBarLayout;
    this.recyclerView=recyclerView;
    this.coverView=coverView;
    this.themeRecyclerView=themeRecyclerView;
    this.previewImage=previewImage;
    this.titleText=titleText;
    this.downloadButton=downloadButton;
    this.dividerView=dividerView;
    this.contentLayout=contentLayout;
    this.authorText=authorText;
    this.sizeText=sizeText;
  }

  @NonNull
  public final ThemeAppBarLayout appBarLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final View coverView;
  @NonNull
  public final CustomRecyclerView themeRecyclerView;
  @NonNull
  public final ImageView previewImage;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final DownloadProgressButton downloadButton;
  @NonNull
  public final View dividerView;
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final TextView authorText;
  @NonNull
  public final TextView sizeText;
}
