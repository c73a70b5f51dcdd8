package com.welrovan.theme.store.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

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
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.databinding2.CardImageBase;
import storetabstest.LiveTabPath;
import storetabstest.WallpaperTabScreenTest;

/**
 * Launcher → settings → icon theme → the store's wallpaper tab: a wallpaper tapped opens its detail
 * pager, and its loaded preview → Crop the cropper, here with a wide (1600 x 900) picture. Both draw
 * a ground of their own: drawn over magenta and over green, (almost) no pixel differs, as the home
 * wallpaper behind would not show. On the cropper's black ground the unchecked "Vertical" shows its
 * ring. Another wallpaper shaped like the screen (1080 x 1920), white at top and bottom, fills the
 * cropper: its "Cancel" and "Vertical" still read over the white.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperDetailCropGroundTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void detailPagerAndCropperCoverTheWallpaper() throws Exception {
        Bitmap wide = Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        wide.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        LiveTabPath.serve(server, "/dune.jpg", jpg.toByteArray());
        Bitmap tall = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.WHITE);
        Canvas middle = new Canvas(tall);
        middle.clipRect(0, 640, 1080, 1280);
        middle.drawColor(Color.RED);
        jpg.reset();
        tall.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        LiveTabPath.serve(server, "/snow.jpg", jpg.toByteArray());
        LiveTabPath.serve(server, "/wallpapers", ("{\"wallpapers\":[{\"name\":\"Dune\",\"uri\":\"" + base + "/dune.jpg\","
                + "\"thumb_uri\":\"http://127.0.0.1:9/dune.png\",\"category_name\":\"Nature\",\"like_num\":5,"
                + "\"is_latest\":true,\"category_index\":1},{\"name\":\"Ruby\",\"uri\":\"" + base + "/dune.jpg\","
                + "\"thumb_uri\":\"http://127.0.0.1:9/ruby.png\",\"category_name\":\"Prime\",\"like_num\":2,"
                + "\"is_latest\":true,\"category_index\":2},{\"name\":\"Snow\",\"uri\":\"" + base + "/snow.jpg\","
                + "\"thumb_uri\":\"http://127.0.0.1:9/snow.png\",\"category_name\":\"Nature\",\"like_num\":1,"
                + "\"is_latest\":true,\"category_index\":1}]}").getBytes(StandardCharsets.UTF_8));
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("wallpaper_cfg_url", base + "/wallpapers").commit();

        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        store.findViewById(R.id.radio_button_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request;
        do {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!WpaperConfigService.class.getName().equals(request.getComponent().getClassName()));
        Method handle = WpaperConfigService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildService(WpaperConfigService.class, request).create().get(), request);
        WallpaperFeedView feedView = ((WallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("WALLPAPER")).wallpaperFeedView;
        RecyclerView feed = feedView.binding.recyclerView;
        for (int i = 0; i < 250 && feed.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        feed.measure(1080, 1920);
        feed.layout(0, 0, 1080, 1920);

        // Dune (not prime) tapped (the first tap asks an unpaid user for a rating): its detail pager.
        int dune = 0;
        while (!feedView.getWallpaperDataBeans().get(dune).wallpaperName.equals("Dune")) dune++;
        View thumbnail = ((CardImageBase) ((WallpaperFeedView.FeedViewHolder) feed
                .findViewHolderForAdapterPosition(dune)).getBinding()).thumbnail;
        thumbnail.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        thumbnail.performClick();
        WallpaperDetailPagerActivity pager = Robolectric.buildActivity(WallpaperDetailPagerActivity.class,
                WallpaperTabScreenTest.next(WallpaperDetailPagerActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpaque(pager);

        // Its preview loaded and tapped: the set screen, whose Crop opens the cropper on the wide picture.
        WallpaperCropperActivity cropper = crop(pager);
        // The wide picture is shown, a band of screen left above and below it.
        assertNotNull(((CropImageView) cropper.findViewById(R.id.cropView)).getCroppedBitmap());
        assertOpaque(cropper);
        // The unchecked "Vertical" shows a light ring on the black ground, the checked "Horizontal" a
        // dot inside its ring as well.
        Bitmap shot = shot(cropper);
        RadioButton vertical = cropper.findViewById(R.id.portrait_radio);
        RadioButton horizontal = cropper.findViewById(R.id.landscape_radio);
        assertTrue(!vertical.isChecked() && horizontal.isChecked());
        int[] ring = spread(shot, vertical, 0, vertical.getCompoundPaddingLeft());
        assertTrue("unchecked ring " + ring[0] + ".." + ring[1], ring[1] > 160);
        assertTrue(dot(shot, horizontal) - dot(shot, vertical) > 100);

        // Snow, shaped like the screen and white at top and bottom, fills the cropper: "Cancel" and
        // "Vertical" (checked) read over the white, light text on a darker ground.
        cropper.finish();
        int snow = 0;
        while (!feedView.getWallpaperDataBeans().get(snow).wallpaperName.equals("Snow")) snow++;
        ((CardImageBase) ((WallpaperFeedView.FeedViewHolder) feed.findViewHolderForAdapterPosition(snow)).getBinding())
                .thumbnail.performClick();
        cropper = crop(Robolectric.buildActivity(WallpaperDetailPagerActivity.class,
                WallpaperTabScreenTest.next(WallpaperDetailPagerActivity.class.getName())).setup().get());
        shot = shot(cropper);
        vertical = cropper.findViewById(R.id.portrait_radio);
        assertTrue(vertical.isChecked());
        View cancel = cropper.findViewById(R.id.iv_close);
        int[] label = spread(shot, cancel, 0, cancel.getWidth());
        assertTrue("Cancel " + label[0] + ".." + label[1], label[1] - label[0] > 100);
        label = spread(shot, vertical, vertical.getCompoundPaddingLeft(), vertical.getWidth());
        assertTrue("Vertical " + label[0] + ".." + label[1], label[1] - label[0] > 100);
    }

    /** The loaded preview tapped: the set screen, whose Crop opens the cropper. */
    private static WallpaperCropperActivity crop(WallpaperDetailPagerActivity pager) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperPreviewItemView shown = (WallpaperPreviewItemView) pager.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        shown.performClick();
        for (int i = 0; i < 250 && !shown.isImageLoaded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shown.performClick();
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class, shadowOf(pager).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.crop_button).performClick();
        Intent crop = shadowOf(set).getNextStartedActivity();
        assertEquals(WallpaperCropperActivity.class.getName(), crop.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperCropperActivity.class, crop).setup().get();
    }

    /** The window drawn. */
    private static Bitmap shot(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        return shot;
    }

    /** The grey (0..255) drawn at the middle of this button's ring. */
    private static int dot(Bitmap shot, RadioButton button) {
        int[] at = new int[2];
        button.getLocationInWindow(at);
        int c = shot.getPixel(at[0] + button.getCompoundPaddingLeft() / 2, at[1] + button.getHeight() / 2);
        return (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
    }

    /** The darkest and the lightest grey (0..255) drawn in this view's columns from..to. */
    private static int[] spread(Bitmap shot, View view, int from, int to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] range = {255, 0};
        for (int x = at[0] + from; x < at[0] + to; x++) {
            for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
                int c = shot.getPixel(x, y);
                int grey = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
                range[0] = Math.min(range[0], grey);
                range[1] = Math.max(range[1], grey);
            }
        }
        return range;
    }

    /** The window drawn once over magenta, once over green: (almost) no pixel differs. */
    private static void assertOpaque(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        int[][] pixels = new int[2][decor.getWidth() * decor.getHeight()];
        int[] grounds = {Color.MAGENTA, Color.GREEN};
        for (int i = 0; i < 2; i++) {
            Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            shot.eraseColor(grounds[i]);
            decor.draw(new Canvas(shot));
            shot.getPixels(pixels[i], 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        }
        int differ = 0;
        for (int p = 0; p < pixels[0].length; p++) if (pixels[0][p] != pixels[1][p]) differ++;
        assertTrue(screen.getClass().getSimpleName() + ": " + differ + " of " + pixels[0].length, differ < pixels[0].length / 50);
    }
}
