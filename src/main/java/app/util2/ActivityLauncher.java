/*
 * Static helpers for an Android app: rendering a drawable into a square bitmap, SDK level flags,
 * system property and resource lookups, starting intents with a chooser fallback, and status bar,
 * navigation bar, fullscreen and cutout window settings. renderDrawable reuses one Canvas and one
 * Rect across callers and serializes them by locking that canvas. Its sizes come from
 * initResources, which runs lazily on the first render and fills the size fields from a dimension
 * resource. The window helpers choose a path by SDK level, and several of them catch and drop
 * exceptions, so the caller gets no signal when a setting was not applied. The remaining helpers
 * are independent one-shots.
 */
package app.util2;

import com.model.creative.launcher.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.DisplayCutoutMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public final class ActivityLauncher {
    /**
     * Scratch rect holding a drawable's previous bounds during renderDrawable; it is shared and
     * touched only under the canvas lock.
     */
    private static final Rect boundsRect = new Rect();
    /**
     * The single canvas reused for every render, and also the lock that serializes renderDrawable.
     */
    private static final Canvas screenshotCanvas = new Canvas();
    private static final Paint blurPaint = new Paint();
    private static final Paint amberPaint = new Paint();
    private static final Paint orangePaint = new Paint();
    private static final Paint dimPaint = new Paint();
    /**
     * -1 means initResources has not run yet; renderDrawable tests only defaultWidth for this.
     */
    private static int defaultWidth = -1;
    private static int defaultHeight = -1;

    /**
     * Size of the bitmap renderDrawable returns; initResources overwrites these on the first
     * render, so values set before that are lost, while later changes resize the output without
     * changing the centered drawing size.
     */
    public static int bitmapWidth = -1;
    public static int bitmapHeight = -1;

    static {
        Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
        // The filter clears the dither flag and sets bitmap filtering on every paint drawn through
        // this canvas, so scaled bitmaps are smoothed.
        screenshotCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        new Matrix();
        new Matrix();
        new Rect();
    }

    /**
     * Fits the drawable's aspect ratio inside the default square and centers it in a new bitmap;
     * with a 96 px square, a 200×100 drawable gets ratio 2, so it is drawn 96×48 at x 0, y 24, and
     * a 100×200 drawable is drawn 48×96 at x 24, y 0; square drawables or those with no intrinsic
     * size fill the square.
     */
    public static Bitmap renderDrawable(final Drawable d, final Context context) {
        synchronized (screenshotCanvas) {
            if (defaultWidth == -1) {
                initResources(context);
            }
            int width = defaultWidth;
            int height = defaultHeight;
            int drawableWidth;
            int drawableHeight;
            Bitmap b;
            if (d instanceof PaintDrawable) {
                // A PaintDrawable has no intrinsic size of its own, so it is given the full
                // square.
                PaintDrawable painter = (PaintDrawable) d;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (d instanceof BitmapDrawable) {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
                final Bitmap bitmap = bitmapDrawable.getBitmap();
                // A density of 0 means the bitmap's density is unknown; giving it the display
                // density makes its intrinsic size match the screen before the ratio is taken.
                if (bitmap != null && bitmap.getDensity() == 0) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            drawableWidth = d.getIntrinsicWidth();
            drawableHeight = d.getIntrinsicHeight();
            if (drawableWidth > 0 && drawableHeight > 0) {
                final float ratio = (float) drawableWidth / drawableHeight;
                if (drawableWidth > drawableHeight) {
                    height = (int) (width / ratio);
                } else if (drawableHeight > drawableWidth) {
                    width = (int) (height * ratio);
                }
            }

            // An allocation failure such as OutOfMemoryError leaves b null, and the method then
            // returns null.
            try {
                b = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            } catch(final Error e) {
                b = null;
            }
            final Canvas c = screenshotCanvas;
            c.setBitmap(b);
            drawableWidth = bitmapWidth;
            drawableHeight = bitmapHeight;
            final int x = (drawableWidth - width) / 2;
            final int y = (drawableHeight - height) / 2;

            try {
                final Rect old = boundsRect;
                // The caller's bounds are saved and restored so the drawable's own layout is
                // unaffected, and setBitmap(null) stops the shared canvas from holding the output
                // bitmap.
                old.set(d.getBounds());
                d.setBounds(x, y, x+width, y+height);
                c.save();
                c.scale(1.0f, 1.0f, drawableWidth / 2, drawableHeight / 2);
                d.draw(c);
                c.restore();
                d.setBounds(old);
                c.setBitmap(null);
            } catch(final Exception ignored) {
            }

            return b;
        }
    }

    /**
     * These flags are fixed once, at class load, from the running SDK level.
     */
    public static final boolean isApi33OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    public static final boolean isApi31OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    public static final boolean isApi28OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    public static final boolean isApi26OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean isApi23OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean isApi22OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    public static final boolean isApi21OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean isApi17OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    // WallpaperManager.getBuiltInDrawable is there from API 19
    public static final boolean supportsBuiltInWallpaper = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    // From API 21 the platform reads android:theme itself, so the inflater must not
    public static final boolean disableAndroidTheme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * The MIUI version from ro.miui.ui.version.name ("V10" gives 10), or -1 off MIUI.
     */
    public static int getMiuiVersion() {
        try {
            final Class<?> properties = Class.forName("android.os.SystemProperties");
            final String name = (String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            if (name != null && name.startsWith("V")) {
                // The text after the leading V must be a whole number; "V12.5" makes parseInt
                // throw, and the catch below turns that into -1.
                return Integer.parseInt(name.substring(1));
            }
        } catch (final Exception ignored) {
        }
        return -1;
    }

    public static boolean hasNavigationBar(final Resources res) {
        // Looks up the framework's bool resource by name; an id of 0 means it was not found, and
        // the method returns false.
        final int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * First starts the single resolved activity, making the intent explicit in place; if none
     * resolves or the start throws, it falls back to a chooser with an empty title wrapping the
     * same intent, and returns false only if both attempts fail.
     */
    public static boolean startIntentSafely(@NonNull final Context context, @NonNull final Intent intent) {
        final ComponentName component = intent.resolveActivity(context.getPackageManager());
        if (component != null) {
            intent.setComponent(component);
            try {
                context.startActivity(intent);
                return true;
            } catch (final Exception ignored) {
            }
        }
        final Intent chooser = Intent.createChooser(intent, "");
        try {
            context.startActivity(chooser);
            return true;
        } catch(final Exception ignored) {
        }
        return false;
    }

    public static void setStatusBarColor(final Activity activity, final int color) {
        // The first branch covers API 19 and 20 only: it pushes the content child down by the
        // status bar height and paints a view of that height at index 0 of the content root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                final Window window = activity.getWindow();
                final ViewGroup root = activity.findViewById(android.R.id.content);
                window.addFlags(67108864);
                final int statusBarHeight = getStatusBarHeight(activity);
                View container = root.getChildAt(0);
                if (container != null) {
                    final FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                    // With a 72 px status bar and a child whose top margin is 0, the margin
                    // becomes 72; the height test keeps an existing 72 px color bar from being
                    // pushed down on a later call.
                    if (containerLayoutParams != null && containerLayoutParams.topMargin < statusBarHeight && containerLayoutParams.height != statusBarHeight) {
                        containerLayoutParams.topMargin = statusBarHeight;
                        container.setLayoutParams(containerLayoutParams);
                    }
                }

                View colorBarView = root.getChildAt(0);
                // Child 0 with exactly the status bar height is taken as the color bar from an
                // earlier call and only recolored, so repeated calls do not stack bars.
                if (colorBarView != null && colorBarView.getLayoutParams() != null && colorBarView.getLayoutParams().height == statusBarHeight) {
                    colorBarView.setBackgroundColor(color);
                } else {
                    colorBarView = new View(activity);
                    final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                    colorBarView.setBackgroundColor(color);
                    root.addView(colorBarView, 0, lp);
                }
            } catch(final Exception exception) {
                exception.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                final Window window = activity.getWindow();
                // From API 21 the window draws its own bar backgrounds; both the status bar and
                // the navigation bar get the same color, and NoSuchMethodError is caught as well.
                window.clearFlags(67108864 | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                window.setNavigationBarColor(color);
            } catch (final Exception | NoSuchMethodError exception) {
            }
        }
    }

    /**
     * Returns 0 when the framework dimension is not found or cannot be read.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            try {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static int dpToPx(final float dp, final DisplayMetrics dm) {
        // Scales by display density and rounds to nearest, so 10 dp at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    /**
     * Works only from API 19; first tries the vendor's reflective extra window flag, which also
     * sets the platform light status bar flag, and any missing class, field or method falls
     * through to the plain flags below.
     */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean flag = true;
            Window window = activity.getWindow();
            if (window != null) {
                Class<?> clazz = window.getClass();
                int tranceFlag = 0;
                // MIUI exposes dark status bar icons through its own extra window flags
                try {
                    @SuppressLint("PrivateApi")
                    Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    tranceFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                    extraFlagField.invoke(window, tranceFlag, tranceFlag);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } catch (Exception _ex) {
                    flag = false;
                }
            } else {
                flag = false;
            }
            if (!flag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This fallback runs only from API 23 and replaces all system UI visibility flags
                // instead of adding to them.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Hides the status bar and lays content out beneath it, adding to the decor view's existing
     * visibility flags; from API 28 content also extends into short-edge cutouts, and any
     * exception is dropped.
     */
    public static void setFullscreenLayout(final Window window) {
        try {
            final View decorView = window.getDecorView();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | flags);
            if (isApi28OrLater) {
                final WindowManager.LayoutParams attributes = window.getAttributes();
                DisplayCutoutMode.setShortEdges(attributes);
                window.setAttributes(attributes);
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Only the cutout step of setFullscreenLayout, from API 28, and without catching exceptions.
     */
    public static void enableCutoutMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams i = window.getAttributes();
            DisplayCutoutMode.setShortEdges(i);
            window.setAttributes(i);
        }
    }

    public static boolean canDrawOverlays(Context context) {
        // Below API 23 the overlay permission is granted at install time, so true is returned
        // without a check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private static void initResources(final Context context) {
        final Resources res = context.getResources();
        final float density = res.getDisplayMetrics().density;
        // The dimension is truncated to whole pixels, for example 48 dp at density 2 gives 96, and
        // all four size fields take that value.
        final int size = (int)res.getDimension(R.dimen.squareSize);

        defaultHeight = size;
        defaultWidth = size;
        bitmapWidth = size;
        bitmapHeight = size;

        blurPaint.setMaskFilter(new BlurMaskFilter(5.0f * density, BlurMaskFilter.Blur.NORMAL));
        amberPaint.setColor(0xffffc300);
        orangePaint.setColor(0xffff8e00);

        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.2f);
        dimPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        dimPaint.setAlpha(0x88);
    }

}
