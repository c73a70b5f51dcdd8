/*
 * Builds a two-page pager entirely in code: the wallpaper grid and the category page are created
 * in onCreate, joined to numbered tabs, and a sort button is pinned to the end of the tab bar. The
 * wallpaper grid has no copy of its own; it binds straight from the activity's wallpapers list, so
 * any change to that list must be followed by notifyDataSetChanged, as applySortOrder does. The
 * category page keeps separate lists that setData replaces. Both grids build their cells with
 * PreviewHolder. Loading starts last, once every view the loader's callback may touch exists.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.liveeffectlib.preview.PreviewActivity;
import com.liveeffectlib.wallpaper.WallpaperItem;

import java.util.ArrayList;
import java.util.Collections;

import app.ads.ViewPagerAdapter;
import app.databinding2.TabPagerBinding;
import app.wallpaper.ui.WallpaperConfigLoader;
import category.WallpaperCategory;

/**
 * The live-wallpaper store as an activity (the store host shows the same feed through
 * app.fragment.LiveWallpaperFragment): tab 0 lists the live wallpapers in the saved sort order
 * (a tap opens the wallpaper's preview), tab 1 their categories. WallpaperConfigLoader fills both, first from its cache and then from
 * the server.
 */
public class LiveWallpaperActivity extends AppCompatActivity {
    /** Keeps the order of the config. 1 shuffles, 2 puts the most liked first. */
    public static final int DEFAULT_SORT_MODE = 0;

    /**
     * Backing list of the wallpaper grid, read by position on every bind, so edits here show only
     * after the adapter is notified.
     */
    final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    final ArrayList<WallpaperCategory> categories = new ArrayList<>();
    TabPagerBinding binding;
    RecyclerView wallpaperRecycler;
    CategoryRecyclerView categoryRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates tab_pager_base and sets it as the content view; the binding supplies the pager
        // and tab bar used below.
        binding = DataBindingUtil.setContentView(this, R.layout.tab_pager_base);
        binding.setVariable(2, this);

        wallpaperRecycler = new RecyclerView(this);
        // Two columns, matching the half-screen-width cell height in PreviewHolder.create.
        wallpaperRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        wallpaperRecycler.setAdapter(new WallpaperGridAdapter());
        // Built in code with no attributes; it sets up its own two-column layout and adapter.
        categoryRecycler = new CategoryRecyclerView(this, null);
        ArrayList<View> pages = new ArrayList<>();
        pages.add(wallpaperRecycler);
        pages.add(categoryRecycler);
        // The order of pages fixes the tab indices: page 0 is the wallpaper grid and page 1 the
        // categories, matching the indices given to addTab.
        binding.pager.setAdapter(new ViewPagerAdapter(pages));

        binding.tabs.addTab(0, getString(R.string.fragment_wallpapers_title), new LiveWallpaperTabZeroClickListener(this));
        binding.tabs.addTab(1, getString(R.string.category), new LiveWallpaperTabOneClickListener(this));
        binding.tabs.attachToPager(binding.pager);
        // Called after attachToPager so the pager position and the highlighted tab title start out
        // in agreement.
        selectTab(0);
        // The sort choice (store_pref_file/live_wallpaper_sort) is opened from the end of the tab bar.
        TextView sortButton = new TextView(this);
        sortButton.setId(R.id.action_button);
        sortButton.setText(R.string.string_0739);
        sortButton.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels for the right padding; at density 2.0 that is 32 px.
        sortButton.setPadding(0, 0, (int) (16 * getResources().getDisplayMetrics().density), 0);
        // A height of 0 lets the top and bottom constraints stretch the button to the tab bar's
        // own height.
        ConstraintLayout.LayoutParams sortParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        sortParams.topToTop = sortParams.bottomToBottom = binding.tabs.getId();
        sortParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        ((ViewGroup) binding.getRoot()).addView(sortButton, sortParams);
        // Opens the sort choice.
        sortButton.setOnClickListener(new LiveWallpaperSortDialogListener(this));

        WallpaperConfigLoader loader = new WallpaperConfigLoader(this);
        loader.setListener(new LiveWallpaperLoadCallback(this));
        // Started only after every page exists, since the loader's callback fills the pages.
        loader.execute();
    }

    /** Shows page tab and marks its title. */
    public void selectTab(int tab) {
        binding.pager.setCurrentItem(tab);
        binding.tabs.updateTextColors(tab);
    }

    /** Orders list by the given sort mode and shows the new order. */
    public static void applySortOrder(LiveWallpaperActivity activity, ArrayList<WallpaperItem> list, int sortMode) {
        // Any mode other than 1 or 2, including 0, leaves the order as it is but still refreshes
        // the grid. The list is reordered in place, so the grid shows the change only when list is
        // the activity's wallpapers list.
        if (sortMode == DEFAULT_SORT_MODE + 1) {
            Collections.shuffle(list);
        } else if (sortMode == DEFAULT_SORT_MODE + 2) {
            Collections.sort(list, new WallpaperItemComparator());
        }
        // Guards let the method run before onCreate has built the grid.
        if (activity.wallpaperRecycler != null && activity.wallpaperRecycler.getAdapter() != null) {
            activity.wallpaperRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    static final class PreviewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView title;

        PreviewHolder(FrameLayout cell) {
            super(cell);
            // Reads the children by index, so it depends on create adding the image first and the
            // title second.
            preview = (ImageView) cell.getChildAt(0);
            title = (TextView) cell.getChildAt(1);
        }

        static PreviewHolder create(ViewGroup parent) {
            Context context = parent.getContext();
            FrameLayout cell = new FrameLayout(context);
            // Cell height is half the screen width, so each cell in the two-column grid is about
            // square: a 1080 px wide screen gives 540 px tall cells.
            int height = context.getResources().getDisplayMetrics().widthPixels / 2;
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            ImageView preview = new ImageView(context);
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the title sits on top of the image at
            // the bottom start corner.
            cell.addView(preview, new FrameLayout.LayoutParams(-1, -1));
            TextView title = new TextView(context);
            cell.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START));
            return new PreviewHolder(cell);
        }
    }

    final class WallpaperGridAdapter extends RecyclerView.Adapter<PreviewHolder> {
        @NonNull
        @Override
        public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return PreviewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
            WallpaperItem item = wallpapers.get(position);
            holder.title.setText(item.getName());
            Glide.with(LiveWallpaperActivity.this).load(item.getPreview()).into(holder.preview);
            // A new listener is set on every bind, so a recycled cell always opens the item it
            // currently shows.
            holder.itemView.setOnClickListener(v -> PreviewActivity.open(LiveWallpaperActivity.this, item, false));
        }

        @Override
        public int getItemCount() {
            return wallpapers.size();
        }
    }

    /** The categories page: each category with its preview and how many wallpapers it holds. */
    public static final class CategoryRecyclerView extends RecyclerView {
        /**
         * Its own copies, filled only by setData and independent of the activity's lists.
         */
        final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
        final ArrayList<WallpaperCategory> categories = new ArrayList<>();

        public CategoryRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setLayoutManager(new GridLayoutManager(context, 2));
            setAdapter(new CategoryAdapter());
        }

        /**
         * Copies both lists, so later changes to the caller's lists do not show until setData is
         * called again.
         */
        public void setData(ArrayList<WallpaperItem> wallpaperList, ArrayList<WallpaperCategory> categoryList) {
            wallpapers.clear();
            wallpapers.addAll(wallpaperList);
            categories.clear();
            categories.addAll(categoryList);
            getAdapter().notifyDataSetChanged();
        }

        /**
         * Scans every wallpaper for each bound category and matches names ignoring case; a
         * category without a name counts 0. For a category named Nature and items in nature,
         * NATURE and city, the count is 2.
         */
        int countOf(WallpaperCategory category) {
            int count = 0;
            for (WallpaperItem item : wallpapers) {
                if (category.getName() != null && category.getName().equalsIgnoreCase(item.getCategory())) {
                    count++;
                }
            }
            return count;
        }

        final class CategoryAdapter extends RecyclerView.Adapter<PreviewHolder> {
            @NonNull
            @Override
            public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return PreviewHolder.create(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
                WallpaperCategory category = categories.get(position);
                // Shows the name with its count, for example Nature (2).
                holder.title.setText(category.getName() + " (" + countOf(category) + ")");
                Glide.with(getContext()).load(category.getPreview()).into(holder.preview);
            }

            @Override
            public int getItemCount() {
                return categories.size();
            }
        }
    }
}
