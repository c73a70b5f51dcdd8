/*
 * Maps layout resource ids to the binding classes that wrap their inflated views, for the androidx
 * data binding runtime. A static table turns each known layout id, aliases included, into a local
 * key from 1 to 25; getDataBinder switches on that key, checks the root view's tag against the
 * single string that layout must carry, and builds the matching binding. getLayoutId goes the
 * other way, from tag to layout id, and convertBrIdToString names bindable ids.
 * collectDependencies gives the runtime the mappers of four other modules for layouts this table
 * lacks.
 */
package com.welrovan.theme;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding2.CardImageBinding;
import app.databinding2.WallpaperFeedItemBinding;
import app.databinding2.DownloadButtonOnlyBinding;
import app.databinding2.EffectEditorBinding;
import app.databinding2.EmptyBinding;
import app.databinding2.ItemTitleBinding;
import app.databinding2.ListViewOnlyBinding;
import app.databinding2.PagerBinding;
import app.databinding2.ProgressCardBinding;
import app.databinding2.ProgressItemBinding;
import app.databinding2.RadioFragmentBinding;
import app.databinding2.RadioOptionBinding;
import app.databinding2.RecyclerBinding;
import app.databinding2.RecyclerOnlyBinding;
import app.databinding2.RelativeImageTextBinding;
import app.databinding2.RoundImageBinding;
import app.databinding2.TabBarBinding;
import app.databinding2.TabPagerBinding;
import app.databinding2.TextRelativeBinding;
import app.databinding2.ThemeDetailBinding;
import app.databinding2.WallpaperDetailFragmentBinding;
import app.databinding2.ThemeDetailActivityBinding;
import app.databinding2.ThemeListBinding;
import app.databinding2.ThemeOptionsScreenBinding;
import app.databinding2.ThemeGridAdapter;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local keys used only as switch labels. They start at 1 because SparseIntArray.get returns 0
     * for an absent key, so 0 means the layout does not belong to this table.
     */
    private static final int LAYOUT_DETAILTITLEBARLAYOUT = 1;
    private static final int LAYOUT_ICONSHAPEITEM = 2;
    private static final int LAYOUT_LAYOUTWALLPAPERNEWDETAILACTIVITY = 3;
    private static final int LAYOUT_LAYOUTWPDETAILFRAGMENT = 4;
    private static final int LAYOUT_LAYOUTWPPREVIEWITEM = 5;
    private static final int LAYOUT_LIVEWALLPAPERTABACTIVITY = 6;
    private static final int LAYOUT_MINETABACTIVITY = 7;
    private static final int LAYOUT_PLAYWALLPAPERACTIVITY = 8;
    private static final int LAYOUT_SETWALLPAPERACTIVITY = 9;
    private static final int LAYOUT_SIMPLESTORELAYOUT = 10;
    private static final int LAYOUT_THEMEDETAILLAYOUT = 11;
    private static final int LAYOUT_THEMEFEEDVIEW = 12;
    private static final int LAYOUT_THEMELATESTVIEWITEM = 13;
    private static final int LAYOUT_THEMELIBSEARCHLAYOUT = 14;
    private static final int LAYOUT_THEMEMOREITEM = 15;
    private static final int LAYOUT_THEMEPREITEM = 16;
    private static final int LAYOUT_THEMEPREVIEWCONFIGLAYOUT = 17;
    private static final int LAYOUT_THEMEPREVIEWITEM = 18;
    private static final int LAYOUT_THEMEPREVIEWLAYOUT = 19;
    private static final int LAYOUT_THEMETABACTIVITY = 20;
    private static final int LAYOUT_WALLPAPERCATEGORYVIEW = 21;
    private static final int LAYOUT_WALLPAPEREACHCATEGORYACTIVITY = 22;
    private static final int LAYOUT_WALLPAPERFEEDITEMVIEW = 23;
    private static final int LAYOUT_WALLPAPERLATESTVIEWLIST = 24;
    private static final int LAYOUT_WALLPAPERPREVIEWBOTTOMBARLAYOUT = 25;
    /**
     * Filled once by the static block with 32 entries, 25 primary layouts plus 7 aliases, so it
     * grows past its starting capacity of 25. The shown code only reads it after that.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

    /**
     * Single-root path. It returns null for ids missing from the table and throws when the id is
     * known but the tag is missing or different. Example: layoutId 2131558998 gives key 12, and a
     * root tagged layout/theme_feed_view_0 yields a RecyclerOnlyBinding.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Stays null for unknown layouts, whose view tag is never read.
        Object tag = null;
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // The assignment sits in the condition after &&, so an unknown id never calls getTag and
        // never throws here.
        if (localizedLayoutId > 0 && (tag = view.getTag()) == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case LAYOUT_DETAILTITLEBARLAYOUT: {
                // Matching is by exact string, and the _0 suffix is part of the tag. Any other
                // value, such as the tag of a different layout, ends in the exception below, which
                // quotes the tag it got.
                if ("layout/detail_title_bar_layout_0".equals(tag)) {
                    return new RelativeImageTextBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for detail_title_bar_layout is invalid. Received: " + tag);
            }
            case LAYOUT_ICONSHAPEITEM: {
                if ("layout/icon_shape_item_0".equals(tag)) {
                    return new RadioOptionBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for icon_shape_item is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTWALLPAPERNEWDETAILACTIVITY: {
                if ("layout/layout_wallpaper_new_detail_activity_0".equals(tag)) {
                    return new ThemeDetailBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for layout_wallpaper_new_detail_activity is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTWPDETAILFRAGMENT: {
                if ("layout/layout_wp_detail_fragment_0".equals(tag)) {
                    return new WallpaperDetailFragmentBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for layout_wp_detail_fragment is invalid. Received: " + tag);
            }
            case LAYOUT_LAYOUTWPPREVIEWITEM: {
                if ("layout/layout_wp_preview_item_0".equals(tag)) {
                    // The only case built through the array constructor, with the single view
                    // wrapped in a one-element array; the View[] overload below builds the same
                    // binding.
                    return new ProgressItemBinding(bindingComponent, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for layout_wp_preview_item is invalid. Received: " + tag);
            }
            case LAYOUT_LIVEWALLPAPERTABACTIVITY: {
                if ("layout/live_wallpaper_tab_activity_0".equals(tag)) {
                    return new TabPagerBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for live_wallpaper_tab_activity is invalid. Received: " + tag);
            }
            case LAYOUT_MINETABACTIVITY: {
                if ("layout/mine_tab_activity_0".equals(tag)) {
                    return new EmptyBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for mine_tab_activity is invalid. Received: " + tag);
            }
            case LAYOUT_PLAYWALLPAPERACTIVITY: {
                // Also reached for activity_theme_base, whose root must still carry this tag.
                if ("layout/play_wallpaper_activity_0".equals(tag)) {
                    return new PagerBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for play_wallpaper_activity is invalid. Received: " + tag);
            }
            case LAYOUT_SETWALLPAPERACTIVITY: {
                if ("layout/set_wallpaper_activity_0".equals(tag)) {
                    return new ProgressCardBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for set_wallpaper_activity is invalid. Received: " + tag);
            }
            case LAYOUT_SIMPLESTORELAYOUT: {
                if ("layout/simple_store_layout_0".equals(tag)) {
                    return new RadioFragmentBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for simple_store_layout is invalid. Received: " + tag);
            }
            case LAYOUT_THEMEDETAILLAYOUT: {
                if ("layout/theme_detail_layout_0".equals(tag)) {
                    return new ThemeDetailActivityBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_detail_layout is invalid. Received: " + tag);
            }
            case LAYOUT_THEMEFEEDVIEW: {
                // Also reached for recycler_1 and recycler_binding_2, and all three ids require
                // layout/theme_feed_view_0.
                if ("layout/theme_feed_view_0".equals(tag)) {
                    return new RecyclerOnlyBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_feed_view is invalid. Received: " + tag);
            }
            case LAYOUT_THEMELATESTVIEWITEM: {
                // Also reached for theme_latest_view_item_2.
                if ("layout/theme_latest_view_item_0".equals(tag)) {
                    return new RoundImageBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_latest_view_item is invalid. Received: " + tag);
            }
            case LAYOUT_THEMELIBSEARCHLAYOUT: {
                if ("layout/theme_lib_search_layout_0".equals(tag)) {
                    return new EffectEditorBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_lib_search_layout is invalid. Received: " + tag);
            }
            case LAYOUT_THEMEMOREITEM: {
                // Also reached for text_only_3.
                if ("layout/theme_more_item_0".equals(tag)) {
                    return new TextRelativeBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_more_item is invalid. Received: " + tag);
            }
            case LAYOUT_THEMEPREITEM: {
                if ("layout/theme_pre_item_0".equals(tag)) {
                    return new CardImageBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_pre_item is invalid. Received: " + tag);
            }
            case LAYOUT_THEMEPREVIEWCONFIGLAYOUT: {
                if ("layout/theme_preview_config_layout_0".equals(tag)) {
                    return new ThemeOptionsScreenBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_preview_config_layout is invalid. Received: " + tag);
            }
            case LAYOUT_THEMEPREVIEWITEM: {
                if ("layout/theme_preview_item_0".equals(tag)) {
                    return new ItemTitleBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_preview_item is invalid. Received: " + tag);
            }
            case LAYOUT_THEMEPREVIEWLAYOUT: {
                if ("layout/theme_preview_layout_0".equals(tag)) {
                    return new ThemeListBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_preview_layout is invalid. Received: " + tag);
            }
            case LAYOUT_THEMETABACTIVITY: {
                if ("layout/theme_tab_activity_0".equals(tag)) {
                    return new TabBarBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_tab_activity is invalid. Received: " + tag);
            }
            case LAYOUT_WALLPAPERCATEGORYVIEW: {
                if ("layout/wallpaper_category_view_0".equals(tag)) {
                    return new RecyclerBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_category_view is invalid. Received: " + tag);
            }
            case LAYOUT_WALLPAPEREACHCATEGORYACTIVITY: {
                if ("layout/wallpaper_each_category_activity_0".equals(tag)) {
                    return new ThemeGridAdapter(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_each_category_activity is invalid. Received: " + tag);
            }
            case LAYOUT_WALLPAPERFEEDITEMVIEW: {
                // Also reached for card_image and card_wallpaper_preview.
                if ("layout/wallpaper_feed_item_view_0".equals(tag)) {
                    return new WallpaperFeedItemBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_feed_item_view is invalid. Received: " + tag);
            }
            case LAYOUT_WALLPAPERLATESTVIEWLIST: {
                if ("layout/wallpaper_latest_view_list_0".equals(tag)) {
                    return new ListViewOnlyBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_latest_view_list is invalid. Received: " + tag);
            }
            case LAYOUT_WALLPAPERPREVIEWBOTTOMBARLAYOUT: {
                if ("layout/wallpaper_preview_bottom_bar_layout_0".equals(tag)) {
                    return new DownloadButtonOnlyBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_preview_bottom_bar_layout is invalid. Received: " + tag);
            }
        }
        // Reached only when the lookup gave 0, because each key from 1 to 25 has a case that
        // either returns or throws.
        return null;
    }

    /**
     * Multi-root path. A null or empty array returns null before the lookup. The tag is read from
     * views[0] only. Any known id still needs that tag, or a RuntimeException follows, but only
     * the wp preview item key builds a binding; every other id falls through to null.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_LAYOUTWPPREVIEWITEM: {
                    if ("layout/layout_wp_preview_item_0".equals(tag)) {
                        return new ProgressItemBinding(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for layout_wp_preview_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Built fresh on each call, with capacity 4 to match the four mappers added in this order.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.da.config.DataBinderMapperImpl());
        result.add(new com.extra.iconshape.DataBinderMapperImpl());
        result.add(new com.liveeffectlib.DataBinderMapperImpl());
        return result;
    }

    static {
        // Each of these 25 ids also appears in LayoutIdMap under the tag its case expects, so for
        // primary layouts getLayoutId and this table agree.
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558573, LAYOUT_DETAILTITLEBARLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558670, LAYOUT_ICONSHAPEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558693, LAYOUT_LAYOUTWALLPAPERNEWDETAILACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558694, LAYOUT_LAYOUTWPDETAILFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558695, LAYOUT_LAYOUTWPPREVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558723, LAYOUT_LIVEWALLPAPERTABACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558745, LAYOUT_MINETABACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558830, LAYOUT_PLAYWALLPAPERACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558937, LAYOUT_SETWALLPAPERACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558952, LAYOUT_SIMPLESTORELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558993, LAYOUT_THEMEDETAILLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131558998, LAYOUT_THEMEFEEDVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559001, LAYOUT_THEMELATESTVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559002, LAYOUT_THEMELIBSEARCHLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559006, LAYOUT_THEMEMOREITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559007, LAYOUT_THEMEPREITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559008, LAYOUT_THEMEPREVIEWCONFIGLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559009, LAYOUT_THEMEPREVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559010, LAYOUT_THEMEPREVIEWLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559015, LAYOUT_THEMETABACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559039, LAYOUT_WALLPAPERCATEGORYVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559045, LAYOUT_WALLPAPEREACHCATEGORYACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559047, LAYOUT_WALLPAPERFEEDITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559052, LAYOUT_WALLPAPERLATESTVIEWLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131559064, LAYOUT_WALLPAPERPREVIEWBOTTOMBARLAYOUT);
        // Copies of these layouts that other screens inflate under their own names; their roots
        // carry the tag of the layout they copy.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.activity_theme_base, LAYOUT_PLAYWALLPAPERACTIVITY);
        // This id and the next both give key 12, so whether either succeeds depends only on the
        // root's tag.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.recycler_1, LAYOUT_THEMEFEEDVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.recycler_binding_2, LAYOUT_THEMEFEEDVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.theme_latest_view_item_2, LAYOUT_THEMELATESTVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.text_only_3, LAYOUT_THEMEMOREITEM);
        // Both card layouts resolve to key 23 and so build a WallpaperFeedItemBinding, provided
        // their roots carry layout/wallpaper_feed_item_view_0.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.card_image, LAYOUT_WALLPAPERFEEDITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.model.creative.launcher.R.layout.card_wallpaper_preview, LAYOUT_WALLPAPERFEEDITEMVIEW);
    }

    /**
     * Looks the name up by bindable id; SparseArray.get returns null for any id other than 0 to 3.
     */
    @Override
    public final String convertBrIdToString(int localId) {
        return BrIdNames.brIds.get(localId);
    }

    /**
     * Reverse of the tag check: a null tag or one missing from LayoutIdMap gives 0. Alias layouts
     * have no entries there, so a tag they share resolves to the primary id; for example,
     * layout/theme_feed_view_0 gives 2131558998, not the id of recycler_1.
     */
    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutTags.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Nested holder whose table is filled by its static block when the class is first used, here
     * through convertBrIdToString. Id 0 is the _all entry, and ids 1 to 3 are named variables.
     */
    private static final class BrIdNames {
        static final SparseArray<String> brIds = new SparseArray<String>(4);

        static {
            brIds.put(0, "_all");
            brIds.put(1, "icon_shape");
            brIds.put(2, "live_wallpaper");
            brIds.put(3, "pic_motion");
        }
    }

    /**
     * Nested holder whose table is filled when getLayoutId first uses it. It has 25 tags, one for
     * each primary layout, and each ends in _0.
     */
    private static final class LayoutIdMap {
        static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(25);

        static {
            layoutTags.put("layout/detail_title_bar_layout_0", 2131558573);
            layoutTags.put("layout/icon_shape_item_0", 2131558670);
            layoutTags.put("layout/layout_wallpaper_new_detail_activity_0", 2131558693);
            layoutTags.put("layout/layout_wp_detail_fragment_0", 2131558694);
            layoutTags.put("layout/layout_wp_preview_item_0", 2131558695);
            layoutTags.put("layout/live_wallpaper_tab_activity_0", 2131558723);
            layoutTags.put("layout/mine_tab_activity_0", 2131558745);
            layoutTags.put("layout/play_wallpaper_activity_0", 2131558830);
            layoutTags.put("layout/set_wallpaper_activity_0", 2131558937);
            layoutTags.put("layout/simple_store_layout_0", 2131558952);
            layoutTags.put("layout/theme_detail_layout_0", 2131558993);
            layoutTags.put("layout/theme_feed_view_0", 2131558998);
            layoutTags.put("layout/theme_latest_view_item_0", 2131559001);
            layoutTags.put("layout/theme_lib_search_layout_0", 2131559002);
            layoutTags.put("layout/theme_more_item_0", 2131559006);
            layoutTags.put("layout/theme_pre_item_0", 2131559007);
            layoutTags.put("layout/theme_preview_config_layout_0", 2131559008);
            layoutTags.put("layout/theme_preview_item_0", 2131559009);
            layoutTags.put("layout/theme_preview_layout_0", 2131559010);
            layoutTags.put("layout/theme_tab_activity_0", 2131559015);
            layoutTags.put("layout/wallpaper_category_view_0", 2131559039);
            layoutTags.put("layout/wallpaper_each_category_activity_0", 2131559045);
            layoutTags.put("layout/wallpaper_feed_item_view_0", 2131559047);
            layoutTags.put("layout/wallpaper_latest_view_list_0", 2131559052);
            layoutTags.put("layout/wallpaper_preview_bottom_bar_layout_0", 2131559064);
        }
    }
}
