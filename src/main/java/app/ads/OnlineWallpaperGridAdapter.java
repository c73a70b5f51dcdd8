/*
 * Grid adapter of wallpaper thumbnails, with row height derived from the screen width. getView
 * first uses bitmapCache, keyed by thumbUri. Otherwise it decodes the local thumbPath file, and
 * failing that it starts a BitmapLoadTask, which downloads an http URI, saves it as a PNG and sets
 * it on the ImageView it still references. Each ImageView keeps its current task as its tag, so a
 * recycled view can cancel or detach the old download before starting another. Only local decodes
 * are put in bitmapCache; downloaded bitmaps are not.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import device.metrics.ScreenInfo;

import com.welrovan.theme.store.config.WpaperConfigService;

import app.util.AppInit;
import app.util.ThemeDataHelper;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import app.model2.WallpaperDataBean;

public final class OnlineWallpaperGridAdapter extends BaseAdapter {

    /**
     * Decoded local thumbnails keyed by thumbUri, never evicted.
     */
    private HashMap<String, Bitmap> bitmapCache;
    private Context context;
    /**
     * Row height in pixels, computed once in the constructor.
     */
    private int itemSize;
    private List<WallpaperDataBean> items;
    protected LayoutInflater inflater;

    /**
     * Decodes the thumbnail file at full size on the calling thread and caches it under the
     * thumbUri of the item at position. A file that fails to decode is deleted and the placeholder
     * is shown.
     */
    private void loadLocalImage(ImageView image, WallpaperDataBean item, int position) {
        try {
            String path = item.thumbPath;
            String uri = items.get(position).thumbUri;
            Bitmap bmp = bitmapCache.get(uri);
            if (bmp == null) {
                bmp = BitmapFactory.decodeFile(path);
                if (bmp == null) {
                    bmp = null;
                    try {
                        new File(path).delete();
                    } catch (Exception e) {
                    }
                } else {
                    bitmapCache.put(uri, bmp);
                }
            }
            if (bmp == null) {
                image.setImageResource(2131231884);
            } else {
                image.setImageBitmap(bmp);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            // On OutOfMemoryError the placeholder is set as the background, leaving any image
            // already in the view.
            image.setBackgroundResource(2131231884);
        }
    }

    @Override
    public final View getView(int position,View view,
            ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(2131558833, parent, false);
            // The height is set only when a row is first inflated; recycled rows keep it.
            view.getLayoutParams().height = itemSize;
        }
        WallpaperDataBean wallpaperDataBean = items.get(position);
        ImageView imageView = (ImageView) view.findViewById(2131364103);
        try {
            Bitmap bitmapWithCache = bitmapCache.get(wallpaperDataBean.thumbUri);
            if (bitmapWithCache != null) {
                // A download still pending for an earlier row is detached, so it cannot overwrite
                // this row's cached thumbnail.
                if (imageView.getTag() != null) {
                    ((BitmapLoadTask) imageView.getTag()).setImageView(null);
                }
                imageView.setImageBitmap(bitmapWithCache);
            } else {
                // A download started for an earlier binding is cancelled and detached, so its
                // result cannot appear in this row.
                BitmapLoadTask bitmapLoadTask = (BitmapLoadTask) imageView.getTag();
                if (bitmapLoadTask != null) {
                    bitmapLoadTask.cancel(true);
                    bitmapLoadTask.setImageView(null);
                    imageView.setImageResource(2131231884);
                }
                if (AppInit.fileExists(wallpaperDataBean.thumbPath)) {
                    loadLocalImage(imageView, wallpaperDataBean, position);
                } else if (wallpaperDataBean.thumbUri != null) {
                    imageView.setImageResource(2131231884);
                    BitmapLoadTask newTask = new BitmapLoadTask();
                    newTask.setImageView(imageView);
                    newTask.execute(new String[]{wallpaperDataBean.thumbUri});
                    // The task is stored as the ImageView's tag, which the branches above read on
                    // the next bind of this view.
                    imageView.setTag(newTask);
                } else {
                    imageView.setBackgroundResource(2131231884);
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setBackgroundResource(2131231884);
        } catch (Exception e3) {
            imageView.setBackgroundResource(2131231884);
        }
        // The row view's tag holds its WallpaperDataBean, while its ImageView's tag holds the
        // download task.
        view.setTag(wallpaperDataBean);
        return view;
    }

    public OnlineWallpaperGridAdapter(Context context, List subList) {
        this.context = context;
        this.bitmapCache = new HashMap();
        this.items = subList;
        int i = this.context
                .getResources().getInteger(2131427435);
        // The column count comes from a resource. The width, minus 10dp gaps around each column,
        // is divided by the column count and scaled to 80%. For example, 1080 px wide at density 3
        // with 3 columns: (1080 - 40*3) / 3 = 320, and 320 * 0.8 = 256 px.
        this.itemSize = (int) (((int) ((ScreenInfo.widthPixels - (((i + 1) * 10) * ScreenInfo.density)) / i)) * 0.8f);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * Resets and clears the list given to the constructor, which is held by reference; getCount
     * then returns 0. The context is kept, and running tasks still read it.
     */
    public final void release() {
        this.inflater = null;
        for (WallpaperDataBean release : this.items) {
            release.reset();
        }
        this.items.clear();
        this.items = null;
    }

    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Downloads one thumbnail off the UI thread. The ImageView is held weakly, and a null
     * reference means the result is dropped.
     */
    public final class BitmapLoadTask extends AsyncTask
    {
        private WeakReference imageViewRef;

        public final void setImageView(ImageView imageView) {
            if (imageView == null) {
                this.imageViewRef = null;
            } else {
                this.imageViewRef = new WeakReference(imageView);
            }
        }
        /**
         * Only an http URI is fetched. For any other scheme null is returned, and the view's image
         * is cleared.
         */
        protected final Object doInBackground(Object[] strings) {
            Bitmap result = null;
            Context context = OnlineWallpaperGridAdapter.this.context;
            Uri parse = Uri.parse(((String[]) strings)[0]);
            int i = WpaperConfigService.status;
            if (parse.getScheme().equals("http")) {
                InputStream inputStream = null;
                HttpURLConnection httpURLConnection = null;
                String substring;
                String encodedPath = parse.getPath();
                // The saved name is the last path segment without its extension; for example,
                // /thumbs/abc.jpg gives abc, and abc.png is written. When no dot follows the last
                // slash, the whole path is used.
                int dotIndex = encodedPath.lastIndexOf(".");
                int nameStart = encodedPath.lastIndexOf("/") + 1;
                if (nameStart <= dotIndex) {
                    substring = encodedPath.substring(nameStart, dotIndex);
                } else {
                    substring = encodedPath;
                }
                try {
                    Pair m = AppInit.openConnection(context, parse);
                    inputStream = (InputStream) m.first;
                    httpURLConnection = (HttpURLConnection) m.second;
                    Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                    // the decoded bitmap is still returned when saving it fails
                    result = decodeStream;
                    AppInit.saveBitmap(decodeStream, substring + ".png");
                } catch (Exception e) {
                    // The toast is shown on the main thread; this worker thread has no looper.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, 2131887081, Toast.LENGTH_SHORT).show());
                    e.printStackTrace();
                } finally {
                    ThemeDataHelper.closeStream(inputStream);
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
            return result;
        }

        /**
         * Runs on the UI thread and sets the bitmap, which may be null, only while a view is still
         * referenced. A cancelled task does not get here, because AsyncTask calls onCancelled
         * instead.
         */
        protected final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            if (this.imageViewRef != null && imageViewRef.get() != null) {
                ((ImageView) imageViewRef.get()).setImageBitmap(bitmap);
            }
        }
    }

}
