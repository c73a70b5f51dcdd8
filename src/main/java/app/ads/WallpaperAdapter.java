/*
 * Fills a grid cell per wallpaper with a thumbnail, a badge when this grid is the prime one, and a
 * click that opens WallpaperSetActivity for a result. The thumbnail is taken from a small
 * in-memory cache keyed by thumbnail URI, then from the local thumbnail file, then from the URI
 * through Glide. A rounded placeholder is shown when none applies. The owner sets isPrime after
 * construction; it drives both the badge and the extra sent on click.
 */
package app.ads;

import com.model.creative.launcher.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welrovan.theme.store.MobclickThemeReceiver;
import com.welrovan.theme.store.WallpaperSetActivity;

import app.model2.WallpaperDataBean;
import app.drawable2.RoundedRectDrawable;
import app.util.AppInit;
import device.metrics.ScreenInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class WallpaperAdapter extends BaseAdapter {

    /**
     * Set by the owner before cells are bound; read at bind time for the badge and at click time
     * for the extra.
     */
    public boolean isPrime;

    /**
     * Holds at most 12 bitmaps, since LruCache counts one per entry by default; keyed by thumbUri
     * and filled only by loadLocalThumbnail.
     */
    private LruCache<String, Bitmap> cache = null;
    private Context context = null;
    protected LayoutInflater inflater;
    private List<WallpaperDataBean> wallpapers;

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.store_wallpaper_grid_item, parent, false);
        }
        final WallpaperDataBean wallpaper = this.wallpapers.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_thumbnail);
        try {
            Bitmap bitmap = null;
            String uri = wallpaper.thumbUri;
            if (uri != null) {
                bitmap = this.cache.get(uri);
            }
            // Cancels any pending Glide load on the recycled view so a late result cannot replace
            // the image set below; a cache hit skips both the file and the network.
            Glide.with(this.context).clear(imageView);
            if (bitmap == null) {
                boolean loaded = false;
                try {
                    if (AppInit.isFileReady(wallpaper.thumbPath)) {
                        loaded = this.loadLocalThumbnail(imageView, wallpaper, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Glide runs only when the local file was not ready or did not decode; with no URI
                // the image is cleared and the placeholder is set as background instead.
                if (!loaded) {
                    if (!TextUtils.isEmpty(wallpaper.thumbUri)) {
                        Glide.with(this.context).load(wallpaper.thumbUri).placeholder(new RoundedRectDrawable(imageView.getContext()))
                                .into(imageView);
                    } else {
                        imageView.setImageDrawable(null);
                        imageView.setBackgroundDrawable(new RoundedRectDrawable(imageView.getContext()));
                    }
                }
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setBackgroundDrawable(new RoundedRectDrawable(imageView.getContext()));
        } catch (Exception e) {
            imageView.setBackgroundDrawable(new RoundedRectDrawable(imageView.getContext()));
        }
        convertView.setTag(wallpaper);

        View badge = convertView.findViewById(R.id.primeIcon);
        if (badge != null) {
            badge.setVisibility(this.isPrime ? View.VISIBLE : View.INVISIBLE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If the application is a PrimeApp whose showPrimeRateDialog returns true for this
                // activity, the click stops there. Otherwise two event names go to trackEvent and
                // the detail screen starts with request code 1, which needs context to be an
                // Activity.
                Context applicationContext = context.getApplicationContext();
                if (applicationContext instanceof PrimeApp && context instanceof Activity
                        && ((PrimeApp) applicationContext).showPrimeRateDialog((Activity) context)) {
                    return;
                }
                MobclickThemeReceiver.trackEvent(context, "theme_wallpaper_click_detail");
                MobclickThemeReceiver.trackEvent(context, "theme_store_click_wallpaper_item");
                Intent intent = new Intent(context, WallpaperSetActivity.class);
                intent.putExtra("wallpaper_data", wallpaper);
                intent.putExtra("isPrimeWallpaper", isPrime);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }

    public WallpaperAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.cache = new LruCache<>(12);
        this.wallpapers = arrayList;
        int columns = this.context.getResources().getInteger(R.integer.store_wallpaper_grid_default_cols);
        int imageWidth = (ScreenInfo.widthPixels - 6) / columns;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        if (this.wallpapers != null) {
            return this.wallpapers.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.wallpapers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Returns true only when a bitmap was shown. It checks the cache again, then decodes the whole
     * file. A file that does not decode is deleted and false is returned, so getView falls back to
     * the URI. A decoded bitmap is cached only when there is a URI to key it by.
     */
    private boolean loadLocalThumbnail(ImageView imageView, WallpaperDataBean wallpaperBean, int position) {
        try {
            Bitmap localBitmap = null;
            String thumbPath = wallpaperBean.thumbPath;
            // Reads the URI through position, which refers to the same object getView passed in.
            String uri = this.wallpapers.get(position).thumbUri;
            if (uri != null) {
                localBitmap = this.cache.get(uri);
            }
            if (localBitmap == null) {
                localBitmap = BitmapFactory.decodeFile(thumbPath);
                if (localBitmap == null) {
                    try {
                        new File(thumbPath).delete();
                    } catch (Exception ignored) {
                    }
                } else {
                    if (uri != null) {
                        this.cache.put(uri, localBitmap);
                    }
                }
            }
            if (localBitmap != null) {
                imageView.setImageBitmap(localBitmap);
                return true;
            }
            imageView.setImageDrawable(new RoundedRectDrawable(imageView.getContext()));
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setImageDrawable(new RoundedRectDrawable(imageView.getContext()));
        }
        return false;
    }
}
