/*
 * Maps six layout resources to their generated binding classes for the data binding library.
 * getDataBinder first turns a layout id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, and then requires the root view's tag to equal "layout/<name>_0"
 * before it builds the matching binding. getLayoutId goes the other way, from tag to layout id,
 * through InnerLayoutIdLookup, so the two tables must list the same layouts and tags.
 */
package com.example.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.CardManagerBindingImpl;
import binding.HotWordBinding;
import binding.RecentAppsBinding;
import binding.SearchBinding;
import binding.TaboolaNewsLayoutBinding;
import binding.TopSitesBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CARDMANAGER = 1;

  private static final int LAYOUT_HOTWORD = 2;

  private static final int LAYOUT_RECENTAPPS = 3;

  private static final int LAYOUT_SEARCH = 4;

  private static final int LAYOUT_TABOOLANEWSLAYOUT = 5;

  private static final int LAYOUT_TOPSITES = 6;

  /**
   * SparseIntArray.get returns 0 for an absent key, so the local constants start at 1 and 0 keeps
   * meaning unknown layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_manager, LAYOUT_CARDMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hot_word, LAYOUT_HOTWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recent_apps, LAYOUT_RECENTAPPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search, LAYOUT_SEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.taboola_news_layout, LAYOUT_TABOOLANEWSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_sites, LAYOUT_TOPSITES);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.search maps to 4 and yields a SearchBinding when the tag is
    // "layout/search_0"; a layout not in the table maps to 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a view with no tag throws RuntimeException, and a wrong tag throws
      // IllegalArgumentException that names the tag received.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CARDMANAGER: {
          if("layout/card_manager_0".equals(tag)) {
            return new CardManagerBindingImpl(view, component);
          }
          throw new IllegalArgumentException(android.support.v4.media.MathStringHelper.concatObject("The tag for card_manager is invalid. Received: ", tag));
        }
        case  LAYOUT_HOTWORD: {
          if("layout/hot_word_0".equals(tag)) {
            return new HotWordBinding(view, component);
          }
          throw new IllegalArgumentException(android.support.v4.media.MathStringHelper.concatObject("The tag for hot_word is invalid. Received: ", tag));
        }
        case  LAYOUT_RECENTAPPS: {
          if("layout/recent_apps_0".equals(tag)) {
            return new RecentAppsBinding(view, component);
          }
          throw new IllegalArgumentException(android.support.v4.media.MathStringHelper.concatObject("The tag for recent_apps is invalid. Received: ", tag));
        }
        case  LAYOUT_SEARCH: {
          if("layout/search_0".equals(tag)) {
            return new SearchBinding(view, component);
          }
          throw new IllegalArgumentException(android.support.v4.media.MathStringHelper.concatObject("The tag for search is invalid. Received: ", tag));
        }
        case  LAYOUT_TABOOLANEWSLAYOUT: {
          if("layout/taboola_news_layout_0".equals(tag)) {
            return new TaboolaNewsLayoutBinding(view, component);
          }
          throw new IllegalArgumentException(android.support.v4.media.MathStringHelper.concatObject("The tag for taboola_news_layout is invalid. Received: ", tag));
        }
        case  LAYOUT_TOPSITES: {
          if("layout/top_sites_0".equals(tag)) {
            return new TopSitesBinding(view, component);
          }
          throw new IllegalArgumentException(android.support.v4.media.MathStringHelper.concatObject("The tag for top_sites is invalid. Received: ", tag));
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Every path returns null; for a known layout it still throws when the first view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both map to 0, the same no-layout value the other lookups use.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Declares the data binding library's base adapters mapper as a dependency, to be consulted
    // alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialised on first use, so each table is built only when its
   * lookup is first needed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/card_manager_0", R.layout.card_manager);
      sKeys.put("layout/hot_word_0", R.layout.hot_word);
      sKeys.put("layout/recent_apps_0", R.layout.recent_apps);
      sKeys.put("layout/search_0", R.layout.search);
      sKeys.put("layout/taboola_news_layout_0", R.layout.taboola_news_layout);
      sKeys.put("layout/top_sites_0", R.layout.top_sites);
    }
  }
}
