/*
 * Searches either the store's themes or its wallpapers; the choice is made once from the intent's
 * search type. onCreate loads the items, gathers their tags into tappable chips and attaches one
 * of two adapters. After that, every change to the input text runs search, which filters the items
 * by name or tag into the active adapter's results. Whichever adapter is non-null tells search
 * which mode is active. The adapters also hold static click handlers that open an item's detail or
 * toggle its like, updating both the stored state and the bound card.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FlowLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

import app.ads.BroadcastClickListener;
import app.ads.FavoriteClickListener;
import app.ads.FavoriteClickListener2;
import app.ads.SearchItemClickListener;
import app.clicks.ActivityClickListener;
import app.databinding2.CardImageBase;
import app.databinding2.EffectEditorLayoutBinding;
import app.databinding2.ThemeLatestViewItemBinding;
import app.model2.ThemeDataBean;
import app.model2.WallpaperDataBean;
import app.util.AppInit;
import app.util.ThemeDataHelper;
import prefs.ThemePrefs;

/**
 * Search over the store's themes or wallpapers: the tags of the config are offered as chips, and
 * the typed or picked text matches names and tags.
 */
public class ThemeSearchMainActivity extends AppCompatActivity {
    public static final int SEARCH_CODE = 1001;
    public static final int DEFAULT_TAB = 0;
    public static int searchFlag = 0;
    public static final String EXTRA_SEARCH_TYPE = "search_type";

    public EffectEditorLayoutBinding binding;
    String searchType;
    final ArrayList<ThemeDataBean> themes = new ArrayList<>();
    final ArrayList<WallpaperDataBean> wallpapers = new ArrayList<>();
    ThemeLatestAdapter themeAdapter;
    WallpaperAdapter wallpaperAdapter;

    /** Opens the search on themes ("theme") or wallpapers ("wallpaper"). */
    public static final class ActivityLauncher {
        private ActivityLauncher() {
        }

        public static void start(Activity activity, String type) {
            Intent intent = new Intent(activity, ThemeSearchMainActivity.class);
            intent.putExtra(EXTRA_SEARCH_TYPE, type);
            // Started for a result with request code SEARCH_CODE, so the caller's onActivityResult
            // receives 1001.
            activity.startActivityForResult(intent, SEARCH_CODE);
        }
    }

    public static final class SearchLauncher {
        private SearchLauncher() {
        }

        public static void start(Activity activity, String type) {
            // Passes the call on unchanged to ActivityLauncher.start.
            ActivityLauncher.start(activity, type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string "wallpaper" selects wallpaper mode; null or any other value
        // searches themes.
        searchType = getIntent().getStringExtra(EXTRA_SEARCH_TYPE);
        binding = DataBindingUtil.setContentView(this, R.layout.theme_lib_search_layout);
        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.clearImage.setOnClickListener(new ActivityClickListener(this, 3));
        // Two columns, used for both themes and wallpapers.
        binding.listView.setLayoutManager(new GridLayoutManager(this, 2));

        // The LinkedHashSet drops tags repeated across items but keeps the order in which they
        // first appear, so each tag gets exactly one chip. For example, [Dark, Blue] followed by
        // [Blue, Neon] gives the chips Dark, Blue and Neon.
        LinkedHashSet<String> tags = new LinkedHashSet<>();
        if ("wallpaper".equals(searchType)) {
            String data = AppInit.getWallpaperData();
            // Empty or null data leaves the tag set empty, but the adapter is still attached.
            if (!TextUtils.isEmpty(data)) {
                for (WallpaperDataBean bean : AppInit.parseWallpaperList(data)) {
                    tags.addAll(bean.categoryTags);
                }
            }
            wallpaperAdapter = new WallpaperAdapter();
            binding.listView.setAdapter(wallpaperAdapter);
        } else {
            // themes is filled once here. search filters this list and never reloads it.
            loadThemes(themes);
            for (ThemeDataBean theme : themes) {
                tags.addAll(theme.categoryTags);
            }
            themeAdapter = new ThemeLatestAdapter();
            binding.listView.setAdapter(themeAdapter);
        }
        addTags(binding.tagFlowOne, tags);

        // Registered after an adapter is attached, because search uses whichever adapter was set
        // above. Every edit, including a chip tap, reruns the whole search.
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    private void addTags(FlowLayout flow, LinkedHashSet<String> tags) {
        for (final String tag : tags) {
            TextView chip = new TextView(this);
            chip.setText(tag);
            // At a density of 2.0, pad is 16 px, which gives 16 px on the left and right and 8 px
            // on the top and bottom.
            int pad = (int) (getResources().getDisplayMetrics().density * 8);
            chip.setPadding(pad, pad / 2, pad, pad / 2);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires the watcher's afterTextChanged, so a chip tap runs
                    // search with the tag as the query.
                    binding.inputEdit.setText(tag);
                }
            });
            flow.addView(chip);
        }
    }

    /** The config's themes, as the store lists them. */
    static void loadThemes(ArrayList<ThemeDataBean> out) {
        // Any parse failure is caught and logged. Beans added to out before the failing entry
        // stay, and entries after it are not added.
        try {
            String config = ThemeConfigService.readThemeConfig();
            // A null config leaves out untouched.
            if (config == null) {
                return;
            }
            JSONArray array = new JSONObject(config).getJSONArray("themes");
            for (int i = 0; i < array.length(); i++) {
                JSONObject themeJson = array.getJSONObject(i);
                ThemeDataBean bean = new ThemeDataBean();
                // The opt getters return defaults for absent keys: "" for strings, 0 for ints and
                // NaN for doubles.
                bean.themeName = themeJson.optString("theme_name");
                bean.themeId = themeJson.optInt("theme_id");
                bean.themeLike = themeJson.optInt("theme_like");
                bean.zipSize = themeJson.optDouble("zip_size");
                // Only a prime_tag of exactly 1 sets the flag; an absent key reads as 0, which
                // gives false.
                bean.isTestTheme = themeJson.optInt("prime_tag") == 1;
                bean.imgFilePath = ThemeDataHelper.themeRootDir;
                JSONArray previews = themeJson.optJSONArray("theme_preview");
                if (previews != null) {
                    for (int j = 0; j < previews.length(); j++) {
                        // Each preview is passed through ThemePrefs.resolveUrl before it is
                        // stored. The first preview becomes imgUrl below.
                        bean.themePreviews.add(ThemePrefs.resolveUrl(previews.getString(j)));
                    }
                }
                // When there are no previews, imgUrl is not assigned here, and the result card
                // then loads no image.
                if (!bean.themePreviews.isEmpty()) {
                    bean.imgUrl = bean.themePreviews.get(0);
                }
                JSONArray tags = themeJson.optJSONArray("tag_category");
                if (tags != null) {
                    for (int j = 0; j < tags.length(); j++) {
                        bean.categoryTags.add(tags.getString(j));
                    }
                }
                bean.imgZipUrl = ThemePrefs.resolveUrl(themeJson.optString("zip_url"));
                bean.isNewStyleTheme = true;
                // Derived from the name, so "Ocean" gives "com.welrovan.theme.Ocean". An absent
                // name gives the bare prefix with nothing after the dot.
                bean.themePackageName = "com.welrovan.theme." + bean.themeName;
                out.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean matches(String query, String name, ArrayList<String> tags) {
        // Only the query is trimmed; names and tags are lowercased but not trimmed. Locale.ROOT
        // keeps the lowercasing the same in every device locale. For example, "  NEON " becomes
        // "neon" and matches the tag "Neon Lights".
        String q = query.trim().toLowerCase(Locale.ROOT);
        // The name is tested first, and the tags are checked only if it fails. A null name or tag
        // is skipped, but the tags list itself must not be null.
        if (name != null && name.toLowerCase(Locale.ROOT).contains(q)) {
            return true;
        }
        for (String tag : tags) {
            if (tag != null && tag.toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }

    void search(String query) {
        // A blank query, such as three spaces, counts as empty: the clear button hides, the scroll
        // view with the tag chips shows and the results frame hides.
        boolean empty = query.trim().length() == 0;
        binding.clearImage.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.scrollView.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.containerFrame.setVisibility(empty ? View.GONE : View.VISIBLE);
        // themeAdapter is non-null only in theme mode, so this test picks the mode set in
        // onCreate.
        if (themeAdapter != null) {
            // Results are rebuilt from scratch on each call, so an empty query leaves the list
            // empty instead of showing every item.
            themeAdapter.results.clear();
            if (!empty) {
                for (ThemeDataBean theme : themes) {
                    if (matches(query, theme.themeName, theme.categoryTags)) {
                        themeAdapter.results.add(theme);
                    }
                }
            }
            themeAdapter.notifyDataSetChanged();
        } else {
            wallpaperAdapter.results.clear();
            if (!empty) {
                // Wallpaper mode matches against AppInit.sWallpaperBeans, not against the list
                // parsed for tags in onCreate.
                for (WallpaperDataBean bean : AppInit.sWallpaperBeans) {
                    if (matches(query, bean.wallpaperName, bean.categoryTags)) {
                        wallpaperAdapter.results.add(bean);
                    }
                }
            }
            wallpaperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One holder type serves both adapters. Each adapter casts binding back to the layout type it
     * inflated.
     */
    static final class BindingHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** The found themes; a tap opens the theme's detail, the heart likes it. */
    public final class ThemeLatestAdapter extends RecyclerView.Adapter<BindingHolder> {
        final ArrayList<ThemeDataBean> results = new ArrayList<>();

        /**
         * Opens the theme's detail screen, using the outer activity as the context.
         */
        public static void openDetail(ThemeLatestAdapter adapter, ThemeDataBean theme) {
            ThemeDetailActivity.Navigator.start(adapter.getActivity(), theme);
        }

        /**
         * The like count is first refreshed from the stored value and then moved by one. For
         * example, a stored 10 on a theme that is not a favorite becomes 11 and the theme is
         * marked liked; a second tap returns it to 10 and unliked. The count and the flag are both
         * written back, and the card's text and heart change in place without a rebind.
         */
        public static void onThemeClick(ThemeLatestAdapter adapter, ThemeDataBean theme, ThemeLatestViewItemBinding binding) {
            Context context = adapter.getActivity();
            theme.themeLike = ThemePrefs.getLikeCount(context, theme.themeLike, theme.themeName);
            if (!ThemePrefs.isThemeFavorite(context, theme.themeName)) {
                theme.themeLike++;
                ThemePrefs.addFavoriteTheme(context, theme);
                theme.isLike = true;
            } else {
                theme.themeLike--;
                ThemePrefs.removeFavoriteTheme(context, theme);
                theme.isLike = false;
            }
            ThemePrefs.setThemeLikesNumber(context, theme.themeLike, theme.themeName);
            ThemePrefs.setThemeFavorite(context, theme.themeName, theme.isLike);
            binding.likeCountView.setText(String.valueOf(theme.themeLike));
            binding.likeIcon.setImageResource(theme.isLike ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
        }

        ThemeSearchMainActivity getActivity() {
            return ThemeSearchMainActivity.this;
        }

        @NonNull
        @Override
        public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ThemeLatestViewItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.theme_latest_view_item, parent, false);
            return new BindingHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
            ThemeDataBean theme = results.get(position);
            ThemeLatestViewItemBinding binding = (ThemeLatestViewItemBinding) holder.binding;
            // Only themes with a preview url load an image.
            if (theme.imgUrl != null) {
                Glide.with(ThemeSearchMainActivity.this).load(theme.imgUrl).into(binding.previewImage);
            }
            binding.primeTag.setVisibility(theme.isTestTheme ? View.VISIBLE : View.GONE);
            binding.titleView.setText(theme.themeName);
            // The count and heart are read from stored values on each bind, so they reflect
            // toggles made by onThemeClick.
            binding.likeCountView.setText(String.valueOf(ThemePrefs.getLikeCount(ThemeSearchMainActivity.this, theme.themeLike, theme.themeName)));
            boolean liked = ThemePrefs.isThemeFavorite(ThemeSearchMainActivity.this, theme.themeName);
            binding.likeIcon.setImageResource(liked ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
            binding.actionButton.setOnClickListener(new FavoriteClickListener2(this, theme, FavoriteClickListener2.THEME_LATEST_CLICK, binding));
            binding.getRoot().setOnClickListener(new SearchItemClickListener(this, theme));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }

    /** The found wallpapers; a tap opens the wallpaper's detail, the heart likes it. */
    public final class WallpaperAdapter extends RecyclerView.Adapter<BindingHolder> {
        final ArrayList<WallpaperDataBean> results = new ArrayList<>();

        public static void onWallpaperClick(WallpaperAdapter adapter, WallpaperDataBean bean) {
            WallpaperDetailPagerActivity.Navigator.open(adapter.getActivity(), bean);
        }

        public static void onFavoriteClick(WallpaperDataBean bean, CardImageBase card, WallpaperAdapter adapter) {
            Context context = adapter.getActivity();
            // The flag is flipped first, so the branch below acts on the new state: tapping a
            // liked wallpaper unlikes it and lowers its count by one.
            bean.isLike = !bean.isLike;
            if (bean.isLike) {
                AppInit.like(context, bean);
                bean.likeNum++;
            } else {
                AppInit.unlike(context, bean);
                bean.likeNum--;
            }
            // The card is updated in place from the bean, without a rebind.
            AppInit.updateLikeState(context, bean.wallpaperName, bean.isLike);
            card.likeCount.setText(String.valueOf(bean.likeNum));
            card.likeIcon.setImageResource(bean.isLike ? R.drawable.ic_like : R.drawable.ic_graydot);
        }

        ThemeSearchMainActivity getActivity() {
            return ThemeSearchMainActivity.this;
        }

        @NonNull
        @Override
        public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CardImageBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.card_image, parent, false);
            return new BindingHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
            WallpaperDataBean bean = results.get(position);
            CardImageBase card = (CardImageBase) holder.binding;
            // isLike is reloaded from AppInit on every bind and overrides any value the bean
            // carried; likeNum is shown as the bean holds it.
            bean.isLike = AppInit.isWallpaperLiked(ThemeSearchMainActivity.this, bean.wallpaperName);
            card.likeCount.setText(String.valueOf(bean.likeNum));
            card.likeIcon.setImageResource(bean.isLike ? R.drawable.ic_like : R.drawable.ic_graydot);
            // An empty or null thumbUri skips the image load.
            if (!TextUtils.isEmpty(bean.thumbUri)) {
                Glide.with(ThemeSearchMainActivity.this).load(bean.thumbUri)
                        .into(new ThemeSearchImageTarget(this, card, ThemeSearchMainActivity.this, card.thumbnail));
            }
            card.thumbnail.setOnClickListener(new BroadcastClickListener(this, bean, BroadcastClickListener.PREVIEW_CLICK));
            card.likeIcon.setOnClickListener(new FavoriteClickListener(bean, card, 1, this));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }
}
