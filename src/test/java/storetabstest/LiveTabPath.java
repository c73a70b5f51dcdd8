package storetabstest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.liveeffectlib.preview.PreviewActivity;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.view.LiveWallpaperFeedView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.databinding2.ThemeLatestViewItemBinding;
import app.fragment.LiveWallpaperFragment;

/**
 * The live wallpapers' config server on loopback (the store's setting points at it) with the files a test makes,
 * and the user's way from the launcher to the store's live tab and a wallpaper's preview.
 */
public final class LiveTabPath {
    public static final ArrayList<String> asked = new ArrayList<>();

    /** Serves the config of these wallpapers (its "data" entries, $ standing for the server) and the files (path, bytes, ...). */
    public static HttpServer serve(String wallpapers, Object... files) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve(server, "/livewpcfg", ("{\"wallpaper_cfg\":\"" + base + "/cfg\"}").getBytes(StandardCharsets.UTF_8));
        serve(server, "/cfg", ("{\"version\":1,\"data\":[" + wallpapers.replace("$", base)
                + "],\"category_list\":[{\"category_name\":\"Sky\"}]}").getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < files.length; i += 2) {
            serve(server, (String) files[i], (byte[]) files[i + 1]);
        }
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("live_wallpaper_cfg_url", base + "/livewpcfg").commit();
        return server;
    }

    /** Serves these bytes at this path, noting each ask in {@link #asked}. */
    public static void serve(HttpServer server, String path, byte[] body) {
        server.createContext(path, exchange -> {
            synchronized (asked) {
                asked.add(path);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** A .zip of these entries (name, bytes or text, ...). */
    public static byte[] zip(Object... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                Object body = entries[i + 1];
                out.write(body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8) : (byte[]) body);
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A 40×80 JPEG picture of one colour. */
    public static byte[] picture(int color) {
        Bitmap back = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        back.eraseColor(color);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        back.compress(Bitmap.CompressFormat.JPEG, 90, picture);
        return picture.toByteArray();
    }

    /** Launcher → settings → icon theme → the store's live tab, once its feed shows the served config. */
    public static RecyclerView openLiveTab() throws InterruptedException {
        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_live_wallpaper);
        shadowOf(Looper.getMainLooper()).idle();
        LiveWallpaperFragment tab = (LiveWallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("LIVE_WALLPAPER");
        RecyclerView feed = WallpaperTabScreenTest.find(tab.liveWallpaperFeed, RecyclerView.class);
        for (int i = 0; i < 250 && feed.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        feed.measure(1080, 1920);
        feed.layout(0, 0, 1080, 1920);
        return feed;
    }

    /** Taps the wallpaper's picture in the live tab and opens the preview it asks for. */
    public static PreviewActivity preview(RecyclerView feed, String name) {
        for (int i = 0; i < feed.getAdapter().getItemCount() - 1; i++) {
            ThemeLatestViewItemBinding cell = (ThemeLatestViewItemBinding)
                    ((LiveWallpaperFeedView.WallpaperViewHolder) feed.findViewHolderForAdapterPosition(i)).getBinding();
            if (name.contentEquals(cell.titleView.getText())) {
                cell.previewImage.performClick();
                Intent open = WallpaperTabScreenTest.next(PreviewActivity.class.getName());
                return Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
            }
        }
        throw new AssertionError("no wallpaper " + name);
    }

    /** Until the download is unpacked (the archive is gone) and its end is told on the main thread. */
    public static void waitFor(File unpacked, String name) throws InterruptedException {
        File archive = new File(unpacked.getParentFile(), name + ".zip");
        for (int i = 0; i < 250 && !(unpacked.exists() && !archive.exists()); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
