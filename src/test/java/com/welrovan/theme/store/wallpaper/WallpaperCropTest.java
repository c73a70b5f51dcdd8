/*
 * Both tests run the wallpaper set flow under Robolectric with native graphics: a JPEG written to
 * the cache directory reaches WallpaperSetActivity as a file URI, its crop button starts
 * WallpaperCropperActivity, and the cropper's set button opens a dialog whose list entry picks
 * where the picture goes. Since the wallpaper lands only after a wait, each test polls by sleeping
 * and idling the main looper before asserting on the shadow WallpaperManager. The first test feeds
 * the set screen directly and picks the third entry; the second reaches it through the store's
 * Mine tab and a faked picker result, then picks the first entry.
 */
package com.welrovan.theme.store.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.ThemeDetailFragment;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.MineWallpaperView;
import storetabstest.WallpaperTabScreenTest;

import com.welrovan.theme.R;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A picture opened in the set screen (as the mine list opens it) goes to the cropper, whose
 * "set" sets the cropped picture on both the home and the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperCropTest {
    @Test
    public void cropperSetsTheCroppedPictureOnBothScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "picked.jpg");
        // A 60 by 120 picture, twice as tall as wide, filled red before it is compressed.
        Bitmap picture = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 JPEG into the cache file whose URI the set screen is given below.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Intent intent = new Intent(app, WallpaperSetActivity.class).setData(Uri.fromFile(file));
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
        set.findViewById(R.id.crop_button).performClick();
        // The cropper is started without a result request, so it is read from the plain
        // started-activity queue.
        Intent crop = shadowOf(set).getNextStartedActivity();
        assertEquals(WallpaperCropperActivity.class.getName(), crop.getComponent().getClassName());

        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, crop).setup().get();
        // The back and restore buttons show images; the close text, the ratio choices their names.
        assertNotNull(((ImageView) cropper.findViewById(R.id.back)).getDrawable());
        assertNotNull(((ImageView) cropper.findViewById(R.id.ib_preview)).getDrawable());
        assertEquals("Cancel", ((TextView) cropper.findViewById(R.id.iv_close)).getText().toString());
        assertEquals("Horizontal", ((TextView) cropper.findViewById(R.id.landscape_radio)).getText().toString());
        // The set button shows an AlertDialog; the next line clicks its list at position 2, the
        // entry this test expects to set both screens.
        cropper.findViewById(R.id.v_setwallpaper).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        // Up to 150 rounds of 20 ms, about 3 seconds, idling the main looper each round so posted
        // work runs; the loop ends early once the lock screen bitmap exists.
        for (int i = 0; i < 150 && shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    /** Launcher → Settings → Theme → the store's Mine › Wallpapers › Local wallpaper: a tall picture is cropped tall, as its checked "Vertical" says; set, it is listed there. */
    @Test
    public void pickedTallPictureIsCroppedTall() throws Exception {
        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_mine);
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        // Tab 1 is the page fetched as index 1 of getPages below, the MineWallpaperView.
        mine.selectTab(1);
        RecyclerView list = (RecyclerView) ((MineWallpaperView) mine.getPages().get(1)).getChildAt(0);
        // The list's first item starts a picker for a result, read on the next line.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(store).getNextStartedActivityForResult().intent;
        File file = new File(store.getCacheDir(), "tall.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands back the tall file as if the picker returned RESULT_OK, which makes the store
        // start the set screen for a result.
        shadowOf(store).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class,
                shadowOf(store).getNextStartedActivityForResult().intent).setup().get();
        set.findViewById(R.id.crop_button).performClick();
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        // The 300 by 600 picture is taller than wide, so the cropper starts with the Vertical
        // ratio checked.
        assertTrue(((RadioButton) cropper.findViewById(R.id.portrait_radio)).isChecked());
        Bitmap cropped = ((com.welrovan.cropper.CropImageView) cropper.findViewById(R.id.cropView)).getCroppedBitmap();
        assertTrue(cropped.getHeight() > cropped.getWidth());

        // Set there on the home screen, the picture joins the mine page's list on return.
        int listed = list.getAdapter().getItemCount();
        cropper.findViewById(R.id.v_setwallpaper).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The same 3-second polling, ending once the mine list gains an item.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == listed; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(listed + 1, list.getAdapter().getItemCount());
        // Set on the home screen only: the lock screen keeps its own wallpaper.
        WallpaperManager manager = WallpaperManager.getInstance(store);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }
}
