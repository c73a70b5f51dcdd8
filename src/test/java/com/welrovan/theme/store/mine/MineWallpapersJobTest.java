/*
 * Drives the store's mine tab under Robolectric. It writes one wallpaper file into the app's
 * wallpaper folder, starts the store host on its mine tab and checks the list on the wallpaper
 * page. A click on the wallpaper's row must start the set screen with the file's URI. A long
 * press, then the dialog's positive button, must delete the file and shrink the list. The file has
 * to exist before the activity is set up, since the page lists what is in the folder then.
 */
package com.welrovan.theme.store.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.MineWallpaperView;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.fragment.ThemeDetailFragment;
import app.util.AppInit;

/**
 * The store's mine tab, on its wallpaper page, lists the downloaded wallpapers after the two
 * picker tiles; a tap opens the wallpaper in the set screen, and a long press deletes the chosen
 * file after the confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MineWallpapersJobTest {
    @Test
    public void mineWallpaperPageOpensAndDeletesTheChosenWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(AppInit.wallpaperDir);
        // The folder may be left from an earlier run; mkdirs is only tried when it is missing, so
        // the assertion passes either way as long as a directory ends up there.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File sea = new File(dir, "Sea.jpg");
        try (FileOutputStream out = new FileOutputStream(sea)) {
            // Three bytes are enough: the test checks only that the file is listed, opened by its
            // URI and then gone.
            out.write(new byte[]{1, 2, 3});
        }

        // start launches the host through the application; the shadow's next started intent is
        // then built into a real activity, so the host sees the extras that start put in it.
        KKStoreTabHostActivity.start("MINE", app, false, 1);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the posted fragment transactions so that findFragmentByTag can find the mine
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        MineWallpaperView page = (MineWallpaperView) mine.getPages().get(1);
        RecyclerView list = (RecyclerView) page.getChildAt(0);
        // A RecyclerView in a test has no window to lay it out; measuring and laying it out at
        // 1080 x 1920 binds the rows, so findViewHolderForAdapterPosition returns holders.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The "local" and "other" tiles, then the one wallpaper.
        assertEquals(3, list.getAdapter().getItemCount());

        // Position 2 is the wallpaper, after the two tiles at 0 and 1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult set = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(WallpaperSetActivity.class.getName(), set.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(sea), set.intent.getData());

        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the list refresh that follows the deletion run before the asserts; the count falls
        // from 3 to 2, leaving only the tiles.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sea.exists());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
