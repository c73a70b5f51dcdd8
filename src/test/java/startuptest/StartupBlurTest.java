package startuptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.model.creative.launcher.R;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.blur.BlurWallpaperProvider;
import com.model.creative.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.util.concurrent.TimeUnit;

/**
 * The launcher's start-up blurs the wallpaper into the shared provider that the control centre,
 * notification centre and side bar draw behind them; a wallpaper changed later is blurred again
 * into the launcher's own provider, which the side bar's search bar shows where it sits.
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

        // The side bar's search bar shows that blur behind it, where it sits on the screen: drawn over a
        // white page, its middle is the red wallpaper under the bar's light tint.
        SlidingMenu menu = launcher.getSlidingMenu();
        menu.layout(0, 0, 1080, 1920);
        menu.showMenu(false);
        View bar = null;
        for (int i = 0; i < 250 && (bar = menu.findViewById(R.id.search_bar)) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas page = new Canvas(drawn);
        page.drawColor(Color.WHITE);
        bar.getBackground().draw(page);
        int middle = drawn.getPixel(bar.getWidth() / 2, bar.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > Color.green(middle) + 80);
    }
}
