package storejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.MineWallpaperView;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.fragment.ThemeDetailFragment;

/**
 * The mine tab's wallpaper page: the "local" tile picks a picture of the phone, which opens in the
 * set screen and is set there on the home screen only, then kept in the page's list (a second one
 * too, while the store stays open); the "other" tile offers the system's wallpaper choosers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineLocalWallpaperTest {

    @Test
    public void localTilePicksAPictureSetOnHomeAndOtherOpensTheChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KKStoreTabHostActivity.start("MINE", app, false, 1);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        RecyclerView list = (RecyclerView) ((MineWallpaperView) mine.getPages().get(1)).getChildAt(0);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File file = new File(app.getCacheDir(), "local.jpg");
        Bitmap bitmap = Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picture = Uri.fromFile(file);
        shadowOf(store).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult set = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(WallpaperSetActivity.class.getName(), set.intent.getComponent().getClassName());
        assertEquals(picture, set.intent.getData());

        setOnHome(set.intent);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertEquals(60, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        // The picture set is kept among the mine wallpapers, which the page lists on return.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chooser = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Several pictures picked at once come back as clip data: the first opens in the set screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        pick = shadowOf(store).getNextStartedActivityForResult();
        File file2 = new File(app.getCacheDir(), "local2.jpg");
        java.nio.file.Files.copy(file.toPath(), file2.toPath());
        Uri picture2 = Uri.fromFile(file2);
        ClipData several = ClipData.newRawUri("data", picture2);
        several.addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/2")));
        Intent clip = new Intent();
        clip.setClipData(several);
        shadowOf(store).receiveResult(pick.intent, Activity.RESULT_OK, clip);
        set = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(picture2, set.intent.getData());
        // A second picture set while the store stays open joins the first in the list.
        setOnHome(set.intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** Once the picture is loaded, "set" offers home, lock or both; home sets the home screen only. */
    private static void setOnHome(Intent intent) throws Exception {
        WallpaperSetActivity setScreen = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 150 && ShadowDialog.getLatestDialog() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            setScreen.findViewById(R.id.v_setwallpaper).performClick();
            Thread.sleep(20);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        for (int i = 0; i < 150 && !setScreen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
