package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.model2.WallpaperDataBean;

/** The online wallpaper grid's thumbnails: a download that fails. */
@RunWith(RobolectricTestRunner.class)
public class OnlineWallpaperGridAdapterTest {

    @Test
    public void aFailedDownloadTellsTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperDataBean a = new WallpaperDataBean();
        a.thumbUri = "http://127.0.0.1:1/a.png";
        OnlineWallpaperGridAdapter adapter = new OnlineWallpaperGridAdapter(app, new ArrayList<>(Arrays.asList(a)));
        FrameLayout row = row(app);
        adapter.getView(0, row, new FrameLayout(app));
        waitFor((AsyncTask) image(row).getTag());
        assertEquals(app.getString(2131887081), ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(AsyncTask task) throws InterruptedException {
        for (int i = 0; i < 200 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FrameLayout row(Application app) {
        FrameLayout row = new FrameLayout(app);
        ImageView image = new ImageView(app);
        image.setId(2131364103);
        row.addView(image);
        return row;
    }

    private static ImageView image(FrameLayout row) {
        return (ImageView) row.getChildAt(0);
    }
}
