/*
 * Drives OnlineWallpaperGridAdapter.getView with hand-built rows and a loopback HTTP server that
 * serves a small PNG. The tests read the thumbnail's AsyncTask from the image view's tag and wait
 * on it with waitFor. waitFor pumps the main looper so the task's posted results are delivered.
 * One test checks that a late download leaves a recycled row alone; the other checks that a failed
 * one shows a toast.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import app.model2.WallpaperDataBean;

/** The online wallpaper grid's thumbnails: a recycled row view, and a download that fails. */
@RunWith(RobolectricTestRunner.class)
public class OnlineWallpaperGridAdapterTest {

    @Test
    public void aRecycledRowKeepsItsCachedThumbnailWhenTheEarlierDownloadEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Row b's thumbnail is already on disk as an 8x8 PNG, while the server sends a 4x4 one, so
        // the two bitmaps are different objects.
        File thumb = new File(app.getCacheDir(), "b_thumb.png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            WallpaperDataBean a = new WallpaperDataBean();
            a.thumbUri = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            WallpaperDataBean b = new WallpaperDataBean();
            // b's URL uses port 1, which the other test relies on to fail, so b's picture can only
            // come from thumbPath.
            b.thumbUri = "http://127.0.0.1:1/b.png";
            b.thumbPath = thumb.getPath();
            OnlineWallpaperGridAdapter adapter = new OnlineWallpaperGridAdapter(app, new ArrayList<>(Arrays.asList(a, b)));
            FrameLayout parent = new FrameLayout(app);

            // row b once, which caches its thumbnail; then one row view first for a (downloading), then for b
            adapter.getView(1, row(app), parent);
            FrameLayout recycled = row(app);
            adapter.getView(0, recycled, parent);
            // Read before rebinding, while the tag still holds a's running download; waitFor must
            // outlast that task.
            AsyncTask download = (AsyncTask) image(recycled).getTag();
            adapter.getView(1, recycled, parent);
            // This is the bitmap shown for b right after the rebind. After a's download ends, the
            // same object must still be shown, so a's late result for position 0 did not replace
            // it.
            Bitmap shown = ((BitmapDrawable) image(recycled).getDrawable()).getBitmap();
            waitFor(download);
            assertSame(shown, ((BitmapDrawable) image(recycled).getDrawable()).getBitmap());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedDownloadTellsTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperDataBean a = new WallpaperDataBean();
        a.thumbUri = "http://127.0.0.1:1/a.png";
        OnlineWallpaperGridAdapter adapter = new OnlineWallpaperGridAdapter(app, new ArrayList<>(Arrays.asList(a)));
        FrameLayout row = row(app);
        adapter.getView(0, row, new FrameLayout(app));
        // Waits for the failing task to finish; waitFor's last idle delivers what it posted,
        // including the toast.
        waitFor((AsyncTask) image(row).getTag());
        // ShadowToast keeps the latest toast's text, which must equal the string resource with
        // that id.
        assertEquals(app.getString(2131887081), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls up to 200 times with 20 ms sleeps, about 4 seconds, idling the main looper each round.
     * If the task never finishes, it just returns and the next assertion fails. The final idle
     * runs anything posted as the task ended.
     */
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
        // The row is passed to getView as its recycled view; the test relies on the adapter
        // finding the image by this id.
        image.setId(2131364103);
        row.addView(image);
        return row;
    }

    private static ImageView image(FrameLayout row) {
        // The image is the row's only child.
        return (ImageView) row.getChildAt(0);
    }
}
