package startuptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.blur.BlurWallpaperProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The launcher's start-up blurs the wallpaper into the shared provider that the control centre,
 * notification centre and side bar draw behind them; a wallpaper changed later is blurred again
 * into the launcher's own provider, behind its widgets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartupBlurTest.ShadowWallpaperDrawable.class)
public class StartupBlurTest {

    /** Robolectric's WallpaperManager keeps a set bitmap but its getDrawable() gives null; this one hands it back as Android does. */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaperDrawable extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }
    }

    @Test
    public void startBlursWallpaperForSharedProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap wallpaper = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        WallpaperManager.getInstance(app).setBitmap(wallpaper);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        // The blur is made on its own thread and handed over on the main thread
        BlurWallpaperProvider shared = BlurWallpaperProvider.getInstance(app);
        long end = System.currentTimeMillis() + 10000;
        while (shared.mBlurWallpaperBitmap == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(shared.mBlurWallpaperBitmap);

        // A new wallpaper set while the launcher runs (as the store's set screen does): the system
        // announces it, and the launcher's own blur (behind its widgets and page indicator) is made again.
        BlurWallpaperProvider own = launcher.mBlurWallpaperProvider;
        while (own.mBlurWallpaperBitmap == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Color.BLUE, own.mBlurWallpaperBitmap.getPixel(10, 10));
        Bitmap red = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        WallpaperManager.getInstance(app).setBitmap(red);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        end = System.currentTimeMillis() + 10000;
        while (own.mBlurWallpaperBitmap.getPixel(10, 10) != Color.RED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Color.RED, own.mBlurWallpaperBitmap.getPixel(10, 10));
    }
}
