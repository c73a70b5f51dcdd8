/*
 * Holds the detail screen's views as public final fields, filled once by a subclass that passes
 * views found in its layout. The constructor takes them in field order and gives ViewDataBinding 0
 * observable fields, so no data changes are tracked. The two divider fields are typed only as
 * View, so callers get no layout-specific methods on them.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.welrovan.theme.store.view.CustomRecyclerView;
import com.welrovan.theme.store.view.ThemeAppBarLayout;

public abstract class ThemeDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ThemeAppBarLayout appBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final CustomRecyclerView recyclerView;

  @NonNull
  public final ViewPager2 secondPager;

  protected ThemeDetailLayoutBinding(Object _bindingComponent, View _root,
      ThemeAppBarLayout appBar, FrameLayout container, ViewPager2 pager, View dividerTop,
      View dividerBottom, CustomRecyclerView recyclerView, ViewPager2 secondPager) {
    super(_bindingComponent, _root, 0);
    this.appBar = appBar;
    this.container = container;
    this.pager = pager;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.recyclerView = recyclerView;
    this.secondPager = secondPager;
  }
}
