/*
 * Maps this module's data-bound layouts to their binding classes. A static table turns each layout
 * resource id into a local number from 1 to 18. getDataBinder switches on that number, checks the
 * root view's tag against the one expected "layout/<name>_0" string and constructs the matching
 * binding. getLayoutId runs the other way, from tag string back to resource id, through a map
 * holding the same 18 strings. collectDependencies returns mappers from other modules, and
 * convertBrIdToString names the four bindable ids. To add a layout, update the lookup table, the
 * switch cases and the tag map together.
 */
package com.model.creative.launcher;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.model.creative.launcher.databinding.ActivityPrimeSubSectionAllBindingImpl;
import com.model.creative.launcher.databinding.ActivityPrimeSubSectionBindingImpl;
import com.model.creative.launcher.databinding.ActivityPrimeSubSectionRemoveadBindingImpl;
import com.model.creative.launcher.databinding.ActivityPrimeSubSectionUnlockFeatureBindingImpl;
import com.model.creative.launcher.databinding.ActivityPrimeSubSectionUnlockThemeBindingImpl;
import com.model.creative.launcher.databinding.ActivitySettingChooseBindingImpl;
import com.model.creative.launcher.databinding.ClockWidgetIos4x2BindingImpl;
import com.model.creative.launcher.databinding.ClockWidgetIos4x4BindingImpl;
import com.model.creative.launcher.databinding.ClockWidgetIosBindingImpl;
import com.model.creative.launcher.databinding.FlipWidgetAddBindingImpl;
import com.model.creative.launcher.databinding.FlipWidgetConfigItemBindingImpl;
import com.model.creative.launcher.databinding.FlipWidgetConfigLayoutBindingImpl;
import com.model.creative.launcher.databinding.FlipWidgetItemEditLayoutBindingImpl;
import com.model.creative.launcher.databinding.PrimeGuideActivityBindingImpl;
import com.model.creative.launcher.databinding.PrimeGuideDialogLayoutBindingImpl;
import com.model.creative.launcher.databinding.ThemeIconShapeLayoutBindingImpl;
import com.model.creative.launcher.databinding.ThemeSelectItemLayoutBindingImpl;
import com.model.creative.launcher.databinding.ThemeSelectLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each resource id to its local case number and is sized for its 18 entries. A missing key
   * reads back as 0, so callers treat only positive values as a hit, and no layout may be given
   * the number 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // The numbers correspond one to one with the switch cases in getDataBinder. Renumbering an
    // entry here without changing its case would build the wrong binding class or fail the tag
    // check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.activity_prime_sub_section, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.activity_prime_sub_section_all, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.activity_prime_sub_section_removead, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.activity_prime_sub_section_unlock_feature, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.activity_prime_sub_section_unlock_theme, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.activity_setting_choose, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.clock_widget_ios, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.clock_widget_ios_4x2, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.clock_widget_ios_4x4, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.flip_widget_add, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.flip_widget_config_item, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.flip_widget_config_layout, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.flip_widget_item_edit_layout, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.prime_guide_activity, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.prime_guide_dialog_layout, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.theme_icon_shape_layout, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.theme_select_item_layout, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.theme_select_layout, 18);
  }

  /**
   * Turns an inflated root view into its binding: resolve the local number, require a tag, then
   * compare the tag with the single string the case accepts. A known layout with a wrong tag
   * throws IllegalArgumentException showing the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.flip_widget_add gives 10, and case 10 then expects the tag
    // "layout/flip_widget_add_0" before returning a FlipWidgetAddBindingImpl. An id from another
    // module gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout that was inflated. For a known layout, a missing tag
      // is treated as an error rather than a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For the 18 known numbers, every case either returns a binding or throws, so none of them
      // reaches the code after the switch.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_prime_sub_section_0".equals(tag)) {
            return new ActivityPrimeSubSectionBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_prime_sub_section is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_prime_sub_section_all_0".equals(tag)) {
            return new ActivityPrimeSubSectionAllBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_prime_sub_section_all is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_prime_sub_section_removead_0".equals(tag)) {
            return new ActivityPrimeSubSectionRemoveadBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_prime_sub_section_removead is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_prime_sub_section_unlock_feature_0".equals(tag)) {
            return new ActivityPrimeSubSectionUnlockFeatureBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_prime_sub_section_unlock_feature is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_prime_sub_section_unlock_theme_0".equals(tag)) {
            return new ActivityPrimeSubSectionUnlockThemeBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_prime_sub_section_unlock_theme is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_setting_choose_0".equals(tag)) {
            return new ActivitySettingChooseBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_setting_choose is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/clock_widget_ios_0".equals(tag)) {
            // clock_widget_ios is the one layout whose binding takes a view array, so the single
            // root is wrapped in a one-element array. Its multi-view form is handled by the
            // overload below.
            return new ClockWidgetIosBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for clock_widget_ios is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/clock_widget_ios_4x2_0".equals(tag)) {
            return new ClockWidgetIos4x2BindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for clock_widget_ios_4x2 is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/clock_widget_ios_4x4_0".equals(tag)) {
            return new ClockWidgetIos4x4BindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for clock_widget_ios_4x4 is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/flip_widget_add_0".equals(tag)) {
            return new FlipWidgetAddBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for flip_widget_add is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/flip_widget_config_item_0".equals(tag)) {
            return new FlipWidgetConfigItemBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for flip_widget_config_item is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/flip_widget_config_layout_0".equals(tag)) {
            return new FlipWidgetConfigLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for flip_widget_config_layout is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/flip_widget_item_edit_layout_0".equals(tag)) {
            return new FlipWidgetItemEditLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for flip_widget_item_edit_layout is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/prime_guide_activity_0".equals(tag)) {
            return new PrimeGuideActivityBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for prime_guide_activity is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/prime_guide_dialog_layout_0".equals(tag)) {
            return new PrimeGuideDialogLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for prime_guide_dialog_layout is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/theme_icon_shape_layout_0".equals(tag)) {
            return new ThemeIconShapeLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_icon_shape_layout is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/theme_select_item_layout_0".equals(tag)) {
            return new ThemeSelectItemLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_select_item_layout is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/theme_select_layout_0".equals(tag)) {
            return new ThemeSelectLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_select_layout is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not know the layout id.
    return null;
  }

  /**
   * Variant for layouts inflated with several root views. It shares the lookup table with the
   * single-view method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array counts as a miss rather than an error, and this check runs before
    // views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, but the whole array is passed to the binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only clock_widget_ios accepts several root views. Any of the other 17 known layouts falls
      // out of this switch and returns null here, so those must be bound through the single-view
      // overload.
      switch(localizedLayoutId) {
        case  7: {
          if ("layout/clock_widget_ios_0".equals(tag)) {
            return new ClockWidgetIosBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for clock_widget_ios is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, or one not in the map, yields 0 as the not-found value.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/theme_select_layout_0" returns R.layout.theme_select_layout. The tag must
    // match exactly, including the "_0" suffix.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a fresh list of ten mappers, and the capacity of 10 matches the entries
    // added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.da.config.DataBinderMapperImpl());
    result.add(new com.example.search.DataBinderMapperImpl());
    result.add(new com.extra.iconshape.DataBinderMapperImpl());
    result.add(new com.welrovan.editlib.DataBinderMapperImpl());
    result.add(new com.welrovan.select.DataBinderMapperImpl());
    result.add(new com.welrovan.theme.DataBinderMapperImpl());
    result.add(new com.welrovan.toolboxlib.DataBinderMapperImpl());
    result.add(new com.midelor.wallpaperwall.DataBinderMapperImpl());
    result.add(new com.liveeffectlib.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 through 3 map to names. Any other id returns null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Kept in a nested class so that, under Java's class initialization rules, the table is filled
   * only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 4 matches the four entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "icon_shape");
      sKeys.put(2, "live_wallpaper");
      sKeys.put(3, "pic_motion");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the same tag strings that getDataBinder
   * compares against. It is loaded on the first getLayoutId call with a non-null tag, since a null
   * tag returns before this class is touched.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Each string here must equal the literal in the matching switch case. Otherwise a tag that
      // getLayoutId resolves would be rejected by getDataBinder, or the reverse.
      sKeys.put("layout/activity_prime_sub_section_0", com.model.creative.launcher.R.layout.activity_prime_sub_section);
      sKeys.put("layout/activity_prime_sub_section_all_0", com.model.creative.launcher.R.layout.activity_prime_sub_section_all);
      sKeys.put("layout/activity_prime_sub_section_removead_0", com.model.creative.launcher.R.layout.activity_prime_sub_section_removead);
      sKeys.put("layout/activity_prime_sub_section_unlock_feature_0", com.model.creative.launcher.R.layout.activity_prime_sub_section_unlock_feature);
      sKeys.put("layout/activity_prime_sub_section_unlock_theme_0", com.model.creative.launcher.R.layout.activity_prime_sub_section_unlock_theme);
      sKeys.put("layout/activity_setting_choose_0", com.model.creative.launcher.R.layout.activity_setting_choose);
      sKeys.put("layout/clock_widget_ios_0", com.model.creative.launcher.R.layout.clock_widget_ios);
      sKeys.put("layout/clock_widget_ios_4x2_0", com.model.creative.launcher.R.layout.clock_widget_ios_4x2);
      sKeys.put("layout/clock_widget_ios_4x4_0", com.model.creative.launcher.R.layout.clock_widget_ios_4x4);
      sKeys.put("layout/flip_widget_add_0", com.model.creative.launcher.R.layout.flip_widget_add);
      sKeys.put("layout/flip_widget_config_item_0", com.model.creative.launcher.R.layout.flip_widget_config_item);
      sKeys.put("layout/flip_widget_config_layout_0", com.model.creative.launcher.R.layout.flip_widget_config_layout);
      sKeys.put("layout/flip_widget_item_edit_layout_0", com.model.creative.launcher.R.layout.flip_widget_item_edit_layout);
      sKeys.put("layout/prime_guide_activity_0", com.model.creative.launcher.R.layout.prime_guide_activity);
      sKeys.put("layout/prime_guide_dialog_layout_0", com.model.creative.launcher.R.layout.prime_guide_dialog_layout);
      sKeys.put("layout/theme_icon_shape_layout_0", com.model.creative.launcher.R.layout.theme_icon_shape_layout);
      sKeys.put("layout/theme_select_item_layout_0", com.model.creative.launcher.R.layout.theme_select_item_layout);
      sKeys.put("layout/theme_select_layout_0", com.model.creative.launcher.R.layout.theme_select_layout);
    }
  }
}
