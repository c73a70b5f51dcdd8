/*
 * Binds wallpapers into square RecyclerView cells whose thumbnails Glide loads from their URI,
 * each opening WallpaperSetActivity through a WallpaperClickListener. It also builds a grid layout
 * manager and a spacing decoration with the same column count, which the caller fetches and
 * attaches to its RecyclerView. Cell size is computed once from the shorter screen side, so it is
 * the same in either orientation.
 */
package app.ads;

import com.model.creative.launcher.R;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.liveeffectlib.views.RoundImageView;

import app.model2.WallpaperDataBean;
import app.drawable2.RoundedRectDrawable;

import java.util.List;

public final class WallpaperGridAdapter extends RecyclerView.Adapter {

    private final GridLayoutManager layoutManager;
    private List<WallpaperDataBean> wallpapers;
    final Context context;
    protected LayoutInflater inflater;
    /**
     * Width and height of every cell in pixels.
     */
    private int itemSize;
    private RecyclerView.ItemDecoration itemDecoration;

    static final class ThumbnailHolder extends RecyclerView.ViewHolder {
        RoundImageView thumbnail;

        public ThumbnailHolder(@NonNull View view) {
            super(view);
            this.thumbnail = (RoundImageView) view.findViewById(R.id.image_thumbnail);
            ImageView badge = (ImageView) view.findViewById(R.id.primeIcon);
        }
    }

    public WallpaperGridAdapter(Context context, List<WallpaperDataBean> wallpaperList) {
        this.context = context;
        this.wallpapers = wallpaperList;
        int cols = context.getResources().getInteger(R.integer.store_wallpaper_grid_default_cols);
        this.layoutManager = new GridLayoutManager(context, cols);
        this.inflater = LayoutInflater.from(context);
        int spacing = (int) context.getResources().getDimension(R.dimen.theme_thumb_spacing);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Removes three spacings from the shorter side and splits the rest by columns, e.g. 1080
        // px, 16 px spacing and 3 columns give (1080 - 48) / 3 = 344 px; halfSpace is spacing >>
        // 1, here 8 px.
        this.itemSize = (Math.min(dm.widthPixels, dm.heightPixels) - spacing * 3) / cols;
        this.itemDecoration = new GridSpacingDecoration(cols, spacing, spacing >> 1);
    }

    static final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        final int halfSpace;
        final int spacing;
        final int spanCount;

        GridSpacingDecoration(int spanCount2, int spacing2, int halfSpace2) {
            this.spanCount = spanCount2;
            this.spacing = spacing2;
            this.halfSpace = halfSpace2;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(rect, view, parent, state);
            // A view being removed reports position -1; -1 % spanCount is -1, so it takes the
            // second branch with a top offset of 0.
            int pos = parent.getChildAdapterPosition(view);
            // First column gets the full spacing on the left, the others on the right; the first row has no top offset.
            if (pos % this.spanCount == 0) {
                rect.set(this.spacing, pos < this.spanCount ? 0 : this.halfSpace, this.halfSpace, this.halfSpace);
                return;
            }
            rect.set(this.halfSpace, pos < this.spanCount ? 0 : this.halfSpace, this.spacing, this.halfSpace);
        }
    }

    public final RecyclerView.ItemDecoration getItemDecoration() {
        return this.itemDecoration;
    }

    public final GridLayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    /**
     * Resets and empties the list and drops the inflater; getItemCount then returns 0, but
     * onCreateViewHolder must not run again because it needs inflater.
     */
    public final void release() {
        this.inflater = null;
        for (WallpaperDataBean wallpaper : this.wallpapers) {
            wallpaper.reset();
        }
        this.wallpapers.clear();
        this.wallpapers = null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        List<WallpaperDataBean> list = this.wallpapers;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbnailHolder(this.inflater.inflate(R.layout.tabitem_wallpaper_grid, parent, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
        // Each bind forces the square size onto the cell's existing layout params; a cell without
        // params keeps its inflated size.
        ViewGroup.LayoutParams layoutParams = thumbnailHolder.itemView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = this.itemSize;
            layoutParams.height = this.itemSize;
        }
        WallpaperDataBean wallpaperDataBean = this.wallpapers.get(position);
        // Glide's into() replaces any earlier request on this recycled view, so an old thumbnail
        // cannot appear in a reused cell.
        Glide.with(this.context).load(wallpaperDataBean.thumbUri).placeholder(new RoundedRectDrawable(thumbnailHolder.thumbnail))
                .into(thumbnailHolder.thumbnail);
        View view = thumbnailHolder.itemView;
        view.setTag(wallpaperDataBean);
        // A new listener on each bind ties the click to this row's wallpaper.
        view.setOnClickListener(new WallpaperClickListener(this, wallpaperDataBean));
    }
}
