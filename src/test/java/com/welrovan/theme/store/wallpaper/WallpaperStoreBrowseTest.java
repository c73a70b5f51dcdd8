package com.welrovan.theme.store.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.liveeffectlib.views.DownloadProgressButton;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.cropper.CropImageView;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.WallpaperDetailPagerActivity;
import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.view.WallpaperFeedView;
import com.welrovan.theme.store.view.WallpaperPreviewItemView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.databinding2.CardImageBase;
import app.fragment.PreviewFragment;
import app.fragment.ThemeDetailFragment;
import app.model2.WallpaperDataBean;
import app.util.AppInit;
import storetabstest.WallpaperTabScreenTest;

/**
 * From the launcher (settings → icon theme) the store opens, its four tabs named on one line each;
 * its wallpaper tab asks for the wallpaper config; once the config server (on loopback) has
 * answered, the feed lists the latest wallpapers and a "more" row. Lagoon's heart there likes it,
 * with a heart told apart from the unliked one, its count one over the server's, still so in the
 * store opened again, where an unlike gives the server's count. A tap on prime Ruby (after the
 * rating prompt) opens the detail pager, whose bottom button says "Set wallpaper" and whose lower
 * page's name reads clearly and whose heart likes Ruby, its count going up, and takes the like back, showing again the heart it
 * first drew; a tap on the
 * preview loads the picture, its percent gone once loaded, and then opens the set screen, which
 * sends an unpaid user to the prime screen. A swipe on the strip, or on the lower pager, keeps
 * strip, pager and button on one wallpaper; its download fills the button as the bytes arrive,
 * then leaves it reading "Set wallpaper" and its set screen is the one shown; Mine then lists that
 * wallpaper and not prime Ruby, which the unpaid user only looked at. On either wallpaper that is
 * not prime, Crop then Restore shows the whole wallpaper again, and Set sets it on the home screen
 * and keeps it in Mine; Restore on a photo picked through Mine's "Local" tile shows it whole too.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreBrowseTest {
    private static final String CONFIG = "{\"wallpapers\":["
            + "{\"name\":\"Lagoon\",\"uri\":\"http://127.0.0.1:PORT/lagoon.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/lagoon.png\",\"category_name\":\"Nature\",\"like_num\":5,\"is_latest\":true,\"category_index\":1},"
            + "{\"name\":\"Ruby\",\"uri\":\"http://127.0.0.1:PORT/ruby.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/ruby.png\",\"category_name\":\"Prime\",\"like_num\":2,\"is_latest\":true,\"category_index\":2},"
            + "{\"name\":\"Meadow\",\"uri\":\"http://127.0.0.1:PORT/meadow.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/meadow.png\",\"category_name\":\"Nature\",\"like_num\":9,\"is_latest\":true,\"category_index\":1}]}";

    private HttpServer server;
    /** While held, a picture's second half waits, so the download stays part-way. */
    private volatile CountDownLatch held = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        Bitmap picture = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".jpg") ? jpg.toByteArray()
                    : CONFIG.replace("PORT", "" + server.getAddress().getPort()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, body.length / 2);
                out.flush();
                held.await(10, TimeUnit.SECONDS);
                out.write(body, body.length / 2, body.length - body.length / 2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void wallpaperTabListsTheLatestAndOpensTheDetailPager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("wallpaper_cfg_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/wallpaper_cfg")
                .commit();

        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        // The four tabs' names each show whole, on one line.
        ViewGroup tabs = store.findViewById(R.id.radio_group);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(1, ((TextView) tabs.getChildAt(i)).getLineCount());
        }
        store.findViewById(R.id.radio_button_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperFragment fragment = (WallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("WALLPAPER");
        RecyclerView list = fragment.wallpaperFeedView.binding.recyclerView;

        // The tab asked for the config; the service fetches it and tells the tab.
        Intent request;
        do {
            request = shadowOf(app).getNextStartedService();
        } while (!WpaperConfigService.class.getName().equals(request.getComponent().getClassName()));
        WpaperConfigService service = Robolectric.buildService(WpaperConfigService.class, request).create().get();
        Method handle = WpaperConfigService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, request);
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The three wallpapers and the "more" row.
        assertEquals(4, list.getAdapter().getItemCount());

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Lagoon's heart likes it (5 → 6), drawn unlike the unliked heart; with the store opened
        // again it still reads 6, and an unlike there gives the server's 5.
        CardImageBase lagoon = card(fragment, "Lagoon");
        int unlikedHeart = centre(lagoon.likeIcon);
        lagoon.likeIcon.performClick();
        assertEquals("6", lagoon.likeCount.getText().toString());
        assertTrue(apart(unlikedHeart, centre(lagoon.likeIcon)));
        KKStoreTabHostActivity again = Robolectric.buildActivity(KKStoreTabHostActivity.class, store.getIntent()).setup().get();
        again.findViewById(R.id.radio_button_wallpaper).performClick();
        WallpaperFragment reopened = (WallpaperFragment) again.getSupportFragmentManager().findFragmentByTag("WALLPAPER");
        for (int i = 0; i < 150 && reopened.wallpaperFeedView.getWallpaperDataBeans().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        lagoon = card(reopened, "Lagoon");
        assertEquals("6", lagoon.likeCount.getText().toString());
        lagoon.likeIcon.performClick();
        assertEquals("5", lagoon.likeCount.getText().toString());
        int ruby = 0;
        while (!fragment.wallpaperFeedView.getWallpaperDataBeans().get(ruby).wallpaperName.equals("Ruby")) {
            ruby++;
        }
        View thumbnail = ((CardImageBase) ((WallpaperFeedView.FeedViewHolder) list.findViewHolderForAdapterPosition(ruby)).getBinding()).thumbnail;
        // The first tap asks an unpaid user for a rating instead; closed, the next one opens the detail.
        thumbnail.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        thumbnail.performClick();
        Intent detail = WallpaperTabScreenTest.next(WallpaperDetailPagerActivity.class.getName());
        assertEquals("Ruby", ((WallpaperDataBean) detail.getSerializableExtra("extra_bean")).wallpaperName);

        // The pager shows the tapped wallpaper first, then the two others of the config.
        // The user's taps keep the screen in touch mode, where the pager's previews take no focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        WallpaperDetailPagerActivity pager = Robolectric.buildActivity(WallpaperDetailPagerActivity.class, detail).setup().get();
        View screen = pager.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.beans.size());
        assertEquals("Ruby", pager.beans.get(0).wallpaperName);
        // The header shows the three previews and its footer; the bottom pager one page each.
        assertEquals(4, pager.binding.recyclerView.getAdapter().getItemCount());
        assertEquals(3, pager.binding.pager.getAdapter().getItemCount());
        // Its bottom button says what it does on a background of its own.
        TextView button = WallpaperTabScreenTest.find(pager.binding.secondPager, DownloadProgressButton.class);
        assertEquals(pager.getString(R.string.set_wallpaper), button.getText().toString());
        assertNotNull(button.getBackground());
        // The lower page's heart likes the wallpaper shown, its count going up; a second tap takes it back.
        PreviewFragment lower = (PreviewFragment) pager.getSupportFragmentManager().findFragmentByTag("f0");
        // Its name reads on the screen's ground (at least 3:1), not washed out.
        Bitmap drawn = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        int[] at = new int[2];
        lower.binding.footerText.getLocationInWindow(at);
        double dark = 1, light = 0;
        for (int y = at[1]; y < at[1] + lower.binding.footerText.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + lower.binding.footerText.getWidth(); x++) {
                dark = Math.min(dark, Color.luminance(drawn.getPixel(x, y)));
                light = Math.max(light, Color.luminance(drawn.getPixel(x, y)));
            }
        }
        assertTrue("name " + (light + 0.05) / (dark + 0.05) + ":1", (light + 0.05) / (dark + 0.05) >= 3);
        int unliked = centre(lower.binding.image);
        lower.binding.image.performClick();
        assertNotEquals(unliked, centre(lower.binding.image));
        assertEquals("3", lower.binding.titleText.getText().toString());
        assertTrue(AppInit.isWallpaperLiked(pager, "Ruby"));
        lower.binding.image.performClick();
        assertEquals("2", lower.binding.titleText.getText().toString());
        // The unliked heart is the one the page first drew.
        assertEquals(unliked, centre(lower.binding.image));
        assertFalse(AppInit.isWallpaperLiked(pager, "Ruby"));

        // Each preview has a phone screen's shape at a size to look at (200 x 356 dp)
        RecyclerView header = pager.binding.recyclerView;
        WallpaperPreviewItemView shown = (WallpaperPreviewItemView) header.findViewHolderForAdapterPosition(0).itemView;
        float dp = pager.getResources().getDisplayMetrics().density;
        assertEquals(200 * dp, shown.getWidth(), 1);
        assertEquals(356 * dp, shown.getHeight(), 1);
        // A tap loads the full picture, its percent showing meanwhile and gone once it is loaded.
        shown.performClick();
        assertEquals(View.VISIBLE, shown.binding.content.getVisibility());
        assertEquals("0%", shown.binding.label.getText().toString());
        for (int i = 0; i < 250 && !shown.isImageLoaded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, shown.binding.content.getVisibility());

        // The loaded preview opens the set screen, whose "set" sends an unpaid user to the prime screen.
        shown.performClick();
        Intent set = shadowOf(pager).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
        Robolectric.buildActivity(WallpaperSetActivity.class, set).setup().get().findViewById(R.id.v_setwallpaper).performClick();
        assertNotNull(WallpaperTabScreenTest.next("com.welrovan.PrimeActivity"));

        // A swipe on the preview strip brings the name line and the button along; the user swipes on
        // to a wallpaper that is not prime.
        RecyclerView buttons = (RecyclerView) pager.binding.secondPager.getChildAt(0);
        int on;
        do {
            swipe(pager, header, -header.getWidth() / 2f);
            on = pager.binding.pager.getCurrentItem();
            assertEquals(on, centred(header));
            assertEquals(on, pager.binding.secondPager.getCurrentItem());
        } while (pager.beans.get(on).wallpaperName.equals("Ruby"));
        String name = pager.beans.get(on).wallpaperName;
        // Its "Set wallpaper" downloads it, the button filling as the bytes arrive, then reads "Set
        // wallpaper" again; a second tap opens the set screen of the wallpaper shown.
        DownloadProgressButton bar = buttons.findViewHolderForAdapterPosition(on).itemView.findViewById(R.id.id_05aa);
        button = bar;
        held = new CountDownLatch(1);
        button.performClick();
        for (int i = 0; i < 250 && bar.getProgress() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(50, bar.getProgress(), 1);
        held.countDown();
        File kept = new File(AppInit.wallpaperDir, name + ".jpg");
        for (int i = 0; i < 250 && !kept.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(pager.getString(R.string.set_wallpaper), button.getText().toString());
        button.performClick();
        set = shadowOf(pager).getNextStartedActivity();
        assertEquals(name, ((WallpaperDataBean) set.getSerializableExtra(WallpaperSetActivity.EXTRA_WALLPAPER_DATA)).wallpaperName);

        // A swipe on the lower pager brings the strip and the button back along.
        swipe(pager, pager.binding.pager, pager.binding.pager.getWidth() / 2f);
        assertEquals(on - 1, pager.binding.pager.getCurrentItem());
        assertEquals(on - 1, centred(header));
        assertEquals(on - 1, pager.binding.secondPager.getCurrentItem());

        // Mine's wallpapers: the downloaded one, not prime Ruby, which the unpaid user only looked at.
        store.findViewById(R.id.radio_button_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        mine.binding.tabs.getChildAt(1).findViewById(R.id.ripple).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView grid = WallpaperTabScreenTest.find(mine.getPages().get(1), RecyclerView.class);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // The "Local" and "Other" tiles, then the one wallpaper, which opens its file.
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(name + ".jpg", shadowOf(store).getNextStartedActivity().getData().getLastPathSegment());

        // Crop on each wallpaper that is not prime, then Restore: the whole wallpaper shows again, and
        // Set after it sets it on the home screen and keeps it, whole, in Mine.
        cropRestoreAndSet(set, name);
        // The other one, tapped in the store's feed: its detail opens on it, and its loaded preview opens its set screen.
        int other = 0;
        while (fragment.wallpaperFeedView.getWallpaperDataBeans().get(other).wallpaperName.matches("Ruby|" + name)) {
            other++;
        }
        ((CardImageBase) ((WallpaperFeedView.FeedViewHolder) list.findViewHolderForAdapterPosition(other)).getBinding()).thumbnail.performClick();
        pager = Robolectric.buildActivity(WallpaperDetailPagerActivity.class, WallpaperTabScreenTest.next(WallpaperDetailPagerActivity.class.getName())).setup().get();
        shown = (WallpaperPreviewItemView) pager.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        shown.performClick();
        for (int i = 0; i < 250 && !shown.isImageLoaded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shown.performClick();
        cropRestoreAndSet(shadowOf(pager).getNextStartedActivity(), fragment.wallpaperFeedView.getWallpaperDataBeans().get(other).wallpaperName);

        // Restore on a photo picked through Mine's "Local" tile still shows it whole.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(store).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Bitmap blue = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(store).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        WallpaperCropperActivity cropper = crop(shadowOf(store).getNextStartedActivityForResult().intent);
        cropper.findViewById(R.id.ib_preview).performClick();
        assertEquals(Color.BLUE, shownColour(cropper));
    }

    /** The set screen's Crop; the cropper, once its picture is shown. */
    private static WallpaperCropperActivity crop(Intent toSet) throws InterruptedException {
        WallpaperSetActivity setScreen = Robolectric.buildActivity(WallpaperSetActivity.class, toSet).setup().get();
        setScreen.findViewById(R.id.crop_button).performClick();
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class,
                shadowOf(setScreen).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 250 && ((CropImageView) cropper.findViewById(R.id.cropView)).getCroppedBitmap() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return cropper;
    }

    /** The cropper's Restore shows the red wallpaper again; Set on the home screen sets it and keeps it in Mine. */
    private static void cropRestoreAndSet(Intent toSet, String name) throws InterruptedException {
        WallpaperCropperActivity cropper = crop(toSet);
        cropper.findViewById(R.id.ib_preview).performClick();
        assertEquals(Color.RED, shownColour(cropper));
        cropper.findViewById(R.id.v_setwallpaper).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        View busy = cropper.findViewById(R.id.progressBar1);
        for (int i = 0; i < 250 && busy.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(AppInit.wallpaperDir, name + ".jpg").length() > 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(cropper)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /** The feed's card of the named wallpaper, laid out. */
    private static CardImageBase card(WallpaperFragment fragment, String name) {
        RecyclerView list = fragment.wallpaperFeedView.binding.recyclerView;
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        int at = 0;
        while (!fragment.wallpaperFeedView.getWallpaperDataBeans().get(at).wallpaperName.equals(name)) {
            at++;
        }
        return (CardImageBase) ((WallpaperFeedView.FeedViewHolder) list.findViewHolderForAdapterPosition(at)).getBinding();
    }

    /** Two colours told apart at a glance: a channel differs by more than a quarter of its range. */
    private static boolean apart(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) > 64 || Math.abs(Color.green(a) - Color.green(b)) > 64
                || Math.abs(Color.blue(a) - Color.blue(b)) > 64;
    }

    /** The colour in the middle of the image's picture as drawn. */
    private static int centre(android.widget.ImageView image) {
        android.graphics.drawable.Drawable heart = image.getDrawable();
        Bitmap shot = Bitmap.createBitmap(heart.getIntrinsicWidth(), heart.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        heart.setBounds(0, 0, shot.getWidth(), shot.getHeight());
        heart.draw(new Canvas(shot));
        return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
    }

    /** The colour in the middle of the cropper's picture as drawn. */
    private static int shownColour(WallpaperCropperActivity cropper) {
        View picture = cropper.findViewById(R.id.cropView);
        Bitmap shot = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(shot));
        return pure(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }

    /** The opaque colour of full or no red, green and blue nearest a JPEG's colour. */
    private static int pure(int colour) {
        return Color.rgb(Color.red(colour) / 128 * 255, Color.green(colour) / 128 * 255, Color.blue(colour) / 128 * 255);
    }

    /** A finger's swipe by dx across the middle of the view's part on the screen, then the scrolls settle. */
    private static void swipe(Activity activity, View over, float dx) {
        Rect shown = new Rect();
        over.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The strip's preview nearest the middle. */
    private static int centred(RecyclerView strip) {
        int best = -1;
        float nearest = Float.MAX_VALUE;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            float off = Math.abs(child.getX() + child.getWidth() / 2f - strip.getWidth() / 2f);
            if (child instanceof WallpaperPreviewItemView && off < nearest) {
                nearest = off;
                best = strip.getChildAdapterPosition(child);
            }
        }
        return best;
    }
}
