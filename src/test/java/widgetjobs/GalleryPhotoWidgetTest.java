/*
 * Checks the photo widget and the gallery widget on their own workspace pages, backed by a fake
 * media store that holds one camera photo. The test writes that file, points Media at it and
 * registers Media for the media store before the launcher starts, and grants read permission at
 * the same stage. It then drops one widget on screen 7 and the other on screen 8. The photo widget
 * is read after the clock is advanced; the gallery widget is read after a chooser result is
 * returned. Either widget, once tapped, must open the same file through the launcher's file
 * provider.
 */
package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.GalleryWidget;
import app.widget.PhotoWidget;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PendingAddKKWidgetInfo;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The photo widget (8100) shows the camera's photos as a slideshow; the gallery widget (8099) shows the image the user picks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPhotoWidgetTest {

    /** The media store, holding the one photo the test wrote. */
    public static final class Media extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query answers with it.
         */
        static String path;

        /**
         * Returning true marks the provider as ready for use.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            rows.addRow(new Object[]{path});
            return rows;
        }

        /**
         * The write and type methods do nothing; the widgets only read.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The worker looper runs first, so results it posts to the main thread are handled in the
     * second step.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, parent before children: returns the first match in child order, or null when
     * none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void photoSlideshowAndPickedGalleryImage() throws Exception {
        // The file name without its extension is the title checked below.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8-pixel width makes the decoded bitmap traceable to this file in the gallery
            // check.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.path = photo.getPath();
        // Under MediaStore.AUTHORITY, media-store queries from the widgets reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Both the newer image permission and the older storage permission are granted, so either
        // check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        // Screens 7 and 8 use their ids as ranks; each widget gets its own page, so find on a page
        // cannot match the other widget.
        for (long screen = 7; screen <= 8; screen++) {
            ContentValues values = new ContentValues();
            values.put("_id", screen);
            values.put("screenRank", (int) screen);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, values);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // Both widgets are 2x2 at cell 0,0 of their screen; the extra argument is passed as it
        // stands.
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_PHOTO, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 0}, new int[]{2, 2});
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_GALLERY, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 8L, new int[]{0, 0}, new int[]{2, 2});
        idle();

        PhotoWidget photos = find(launcher.getWorkspace().getScreenWithId(7L), PhotoWidget.class);
        assertNotNull(photos);
        // Runs main-thread work due within 1.6 seconds, so the slideshow has shown a photo before
        // its title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("beach", ((TextView) photos.findViewById(R.id.photo_title)).getText().toString());
        assertNotNull(((ImageView) photos.findViewById(R.id.photo)).getDrawable());
        // A tap on the shown photo hands it to a viewer through the launcher's file provider.
        photos.findViewById(R.id.photo).performClick();
        assertViewerOpened(shadowOf(launcher).getNextStartedActivity());

        GalleryWidget gallery = find(launcher.getWorkspace().getScreenWithId(8L), GalleryWidget.class);
        assertNotNull(gallery);
        ImageView image = gallery.findViewById(R.id.photos_card_image_thumbnail);
        image.performClick();
        // The thumbnail tap starts a chooser for result rather than opening a viewer.
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The returned media URI is resolved through Media to the written file, which the width
        // check of 8 confirms.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        idle();
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Once an image is set, a tap opens a viewer instead of the chooser.
        image.performClick();
        assertViewerOpened(shadowOf(launcher).getNextStartedActivity());
    }

    /**
     * The intent must be ACTION_VIEW with a content URI on the launcher's file-provider authority
     * whose path ends with the camera file. It must also carry the read grant, since the viewer
     * cannot read the file without it.
     */
    private static void assertViewerOpened(Intent view) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.model.creative.launcher.fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/DCIM/Camera/beach.png"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
