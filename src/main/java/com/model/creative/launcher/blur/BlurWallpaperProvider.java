package com.model.creative.launcher.blur;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import app.util2.WallpaperNotifier;

/**
 * Makes a blurred copy of the wallpaper (scaled down by mDownsampleFactor) for the blurred
 * backgrounds of the dock, folders and widgets, and tells its listeners when the copy changes and
 * when the wallpaper scrolls.
 */
public final class BlurWallpaperProvider implements WallpaperNotifier.WallpaperListener {

    /** A blurred background that follows the wallpaper. */
    public interface Listener {
        void onWallpaperChanged();

        void onOffsetChanged(float offset);
    }

    private static BlurWallpaperProvider sInstance;

    public final Context context;
    /** How much smaller than the wallpaper the blurred copy is. */
    public int mDownsampleFactor = 8;
    /** The radius of the blur, in pixels of the smaller copy. */
    public int mBlurRadius = 6;
    /** The blurred copy of the wallpaper, or null before it is made (or for a live wallpaper). */
    public Bitmap mBlurWallpaperBitmap;
    /** A plain colour shown while there is no blurred copy. */
    public Bitmap placeholder;

    private final ArrayList<Listener> mListeners = new ArrayList<Listener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private float mOffset;

    public BlurWallpaperProvider(Context context) {
        this.context = context;
        placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        placeholder.eraseColor(Color.argb(128, 96, 96, 96));
        WallpaperNotifier.addListener(context, this);
    }

    /** The system says the wallpaper changed: the blurred copy is made again. */
    @Override
    public void onWallpaperChanged() {
        updateAsync();
    }

    /** The provider shared by the views outside the launcher. */
    public static BlurWallpaperProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BlurWallpaperProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isLiveWallpaper() {
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    public void addWallpaperListener(Listener listener) {
        mListeners.add(listener);
        listener.onOffsetChanged(mOffset);
    }

    public void removeWallpaperListener(Listener listener) {
        mListeners.remove(listener);
    }

    /** The wallpaper scrolled (the home screen's pages moved). */
    public void setWallpaperOffset(float offset) {
        mOffset = offset;
        for (Listener l : new ArrayList<Listener>(mListeners)) {
            l.onOffsetChanged(offset);
        }
    }

    /** Runs updateAsync for a post (SwitchRunnable type 2). */
    public static void runPosted(BlurWallpaperProvider provider) {
        provider.updateAsync();
    }

    /** Makes the blurred copy again, off the main thread, then tells the listeners. */
    public void updateAsync() {
        new Thread("blur-wallpaper") {
            @Override
            public void run() {
                final Bitmap blurred = isLiveWallpaper() ? null : makeBlurredWallpaper();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBlurWallpaperBitmap = blurred;
                        for (Listener l : new ArrayList<Listener>(mListeners)) {
                            l.onWallpaperChanged();
                        }
                    }
                });
            }
        }.start();
    }

    private Bitmap makeBlurredWallpaper() {
        Drawable wallpaper;
        try {
            wallpaper = WallpaperManager.getInstance(context).getDrawable();
        } catch (RuntimeException e) {
            return null;
        }
        if (wallpaper == null) {
            return null;
        }
        int w = Math.max(1, wallpaper.getIntrinsicWidth() / mDownsampleFactor);
        int h = Math.max(1, wallpaper.getIntrinsicHeight() / mDownsampleFactor);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        wallpaper.setBounds(0, 0, w, h);
        wallpaper.draw(canvas);
        boxBlur(small, mBlurRadius);
        // The drawables place it in screen pixels (BlurDrawable draws it at minus their place on
        // the screen), so it goes back to the size the wallpaper fills the screen at.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float scale = Math.max(dm.widthPixels / (float) wallpaper.getIntrinsicWidth(), dm.heightPixels / (float) wallpaper.getIntrinsicHeight());
        return Bitmap.createScaledBitmap(small, Math.max(1, Math.round(wallpaper.getIntrinsicWidth() * scale)),
                Math.max(1, Math.round(wallpaper.getIntrinsicHeight() * scale)), true);
    }

    /** Blurs the bitmap in place with a box of the radius, across then down. */
    public static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pixels, tmp, w, h, radius, true);
        blurPass(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
