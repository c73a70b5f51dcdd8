package com.liveeffectlib.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liveeffectlib.LiveHomePath;
import com.liveeffectlib.wallpaper.MineWallpaperRecyclerView;
import com.model.creative.launcher.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.wallpaper.ui.LiveWallpaperHomeActivity;
import storetabstest.LiveTabPath;

import static org.robolectric.Shadows.shadowOf;

/**
 * A prime live wallpaper of the home (from the config server, here on loopback) opened in its preview:
 * the like button puts it on the home's liked page (where it stays prime) and takes it off again,
 * and its row on the home follows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FavoriteWallpaperTest {

    static android.widget.TextView likeOfFirstRow(RecyclerView rows) {
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)).getItemViewType() == 2) {
                return rows.getChildAt(i).findViewById(R.id.id_041f);
            }
        }
        throw new AssertionError("no wallpaper row");
    }

    @Test
    public void likeAddsToFavouritesAndUnlikeRemoves() throws Exception {
        HttpServer server = LiveTabPath.serve("{\"name\":\"rain_night\",\"url\":\"$/r.zip\",\"preview\":\"$/r.jpg\",\"type\":2,\"prime\":1}");
        LiveWallpaperHomeActivity home = LiveHomePath.open();
        ViewPager pages = home.findViewById(R.id.live_wallpaper_pager);
        RecyclerView wallpapers = (RecyclerView) pages.getChildAt(0);
        for (int i = 0; i < 150 && wallpapers.getAdapter().getItemCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                LiveHomePath.tap(home, 2, PreviewActivity.class)).setup().get();

        preview.likeButton.performClick();
        LiveHomePath.idle();
        // Back on the home, the wallpaper's row wears its heart, in pink.
        assertTrue(likeOfFirstRow(wallpapers).isSelected());
        assertEquals(0xFFFF4081, likeOfFirstRow(wallpapers).getCurrentTextColor());
        // A swipe to its last page, the liked wallpapers.
        pages.setCurrentItem(2, false);
        LiveHomePath.idle();
        RecyclerView liked = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) != wallpapers && !(pages.getChildAt(i) instanceof MineWallpaperRecyclerView)) {
                liked = (RecyclerView) pages.getChildAt(i);
            }
        }
        assertEquals(1, liked.getAdapter().getItemCount());
        // It is a prime wallpaper: opened from the liked page, it still sends an unpaid user to the prime screen.
        liked.measure(1080, 1920);
        liked.layout(0, 0, 1080, 1920);
        liked.getChildAt(0).performClick();
        PreviewActivity fromLiked = Robolectric.buildActivity(PreviewActivity.class, LiveHomePath.next(home, PreviewActivity.class)).setup().get();
        fromLiked.applyButton.performClick();
        assertEquals("com.welrovan.PrimeActivity", shadowOf(fromLiked).getNextStartedActivity().getAction());
        preview.likeButton.performClick();
        LiveHomePath.idle();
        assertEquals(0, liked.getAdapter().getItemCount());
        // Back on the home's first page, the heart is off again.
        pages.setCurrentItem(0, false);
        assertFalse(likeOfFirstRow(wallpapers).isSelected());
        assertEquals(0xFFFFFFFF, likeOfFirstRow(wallpapers).getCurrentTextColor());
        server.stop(0);
    }
}
