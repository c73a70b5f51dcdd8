/*
 * onCreate builds the home and liked section lists and wraps each in a two-column grid, with the
 * mine list placed between them in a ViewPager. It then registers for the change broadcasts and
 * starts a WallpaperConfigLoader. Both the loader's progress and its final results go through
 * onLoaded, which replaces the home items and rebuilds the sections. Liked items come from a JSON
 * string in LikeStore's preferences, which EffectConfig parses.
 */
package app.wallpaper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.liveeffectlib.wallpaper.MineWallpaperRecyclerView;
import com.liveeffectlib.wallpaper.WallpaperItem;
import com.model.creative.launcher.R;

import org.json.JSONException;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.prefs2.LikeStore;
import category.WallpaperCategory;

/**
 * The live-wallpaper home, opened from the store's live-wallpaper tab. Its pages: the HomeAdapter
 * over a SectionList (the DIY editor, photo motion and video tiles, then the config's live
 * wallpapers, which WallpaperPreloadProvider preloads), the mine wallpapers, and the liked ones
 * (pref_favorite_wallpaper_data). The mine and liked pages follow the lists' change broadcasts.
 */
public class LiveWallpaperHomeActivity extends Activity implements WallpaperConfigLoader.LoadCallback {
    /**
     * Each SectionList is read by its HomeAdapter and by the span lookup in list; the code calls
     * build after each setItems and before notifying the adapter, so getSections reflects the new
     * items.
     */
    final SectionList home = new SectionList();
    final SectionList liked = new SectionList();
    RecyclerView homeList;
    RecyclerView likedList;
    MineWallpaperRecyclerView mineList;
    ViewPager pager;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_mine_data_change".equals(intent.getAction())) {
                mineList.loadWallpapers();
            } else {
                showLiked();
                homeList.getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_wallpaper_home);
        home.setShowTypeOne(true);
        home.setShowTypeThirtyTwo(true);
        home.build();
        homeList = list(home);
        // Glide preloads images for up to 6 items beyond the visible ones, at a fixed 360x640
        // size.
        homeList.addOnScrollListener(new RecyclerViewPreloader<WallpaperItem>(Glide.with(this),
                new WallpaperPreloadProvider(this, home), new FixedPreloadSizeProvider<WallpaperItem>(360, 640), 6));
        mineList = new MineWallpaperRecyclerView(this);
        mineList.loadWallpapers();
        liked.disableTypeSixteen();
        likedList = list(liked);
        // likedList must exist before this call, since showLiked notifies its adapter.
        showLiked();
        ViewPagerAdapter pages = new ViewPagerAdapter();
        pages.addPage(homeList);
        pages.addPage(mineList);
        pages.addPage(likedList);
        pager = (ViewPager) findViewById(R.id.live_wallpaper_pager);
        pager.setAdapter(pages);

        // The receiver is registered only after all three lists exist, because onReceive touches
        // mineList and homeList; RECEIVER_NOT_EXPORTED keeps other apps from delivering these
        // actions.
        IntentFilter filter = new IntentFilter("action_mine_data_change");
        filter.addAction("action_favorite_data_change");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        WallpaperConfigLoader loader = new WallpaperConfigLoader(this);
        loader.setListener(this);
        loader.execute();
    }

    /** A grid of two columns in which only the wallpaper rows share a line. */
    private RecyclerView list(final SectionList sections) {
        RecyclerView list = new RecyclerView(this);
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows of type 2 take one of the two columns, so two such rows sit side by side;
                // every other row spans the full width.
                return sections.getSections().get(position).type == 2 ? 1 : 2;
            }
        });
        list.setLayoutManager(grid);
        list.setAdapter(new HomeAdapter(this, sections));
        return list;
    }

    void showLiked() {
        String data = LikeStore.getPreferences(this).getString("pref_favorite_wallpaper_data", "");
        try {
            // Empty stored data gives an empty liked page; if the JSON fails to parse, the
            // previous items are kept but the sections are still rebuilt.
            liked.setItems(TextUtils.isEmpty(data) ? new ArrayList<WallpaperItem>() : EffectConfig.parseWallpapers(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        liked.build();
        likedList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onLoaded(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories) {
        home.setItems(wallpapers);
        home.build();
        homeList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onProgress(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories) {
        // Partial results from the loader are shown as they arrive, each one replacing the whole
        // home list.
        onLoaded(wallpapers, categories);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
