/*
 * Robolectric tests of setting a store wallpaper. The first saves a picture as Sea.jpg in the
 * wallpaper directory, matching the bean's name. It then opens the set screen with that bean,
 * picks the location dialog's second entry, and polls until the activity finishes. Last, it checks
 * that the shadow wallpaper manager holds a bitmap for the lock flag alone. The second sends a
 * progress update of unknown total length and checks that the listener hears only 0.
 */
package com.welrovan.theme.store.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.welrovan.theme.store.R;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.model2.WallpaperDataBean;
import app.util.AppInit;

/**
 * A store wallpaper that is already downloaded is shown by WallpaperSetActivity and set, from the
 * location dialog, on the lock screen only.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSetTest {

    @Test
    public void downloadedWallpaperIsSetOnTheChosenScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(AppInit.wallpaperDir);
        // Passes when the directory already exists or mkdirs creates it; it fails only if neither
        // holds.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // A 24 x 48 picture, so the height of 48 checked below tells this bitmap apart from any
        // other.
        Bitmap picture = Bitmap.createBitmap(24, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Sea.jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WallpaperDataBean bean = new WallpaperDataBean();
        bean.wallpaperName = "Sea";
        bean.uri = "http://127.0.0.1:9/Sea.jpg";

        Intent intent = new Intent(app, WallpaperSetActivity.class);
        intent.putExtra(WallpaperSetActivity.EXTRA_WALLPAPER_DATA, bean);
        ActivityController<WallpaperSetActivity> controller =
                Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup();
        WallpaperSetActivity activity = controller.get();

        activity.findViewById(R.id.v_setwallpaper).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView locations = dialog.getListView();
        // The dialog offers three locations; position 1 is the one whose result, checked below, is
        // the lock screen only.
        assertEquals(3, locations.getAdapter().getCount());
        locations.performItemClick(null, 1, 1);

        // The bitmap is set on a worker thread, which then posts the finish to the main thread.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop is bounded at 100 rounds of 20 ms, about two seconds, so a finish that never
        // comes fails here rather than hanging.
        assertTrue(activity.isFinishing());
        WallpaperManager manager = WallpaperManager.getInstance(app);
        Bitmap lock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
        assertNotNull(lock);
        assertEquals(48, lock.getHeight());
        // Null for the system flag shows that the home screen was left untouched.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aDownloadOfUnknownLengthReportsNoNegativeProgress() {
        java.util.List<Integer> told = new java.util.ArrayList<>();
        // Each reported value is collected in order, so the list also counts the calls.
        app.image.ProgressManager.registerListener("http://127.0.0.1:9/Sea.jpg", told::add);
        // a chunked response: OkHttp gives its length as -1
        app.image.ProgressManager.updateProgress("http://127.0.0.1:9/Sea.jpg", 512, -1);
        // With 512 bytes of a total of -1, exactly one report of 0 arrives, never a negative
        // percentage.
        assertEquals(java.util.Arrays.asList(0), told);
    }
}
