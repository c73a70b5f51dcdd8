/*
 * Resolves an inflated view and its layout id into the data binding object for one of seven
 * toolbox layouts. getDataBinder turns the layout id into an index through layoutIdToIndex,
 * requires the view's tag to equal the string for that layout and constructs the matching binding
 * class. getLayoutId maps a tag string back to the layout id through InnerLayoutIdLookup. The two
 * tables must list the same layouts with matching ids and tags, and collectDependencies adds the
 * base adapters mapper alongside this one.
 */
package com.welrovan.toolboxlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.IconTextBindingImpl;
import app.databinding.ImageTextBindingImpl;
import app.databinding.RecyclerListBindingImpl;
import app.databinding.RecyclerPanelBindingImpl;
import app.databinding.SettingsPageBindingImpl;
import app.databinding.ToolbarListBindingImpl;
import app.databinding.ToolboxItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Index values start at 1, because SparseIntArray.get returns 0 for an id that was never put and
   * getDataBinder uses that 0 to return null for foreign layouts.
   */
  private static final int LAYOUT_TOOLBOXITEMVIEW = 1;

  private static final int LAYOUT_TOOLBOXLIBACTIVITYLAYOUT = 2;

  private static final int LAYOUT_TOOLBOXTHEMEITEM = 3;

  private static final int LAYOUT_TOOLBOXTHEMELAYOUT = 4;

  private static final int LAYOUT_TOOLBOXWALLPAPERITEM = 5;

  private static final int LAYOUT_TOOLBOXWALLPAPERLAYOUT = 6;

  private static final int LAYOUT_TOOLBOXWEATHERIOS14WIDGETLAYOUT = 7;

  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(7);

  static {
    // Each put here needs a case in getDataBinder and a tag entry in InnerLayoutIdLookup; without
    // a case the switch falls through to null.
    layoutIdToIndex.put(R.layout.toolbox_item, LAYOUT_TOOLBOXITEMVIEW);
    layoutIdToIndex.put(R.layout.toolbox_lib_activity_layout, LAYOUT_TOOLBOXLIBACTIVITYLAYOUT);
    layoutIdToIndex.put(R.layout.toolbox_theme_item, LAYOUT_TOOLBOXTHEMEITEM);
    layoutIdToIndex.put(R.layout.toolbox_theme_layout, LAYOUT_TOOLBOXTHEMELAYOUT);
    layoutIdToIndex.put(R.layout.toolbox_wallpaper_item, LAYOUT_TOOLBOXWALLPAPERITEM);
    layoutIdToIndex.put(R.layout.toolbox_wallpaper_layout, LAYOUT_TOOLBOXWALLPAPERLAYOUT);
    layoutIdToIndex.put(R.layout.toolbox_weather, LAYOUT_TOOLBOXWEATHERIOS14WIDGETLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.toolbox_theme_item gives 3, so the tag must be layout/toolbox_theme_item_0
    // and an IconTextBindingImpl is built. An id missing from the table gives 0 and returns null
    // without reading the tag.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_TOOLBOXITEMVIEW: {
          if ("layout/toolbox_item_0".equals(tag)) {
            return new ToolboxItemBindingImpl(view, component);
          }
          // A wrong tag, such as one left by a different layout, throws instead of returning null,
          // so a caller never silently gets no binding.
          throw new IllegalArgumentException("The tag for toolbox_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXLIBACTIVITYLAYOUT: {
          if ("layout/toolbox_lib_activity_layout_0".equals(tag)) {
            return new ToolbarListBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbox_lib_activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXTHEMEITEM: {
          if ("layout/toolbox_theme_item_0".equals(tag)) {
            return new IconTextBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbox_theme_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXTHEMELAYOUT: {
          if ("layout/toolbox_theme_layout_0".equals(tag)) {
            return new RecyclerListBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbox_theme_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXWALLPAPERITEM: {
          if ("layout/toolbox_wallpaper_item_0".equals(tag)) {
            return new ImageTextBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbox_wallpaper_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXWALLPAPERLAYOUT: {
          if ("layout/toolbox_wallpaper_layout_0".equals(tag)) {
            return new RecyclerPanelBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbox_wallpaper_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXWEATHERIOS14WIDGETLAYOUT: {
          if ("layout/toolbox_weather_0".equals(tag)) {
            // Binding class names do not follow layout names, so this pairing is where
            // toolbox_weather gets SettingsPageBindingImpl.
            return new SettingsPageBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbox_weather_ios14_widget_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // A known layout still ends in null here because the switch has no cases, though a missing tag
    // on the first view throws first.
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
    // Null and unknown tags both give 0, the same value that layoutIdToIndex uses for no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to a name; every other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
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

  /**
   * Held in a nested class, so by the JVM's class initialization rules the map is built on first
   * use.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/toolbox_item_0", R.layout.toolbox_item);
      sKeys.put("layout/toolbox_lib_activity_layout_0", R.layout.toolbox_lib_activity_layout);
      sKeys.put("layout/toolbox_theme_item_0", R.layout.toolbox_theme_item);
      sKeys.put("layout/toolbox_theme_layout_0", R.layout.toolbox_theme_layout);
      sKeys.put("layout/toolbox_wallpaper_item_0", R.layout.toolbox_wallpaper_item);
      sKeys.put("layout/toolbox_wallpaper_layout_0", R.layout.toolbox_wallpaper_layout);
      sKeys.put("layout/toolbox_weather_0", R.layout.toolbox_weather);
    }
  }
}
