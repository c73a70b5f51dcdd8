/*
 * Drives the home screen's RecyclerView from a SectionList. Each section's int type is also the
 * view type: it picks the holder in onCreateViewHolder, what onBindViewHolder fills in, and what
 * onClick does. Every call reads sections.getSections() live, so after a rebuild the adapter must
 * be notified before positions line up again. Binding stores the position as the row view's tag
 * and makes the adapter its click listener; onClick reads that tag back to find the section.
 * Wallpaper rows load their preview with Glide and show a like count that toggleLike flips, saves
 * in LikeStore and copies into EffectConfig favorites.
 */
package app.wallpaper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import app.misc.AppConfig;
import app.misc.FileUtils;
import app.util2.PermissionHelper;
import app.effect.EffectConfig;

import com.liveeffectlib.edit.EditActivity;
import com.liveeffectlib.cyvoto.CyvoToActivity;
import com.liveeffectlib.preview.PreviewActivity;
import com.liveeffectlib.video.CustomVideoSelectorActivity;
import com.liveeffectlib.wallpaper.TopLikeRecyclerView;
import com.liveeffectlib.wallpaper.WallpaperItem;
import com.liveeffectlib.wallpaper.WallpaperListActivity;

import app.drawable2.RoundedRectDrawable;
import app.prefs2.LikeStore;

import java.util.ArrayList;

public final class HomeAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener
{
    /**
     * Handles taps on whole rows. The tag is the row's position at its last bind. A non-Integer
     * tag, or a type with no case that acts, such as 4, 8 or 128, does nothing.
     */
    public final void onClick(View view) {
        var tag = view.getTag();
        if (tag instanceof Integer) {
            int pos = (Integer)tag;
            var section = sections.getSections().get(pos);
            var fromIdx = section.type;
            switch (fromIdx) {
                default:
                    return;
                // Launches another app by its package name. If there is no launch intent, or
                // starting it throws, FileUtils.launchFallback runs instead.
                case 64:
                    PackageManager pm = activity.getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(
                        "photowall.live.wallpaper"
                    );
                    if (intent != null) {
                        try {
                            activity.startActivity(intent);
                            return;
                        }
                        catch (Exception ignore) {}
                    }
                    FileUtils.launchFallback(activity);
                    return;
                // Types 32, 16 and 1 share one pattern: open their screen if storage permission is
                // already held, else request read permission. All three use the same request code
                // 100001, so the code alone does not say which row asked.
                case 32:
                    if (PermissionHelper.hasStoragePermission(activity)) {
                        CyvoToActivity.start(activity);
                        return;
                    }
                    PermissionHelper.requestReadPermission(activity, 100001);
                    return;
                case 16:
                    if (PermissionHelper.hasStoragePermission(activity)) {
                        CustomVideoSelectorActivity.start(activity);
                        return;
                    }
                    PermissionHelper.requestReadPermission(activity, 100001);
                    return;
                case 8:
                    return;
                case 4:
                    return;
                // Only item types 0 to 5 open the preview. Any other type, for example 6, shows a
                // toast and opens nothing. Every branch returns, so control never reaches case 1.
                case 2:
                    var item = sections.getSections().get(pos).item;
                    switch (item.getType()) {
                        default:
                            Toast.makeText(
                                activity,
                                "Please download the latest version",
                                Toast.LENGTH_LONG
                            ).show();
                            return;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            PreviewActivity.start(activity, item, false);
                            return;
                    }
                // As the last case it needs no return after the request. A case added below it
                // would need a return here to avoid falling through.
                case 1:
                    if (PermissionHelper.hasStoragePermission(activity)) {
                        EditActivity.start(activity);
                        return;
                    }
                    PermissionHelper.requestReadPermission(activity, 100001);
            }
        }
    }

    /**
     * The context must be an Activity: it is cast here and later used to start activities and
     * request permissions, and any other Context fails the cast with ClassCastException.
     */
    public HomeAdapter(Context context, SectionList sections) {
        this.activity = (Activity)context;
        this.sections = sections;
        // One RequestOptions with a rounded placeholder is built once and applied to every Glide
        // load in this adapter.
        RoundedRectDrawable placeholder = new RoundedRectDrawable(context);
        requestOptions = new com.bumptech.glide.request.RequestOptions().placeholder(placeholder);
    }

    public final int getItemCount() {
        return sections.getSections().size();
    }

    /**
     * The section type is returned unchanged, so every type SectionList can emit needs a case in
     * onCreateViewHolder.
     */
    public final int getItemViewType(int position) {
        return sections.getSections().get(position).type;
    }

    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int pos) {
        // The tag and listener are set on every bind because recycled holders would otherwise keep
        // the position of an older row.
        viewHolder.itemView.setTag(Integer.valueOf(pos));
        viewHolder.itemView.setOnClickListener(this);
        if (viewHolder instanceof WallpaperHolder) {
            final WallpaperHolder wallpaperHolder = (WallpaperHolder) viewHolder;
            int type = this.getItemViewType(pos);
            View badge;
            // Types 64 and 128 show a fixed image with the lock badge hidden, then fall through to
            // hide the like button. Every other type takes the item path, which returns early, so
            // its like button stays visible.
            if (type != 64) {
                if (type != 128) {
                    final WallpaperItem item = this.sections
                        .getSections()
                        .get(pos)
                        .item;
                    // The config names a wallpaper's picture "preview"; nothing sets a thumbnail URL.
                    com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(this.activity)
                        .asDrawable()
                        .centerCrop()
                        .load(item.getPreview())
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .apply(this.requestOptions);
                    request.into(wallpaperHolder.thumbnail);
                    // The shown count is the item's base count plus one when this device has liked
                    // it, so a base of 10 that is liked shows 11. The item's own count is not
                    // changed.
                    boolean isLike = LikeStore
                        .isWallpaperLiked(this.activity, item.getName());

                    int likeCount = item.getLikeCount();

                    if (isLike) {
                        likeCount++;
                    }

                    wallpaperHolder.likeCount.setText(likeCount + "");
                    // The badge is hidden only when AppConfig.isPrime is true and the item is not
                    // prime. With isPrime false it shows for every item; with isPrime true it
                    // shows for prime items. The null check is there because the layout may lack
                    // the badge view.
                    View lockBadge = wallpaperHolder.lockBadge;
                    if (lockBadge != null) {
                        lockBadge.setVisibility(
                            !((AppConfig.isPrime) && !item.isPrime())
                                ? View.VISIBLE
                                : View.INVISIBLE
                        );
                    }
                    // Reset to VISIBLE because this holder may last have shown a 64 or 128 row,
                    // which sets it to GONE.
                    wallpaperHolder.likeButton.setVisibility(View.VISIBLE);
                    wallpaperHolder.likeButton.setSelected(isLike);
                    // The listener captures this bind's holder, item and position, and the next
                    // bind replaces it.
                    wallpaperHolder.likeButton
                        .setOnClickListener(
                            new View.OnClickListener() {
                                public final void onClick(View view) {
                                    HomeAdapter.toggleLike(
                                        HomeAdapter.this,
                                        wallpaperHolder,
                                        item,
                                        pos
                                    );
                                }
                            }
                        )
                    ;
                    return;
                }
                else {
                    // Type 128 rows show a fixed drawable resource and use no item data.
                    com.bumptech.glide.Glide.with(this.activity).asDrawable().centerCrop()
                        .load(Integer.valueOf(2131231796))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .apply(this.requestOptions)
                        .into(wallpaperHolder.thumbnail);
                    badge = wallpaperHolder.lockBadge;
                    if (badge != null) {
                        badge.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else {
                com.bumptech.glide.Glide.with(this.activity)
                    .asDrawable()
                    .centerCrop()
                    .load(Integer.valueOf(2131231731))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .apply(this.requestOptions)
                    .into(wallpaperHolder.thumbnail);
                badge = wallpaperHolder.lockBadge;
                if (badge != null) {
                    badge.setVisibility(View.INVISIBLE);
                }
            }

            // Only types 64 and 128 reach this line.
            wallpaperHolder.likeButton.setVisibility(View.GONE);
        }
        else if (viewHolder instanceof TitleHolder) {
            ((TitleHolder)viewHolder).titleText.setText(
                this.sections.getSections().get(pos).title
            );
        }
        else if (viewHolder instanceof CarouselHolder) {
            ((CarouselHolder)viewHolder).moreButton
                .setOnClickListener(
                    new View.OnClickListener() {
                        // Opens the full list screen, passing a title string and the section's
                        // wallpapers as extras. The list is read when the button is clicked, from
                        // the captured position, not when the row is bound.
                        public final void onClick(View view) {
                            ArrayList<WallpaperItem> items = sections
                                .getSections()
                                .get(pos).wallpapers;
                            Context ctx = activity;
                            String title = activity.getResources()
                                .getString(2131888057);
                            Intent intent = new Intent(ctx, WallpaperListActivity.class);
                            intent.putExtra("extra_title", title);
                            intent.putParcelableArrayListExtra("extra_wallpaper_items", items);
                            ctx.startActivity(intent);
                        }
                    }
                )
            ;
            ArrayList<WallpaperItem> wallpapers = this.sections
                .getSections()
                .get(pos).wallpapers;
            CarouselHolder carouselHolder = (CarouselHolder) viewHolder;
            // The inner list receives the ArrayList the section holds, which SectionList.build
            // sets to its own topItems list.
            carouselHolder.list.setItems(wallpapers);
        }
    }

    /**
     * Maps section types to holders: 1, 16 and 32 get a PlainHolder with nothing bound, 8 a
     * TitleHolder, 4 a CarouselHolder, and 2, 64 and 128 share the WallpaperHolder layout. Any
     * other type returns null.
     */
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater;
        View view;
        switch (viewType) {
            case 16:
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(2131559068, null);
                return new PlainHolder(view);
            case 32:
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(2131559053, null);
                return new PlainHolder(view);
            case 8:
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(2131559067, null);
                return new TitleHolder(view);
            case 4:
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(2131559027, null);
                return new CarouselHolder(view);
            case 2:
            case 64:
            case 128:
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(2131559048, null);
                return new WallpaperHolder(view);
            case 1:
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(2131559044, null);
                return new PlainHolder(view);
            default:
                return null;
        }
    }

    /**
     * Flips the stored like for the item's name and updates the button and count text directly. It
     * then asks for a rebind of pos, which recomputes both from LikeStore.
     */
    static void toggleLike(
        HomeAdapter adapter,
        HomeAdapter.WallpaperHolder holder,
        WallpaperItem item,
        int pos
    ) {
        // XOR with true negates the stored state: not liked becomes liked, and liked becomes not
        // liked.
        boolean liked = true ^ LikeStore.isWallpaperLiked(adapter.activity, item.getName());
        String name = item.getName();
        LikeStore.setWallpaperLiked(adapter.activity, name, liked);
        holder.likeButton.setSelected(liked);
        // Same rule as binding: a base of 4 shows 5 after a like and 4 again after an unlike.
        int likeCount = item.getLikeCount();
        if (liked) {
            likeCount = likeCount + 1;
        }

        TextView likeCountText = holder.likeCount;
        String countText = Integer.toString(likeCount);
        likeCountText.setText(countText);
        Activity activity = adapter.activity;
        name = item.getName();
        // Stores the item's base count under its name, not the count shown on screen.
        LikeStore.setWallpaperLikesNumber(activity, item.getLikeCount(), name);
        PreviewActivity.notifyLikeChanged(adapter.activity, item, liked);
        adapter.notifyItemChanged(pos);
        // A new like first stores on the item the thumbnail path EffectConfig gives for its name,
        // then adds the item to favorites. An unlike removes it from favorites.
        if (liked) {
            String thumbPath = EffectConfig.getThumbPath(activity, item.getName());
            item.setThumbPath(thumbPath);
            EffectConfig.addFavoriteWallpaper(activity, item);
        } else {
            EffectConfig.removeFavoriteWallpaper(activity, item);
        }
    }

    private Activity activity;
    private com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * The caller's SectionList, read on every call and never copied.
     */
    private SectionList sections;

    /**
     * Row with a horizontal list of wallpapers and a button that opens the full list screen.
     */
    static final class CarouselHolder extends RecyclerView.ViewHolder {
        View moreButton;
        TopLikeRecyclerView list;

        public CarouselHolder(@NonNull View view) {
            super(view);
            list = (TopLikeRecyclerView) view.findViewById(2131363352);
            moreButton = view.findViewById(2131364040);
        }
    }

    static final class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleHolder(@NonNull View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Holder for rows whose layout needs no binding; only the tag and click listener are set on
     * it.
     */
    static final class PlainHolder extends RecyclerView.ViewHolder {
        public PlainHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * Shared by types 2, 64 and 128. lockBadge can be null when the layout has no such view, which
     * is why binding checks it.
     */
    static final class WallpaperHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        View lockBadge;
        View likeButton;
        TextView likeCount;

        public WallpaperHolder(@NonNull View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(2131362709);
            likeCount = (TextView) view.findViewById(2131362852);
            likeButton = view.findViewById(2131362847);
            lockBadge = view.findViewById(2131363234);
        }
    }
}
