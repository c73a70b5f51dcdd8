/*
 * Feeds Glide's ListPreloader with the wallpaper at each home-screen position, so previews can
 * load before their rows scroll into view. It indexes the same SectionList as HomeAdapter, so both
 * must share one instance. Only rows that carry an item, such as type 2, yield a model, and each
 * gets a center-cropped preview request limited to 360 by 640.
 */
package app.wallpaper.ui;

import android.content.Context;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.liveeffectlib.wallpaper.WallpaperItem;

import java.util.Collections;
import java.util.List;

public final class WallpaperPreloadProvider
    implements ListPreloader.PreloadModelProvider<WallpaperItem>
{
    public final List<WallpaperItem> getPreloadItems(int pos) {
        // Carousel, title and plain rows have no item, so they yield an empty list and nothing is
        // preloaded for them.
        WallpaperItem item = sections.getSections().get(pos).item;
        return item == null
            ? Collections.<WallpaperItem>emptyList()
            : Collections.singletonList(item)
        ;
    }

    public final RequestBuilder<?> getPreloadRequestBuilder(WallpaperItem model) {
        WallpaperItem item = (WallpaperItem)model;
        return com.bumptech.glide.Glide
            .with(context)
            .asDrawable()
            .centerCrop()
            .load(item.getPreview())
            .apply(this.requestOptions)
        ;
    }

    public WallpaperPreloadProvider(Context context, SectionList sections) {
        this.context = context;
        this.sections = sections;
        // A fixed 360 by 640 pixel target for every preloaded image.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().override(360, 640);
        this.requestOptions = options;
    }
    
    private Context context;
    private com.bumptech.glide.request.RequestOptions requestOptions;
    private SectionList sections;
}
