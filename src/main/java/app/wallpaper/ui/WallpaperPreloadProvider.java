package app.wallpaper.ui;

import android.content.Context;

import com.bumptech.glide.i_2;
import com.liveeffectlib.wallpaper.WallpaperItem;

import java.util.Collections;
import java.util.List;

public final class WallpaperPreloadProvider
    implements com.bumptech.glide.f_2.a_2<WallpaperItem>
{
    /**
     * Only item rows carry a WallpaperItem; carousel, title and tile rows return an empty list, so
     * nothing is preloaded for them.
     */
    public final List a(int pos) {
        WallpaperItem item = sections.getSections().get(pos).item;
        return item == null
            ? Collections.emptyList()
            : Collections.singletonList(item)
        ;
    }

    /**
     * Builds the same thumbnail request that the grid uses, so a preloaded image can be reused
     * when the row is bound.
     */
    public final i_2 b(Object model) {
        WallpaperItem item = (WallpaperItem)model;
        return ((i_2)com.bumptech.glide.Glide
            .with(context)
            .b()
            .c())
            .p0(item.getThumbnailUrl())
            .apply(this.requestOptions)
        ;
    }

    public WallpaperPreloadProvider(Context context, SectionList sections) {
        this.context = context;
        this.sections = sections;
        // Preloads use a fixed 360 by 640 target size.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().override(360, 640);
        this.requestOptions = options;
    }
    
    private Context context;
    private com.bumptech.glide.request.RequestOptions requestOptions;
    private SectionList sections;
}
