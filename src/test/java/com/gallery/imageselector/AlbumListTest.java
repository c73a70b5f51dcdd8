/*
 * Two tests drive ImageSelectorActivity against the nested provider, which is registered under
 * MediaStore.AUTHORITY and returns the same three pictures for every query. The first test waits
 * for the album list's adapter and expects three albums and three pictures. It then lays the list
 * out and clicks its second row, expecting only the screenshot to remain. The second test waits
 * until the photo grid holds three items, picks the first photo, taps its check mark and confirms,
 * then expects exactly one path in the result intent. Both tests pump the main looper between
 * short sleeps, because the data is not there yet when setup returns.
 */
package com.gallery.imageselector;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The picker lists the device's albums; picking one shows only that album's pictures. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {

    /**
     * Ignores the uri, selection, args and order, and builds its columns from the caller's
     * projection. MatrixCursor.addRow throws unless the row length matches the column count, so
     * the picker must ask for exactly four columns. Values are positional: row i holds path,
     * "p"+i, 100+i and i+1. For example, row 2 is c.png, "p2", 102, 3, so c.png carries the
     * largest third value.
     */
    public static final class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            String[] paths = {"/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg", "/sdcard/Pictures/Screenshots/c.png"};
            for (int i = 0; i < paths.length; i++) {
                rows.addRow(new Object[]{paths[i], "p" + i, 100L + i, (long) i + 1});
            }
            return rows;
        }

        /**
         * The remaining overrides only satisfy ContentProvider's abstract methods; the tests rely
         * on query alone.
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

    @Test
    public void pickingAnAlbumShowsItsPictures() {
        // This must run before the activity is built so that the activity's media query reaches
        // Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        RecyclerView albums = picker.findViewById(R.id.album_list);
        // The deadline is ten seconds on the uptime clock. Each pass idles the main looper and
        // sleeps 20 ms, so work posted back to the main thread gets to run.
        long end = SystemClock.uptimeMillis() + 10000;
        while (albums.getAdapter() == null && SystemClock.uptimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The test method declares no checked exceptions, so an interruption becomes a
                // test failure.
                throw new AssertionError(e);
            }
        }
        // "All pictures", Camera and Screenshots
        assertEquals(3, albums.getAdapter().getItemCount());
        // Before any album is picked, the picture adapter holds all three pictures.
        assertEquals(3, picker.adapter.getItemCount());

        // Newest first: the Screenshots album comes before Camera
        albums.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        // Without measure and layout, the RecyclerView creates no children, and getChildAt(1)
        // would return null.
        albums.layout(0, 0, 400, 600);
        // Index 0 is the "All pictures" row, so index 1 is the first real album.
        albums.getChildAt(1).performClick();
        assertEquals(1, picker.adapter.getItemCount());
        assertEquals("/sdcard/Pictures/Screenshots/c.png", picker.adapter.getImages().get(0).getPath());
    }

    @Test
    public void tappingAPickedPhotosCheckMarkPicksItOnce() throws InterruptedException {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        RecyclerView photos = picker.findViewById(R.id.image_list);
        // Polls at most 500 times at 20 ms each, about ten seconds, and stops early once three
        // photos are listed. The adapter is read on the first pass, so it must already be set when
        // setup returns.
        for (int i = 0; i < 500 && photos.getAdapter().getItemCount() < 3; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Raw ints are read as MeasureSpecs with UNSPECIFIED mode, since the mode bits are zero,
        // and sizes 1080 and 1920; the layout call then fixes the bounds.
        photos.measure(1080, 1920);
        photos.layout(0, 0, 1080, 1920);
        photos.getChildAt(0).performClick();
        // The picked photo's check mark is tapped, then the pick is confirmed.
        photos.getChildAt(0).findViewById(R.id.lay_select_container).performClick();
        // The result must hold one path, so tapping the check mark after the cell click must not
        // add the photo a second time.
        picker.findViewById(R.id.confirm_button).performClick();
        assertEquals(1, Shadows.shadowOf(picker).getResultIntent()
                .getStringArrayListExtra(ImageSelectorActivity.SELECT_RESULT).size());
    }
}
