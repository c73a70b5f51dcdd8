/*
 * Keeps its own list of WallpaperItem objects. loadWallpapers refills it from the stored JSON,
 * then either installs the grid and adapter the first time or tells the existing adapter to
 * redraw. The adapter reads that list for its count and bindings, builds each cell as a plain
 * ImageView loaded through Glide, and opens PreviewActivity with fromMine true on a tap. Nothing
 * is shown until loadWallpapers is called, because the adapter is set only there.
 */
package com.liveeffectlib.wallpaper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.liveeffectlib.preview.PreviewActivity;

import org.json.JSONException;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.prefs2.LikeStore;

/**
 * A RecyclerView of live wallpapers. loadWallpapers fills it with the user's own ("mine") live
 * wallpapers, the list EffectConfig.addMineWallpaper keeps in pref_mine_wallpaper_data; a tap
 * opens the wallpaper's preview.
 */
public class MineWallpaperRecyclerView extends RecyclerView {
    /**
     * Shared with the adapter and changed only by loadWallpapers, which then creates or notifies
     * the adapter.
     */
    final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();

    public MineWallpaperRecyclerView(Context context) {
        super(context);
    }

    public MineWallpaperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the saved mine wallpapers and shows their previews, three to a row. */
    public void loadWallpapers() {
        wallpapers.clear();
        // Missing data reads as an empty string, which leaves the list empty.
        String data = LikeStore.getPreferences(getContext()).getString("pref_mine_wallpaper_data", "");
        if (!TextUtils.isEmpty(data)) {
            try {
                // On a parse error the list stays empty, since it was cleared first, and the grid
                // still shows with no items.
                wallpapers.addAll(EffectConfig.parseWallpapers(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The first call sets a three-column grid and the adapter; later calls keep them and
        // refresh with notifyDataSetChanged.
        if (getAdapter() == null) {
            setLayoutManager(new GridLayoutManager(getContext(), 3));
            setAdapter(new PreviewAdapter());
        } else {
            getAdapter().notifyDataSetChanged();
        }
    }

    final class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView preview = new ImageView(parent.getContext());
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each cell is half the screen width high whatever the column width, so cells are
            // taller than wide: on a 1080 px screen a cell is 540 px high in a column about 360 px
            // wide.
            int height = parent.getResources().getDisplayMetrics().widthPixels / 2;
            preview.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // An empty anonymous subclass, as RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(preview) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final WallpaperItem item = wallpapers.get(position);
            // A DIY wallpaper has no preview address: its saved thumbnail shows instead.
            Glide.with(getContext()).load(item.isDiy() ? EffectConfig.getThumbPath(getContext(), item.getName()) : item.getPreview())
                    .into((ImageView) holder.itemView);
            // The listener is set again on each bind, so a recycled cell opens the item it now
            // shows.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreviewActivity.start(getContext(), item, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return wallpapers.size();
        }
    }
}
