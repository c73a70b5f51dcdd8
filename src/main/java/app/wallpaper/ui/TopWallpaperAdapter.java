/*
 * Shows up to five top wallpapers as image tiles in a RecyclerView and opens a preview when one is
 * tapped. submitTopItems copies the leading items and triggers a full refresh. Binding stores the
 * position as the tile's tag and makes the adapter its click listener; onClick reads the tag back
 * to pick the item. Each tile's height is fixed when its holder is created, from the screen's
 * shorter side.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.liveeffectlib.preview.PreviewActivity;
import com.liveeffectlib.wallpaper.WallpaperItem;

import app.drawable2.RoundedRectDrawable;

import java.util.ArrayList;

public final class TopWallpaperAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener
{
    private Context context;
    private ArrayList<WallpaperItem> topItems = new ArrayList<>();
    private com.bumptech.glide.request.RequestOptions requestOptions;

    /**
     * Only item types 0 to 5 open PreviewActivity; any other type shows a toast, the same rule as
     * the home screen's wallpaper rows.
     */
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            int pos = (Integer)tag;
            WallpaperItem item = topItems.get(pos);
            switch (item.getType()) {
                default:
                    Toast.makeText(
                        context, "Please download the latest version", Toast.LENGTH_LONG
                    ).show();
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    PreviewActivity.start(context, item, false);
                    break;
            }
        }
    }

    public TopWallpaperAdapter(Context context) {
        this.context = context;
        RoundedRectDrawable placeholder = new RoundedRectDrawable(context);
        requestOptions = new com.bumptech.glide.request.RequestOptions().placeholder(placeholder);
    }

    // Keeps at most the first five items.
    public final void submitTopItems(ArrayList<WallpaperItem> topItems) {
        // For example, eight items keep the first five, three keep all three, and an empty list
        // clears the tiles. A null list changes nothing and sends no notify.
        if (topItems != null) {
            this.topItems.clear();
            int count = Math.min(topItems.size(), 5);
            for (int i = 0; i < count; i++) {
                this.topItems.add(topItems.get(i));
            }
            notifyDataSetChanged();
        }
    }

    public final int getItemCount() {
        return topItems.size();
    }

    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        // Tag and listener are reset on every bind because recycled holders keep the values of
        // their previous tile.
        viewHolder.itemView.setTag(Integer.valueOf(pos));
        viewHolder.itemView.setOnClickListener(this);
        if (viewHolder instanceof ImageHolder) {
            var imageHolder = (ImageHolder) viewHolder;
            var item = topItems.get(pos);
            // Tiles load the item's thumb URL rather than its preview, and without center
            // cropping.
            com.bumptech.glide.Glide
                .with(context)
                .asDrawable()
                .load(item.getThumbUrl())
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .placeholder(new RoundedRectDrawable(imageHolder.image))
                .apply(requestOptions)
                .into(imageHolder.image)
            ;
        }
    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every tile uses the same layout, and viewType is ignored.
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        var view = layoutInflater.inflate(2131559026, null);
        return new ImageHolder(view);
    }

    static final class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageHolder(@NonNull View view) {
            super(view);
            image = (ImageView) view.findViewById(2131362709);
            var layoutParams = image.getLayoutParams();
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            int minSide = Math.min(dm.widthPixels, dm.heightPixels);
            // Height is the screen's shorter side divided by 4.5 and truncated: a 1080 by 2400
            // display gives 240 pixels. The width stays as the layout defines it.
            layoutParams.height = (int)((float)minSide / 4.5F);
        }
    }
}
