/*
 * Resolves an inflated view and its layout id into the data binding object for one of two layouts.
 * getDataBinder maps the layout id to a small index through layoutIdToIndex, checks the view's tag
 * against the expected string and builds the binding. getLayoutId goes the other way, from tag to
 * layout id, through InnerLayoutIdLookup, so both tables must agree on ids and tags.
 */
package com.midelor.wallpaperwall;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ShapeImageBindingImpl;
import databinding.WallpaperSettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_WALLPAPERWALLPREVIEWIMAGEITEM = 1;

  private static final int LAYOUT_WALLPAPERWALLPREVIEWLAYOUT = 2;

  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for an unknown id, which the callers
   * read as no match.
   */
  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(2);

  static {
    // Keyed by a literal id; InnerLayoutIdLookup repeats the same literal, and the two values must
    // stay equal.
    layoutIdToIndex.put(2131559071, LAYOUT_WALLPAPERWALLPREVIEWIMAGEITEM);
    layoutIdToIndex.put(R.layout.wallpaper_settings, LAYOUT_WALLPAPERWALLPREVIEWLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_WALLPAPERWALLPREVIEWIMAGEITEM: {
          // Any other non-null tag throws here instead of returning null.
          if ("layout/layout_029f_0".equals(tag)) {
            return new ShapeImageBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for wallpaper_wall_preview_image_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WALLPAPERWALLPREVIEWLAYOUT: {
          if ("layout/wallpaper_settings_0".equals(tag)) {
            return new WallpaperSettingsBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for wallpaper_wall_preview_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For a known layout this still requires a tag on the first view, then returns null because no
    // case is listed.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so every other id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper is returned so the framework also consults its bindings.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/layout_029f_0", 2131559071);
      sKeys.put("layout/wallpaper_settings_0", R.layout.wallpaper_settings);
    }
  }
}
