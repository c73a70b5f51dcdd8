package storetabstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liveeffectlib.preview.PreviewActivity;
import com.liveeffectlib.wallpaper.WallpaperItem;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.LiveWallpaperActivity;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.view.LiveWallpaperFeedView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.databinding2.TextOnlyBinding;
import app.databinding2.ThemeLatestViewItemBinding;
import app.effect.EffectConfig;
import app.prefs2.LikeStore;

/**
 * From the launcher (settings → icon theme → the store's live tab) on a first start: the tab shows
 * the config that the config server (on loopback) gives. A wallpaper's preview downloads its .zip
 * from that server and shows its effects; a prime one sends an unpaid user to the prime screen on
 * apply. A video wallpaper's preview plays its video through the video player. The tab's "more"
 * list opens the same preview on a tap. A wallpaper's heart in the feed shows whether it is liked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTabPreviewTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The effect wallpaper: its config (a light ring) and its background picture; the video wallpaper's video.
        server = LiveTabPath.serve("{\"name\":\"Aurora\",\"url\":\"$/aurora.zip\",\"preview\":\"http://127.0.0.1:9/a.jpg\",\"category\":\"Sky\",\"prime\":1},"
                + "{\"name\":\"Clip\",\"url\":\"$/clip.zip\",\"preview\":\"http://127.0.0.1:9/c.jpg\",\"category\":\"Sky\",\"type\":2}",
                "/aurora.zip", LiveTabPath.zip("cfg.txt", "{\"effects\":[{\"effectClass\":\"rgbLight\",\"effectInstanceName\":\"ring\","
                        + "\"colors\":[-65536,-256],\"cycleTime\":3000,\"borderType\":0,\"borderWidth\":12,\"topRadius\":0,"
                        + "\"bottomRadius\":0,\"enableNotch\":false}]}", "back.jpg", LiveTabPath.picture(Color.BLUE)),
                "/clip.zip", LiveTabPath.zip("clip.mp4", new byte[]{0, 0, 0, 24}));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void storeWallpaperPreviewDownloadsItsZipAndAPrimeOneIsGated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView feed = LiveTabPath.openLiveTab();
        // The fetched config shows on this first open: two wallpapers and "more".
        assertEquals(3, feed.getAdapter().getItemCount());
        // Under a wallpaper's picture, its name and heart; the heart shows it unliked, a tap turns it to liked.
        ThemeLatestViewItemBinding aurora0 = cellOf(feed, "Aurora");
        assertTrue(((View) aurora0.titleView.getParent()).getTop() >= aurora0.previewImage.getBottom());
        assertEquals(2131231653, shadowOf(cellOf(feed, "Aurora").likeIcon.getDrawable()).getCreatedFromResId());
        cellOf(feed, "Aurora").likeIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        feed.layout(0, 0, 1080, 1920);
        assertEquals(2131231654, shadowOf(cellOf(feed, "Aurora").likeIcon.getDrawable()).getCreatedFromResId());

        PreviewActivity aurora = LiveTabPath.preview(feed, "Aurora");
        String dir = EffectConfig.getEffectDir(app, "Aurora");
        LiveTabPath.waitFor(new File(dir, "back.jpg"), "Aurora");
        assertTrue(LiveTabPath.asked.contains("/aurora.zip"));
        // Its background and light ring show.
        View screen = aurora.findViewById(android.R.id.content);
        screen.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 400, 800);
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(frame));
        try (FileOutputStream out = new FileOutputStream("target/screen-live-wallpaper-preview.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int middle = frame.getPixel(200, 300);
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
        assertNotEquals(middle, frame.getPixel(4, 300));

        // Prime: the unpaid user's apply opens the prime screen and applies nothing.
        ArrayList<View> apply = new ArrayList<>();
        screen.findViewsWithText(apply, app.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        apply.get(0).performClick();
        assertNotNull(WallpaperTabScreenTest.next("com.welrovan.PrimeActivity"));
        assertEquals("", LikeStore.getLiveWallpaperName(app));

        // The video wallpaper: its preview plays the downloaded video.
        String video = EffectConfig.getEffectDir(app, "Clip") + File.separator + "clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ArrayList<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PreviewActivity clip = LiveTabPath.preview(feed, "Clip");
        LiveTabPath.waitFor(new File(video), "Clip");
        View clipScreen = clip.findViewById(android.R.id.content);
        clipScreen.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        clipScreen.layout(0, 0, 400, 800);
        clipScreen.draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(video), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());

        // The feed's "more" opens the full list; a tap on a wallpaper there opens its preview.
        ((TextOnlyBinding) ((LiveWallpaperFeedView.WallpaperViewHolder) feed.findViewHolderForAdapterPosition(2))
                .getBinding()).textView.performClick();
        LiveWallpaperActivity more = Robolectric.buildActivity(LiveWallpaperActivity.class,
                WallpaperTabScreenTest.next(LiveWallpaperActivity.class.getName())).setup().get();
        RecyclerView list = WallpaperTabScreenTest.find(more.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) list.getChildAt(i);
            if ("Aurora".contentEquals(((TextView) cell.getChildAt(1)).getText())) {
                cell.performClick();
            }
        }
        // The whole item goes to the preview, as from the feed: its zip and its prime gate.
        WallpaperItem opened = WallpaperTabScreenTest.next(PreviewActivity.class.getName())
                .getParcelableExtra(PreviewActivity.EXTRA_ITEM);
        assertEquals("Aurora", opened.getName());
        assertTrue(opened.isPrime());
    }

    private static ThemeLatestViewItemBinding cellOf(RecyclerView feed, String name) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (feed.getChildViewHolder(feed.getChildAt(i)).getItemViewType() == 0) {
                ThemeLatestViewItemBinding cell = (ThemeLatestViewItemBinding) ((LiveWallpaperFeedView.WallpaperViewHolder)
                        feed.getChildViewHolder(feed.getChildAt(i))).getBinding();
                if (name.contentEquals(cell.titleView.getText())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no wallpaper " + name);
    }
}
