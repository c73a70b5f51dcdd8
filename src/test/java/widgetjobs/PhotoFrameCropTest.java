/*
 * Runs the photo frame widget end to end under Robolectric. It stores grid preferences, inserts
 * workspace screen 7, starts the launcher, and takes the next item id. It then picks a frame in
 * SelectRahmenActivity for that id and drops the widget on screen 7. A click on the widget starts
 * SelectPhotoHideActivity, whose open-document request is answered with a green PNG written
 * locally. The crop activity that the picker then starts is run and confirmed. The asserts check
 * the file store for the widget id, the widget's new bitmap (green at the centre, not near the
 * left edge) and that the cropper finishes.
 */
package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PendingAddKKWidgetInfo;
import com.model.creative.launcher.R;
import com.model.creative.widget.rahmen.CropPhotoActivity;
import com.model.creative.widget.rahmen.RahmenWidgetView;
import com.model.creative.widget.rahmen.SelectPhotoHideActivity;
import com.model.creative.widget.rahmen.SelectRahmenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import storage.FileCacheStore;

/** The photo frame (8087): a tap picks a photo (SelectPhotoHideActivity), CropPhotoActivity frames it and the widget shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameCropTest {

    /**
     * Drains the model's worker looper before the main looper, so work the worker posts to the
     * main thread runs within the same call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first view that is an instance of type,
     * subclasses included, or null when nothing under v matches.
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
    public void pickedPhotoIsCroppedIntoTheFrame() throws Exception {
        // Stores 4 columns and 5 rows under the grid keys before the launcher is built, so it
        // starts from these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        // Inserts screen id 7 at rank 0; the drop and the lookup below both use this id.
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // The provider's next new item id is read before the drop; the frame picker intent and the
        // file store lookup below are keyed by it.
        int widgetId = (int) LauncherAppState.getLauncherProvider().getNextNewItemId();
        SelectRahmenActivity frames = Robolectric.buildActivity(SelectRahmenActivity.class,
                new Intent().putExtra("widget_id", widgetId)).setup().get();
        GridView grid = frames.findViewById(R.id.frameGridView);
        // Simulates a click on the adapter's item at position 0 as the frame choice.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Drops the photo frame widget at cell 0,0 with a 2x2 span on screen 7 of the desktop
        // container.
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_PHOTO_FRAME, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 0}, new int[]{2, 2});
        idle();
        RahmenWidgetView view = find(launcher.getWorkspace().getScreenWithId(7L), RahmenWidgetView.class);
        assertNotNull(view);

        // The drawable is kept from before any photo, so the later assertNotSame shows it was
        // replaced.
        ImageView shown = (ImageView) view.getChildAt(0);
        android.graphics.drawable.Drawable frameOnly = shown.getDrawable();
        view.performClick();
        // The launcher's next started intent is the one the widget click fired, and building the
        // picker from it replays that intent.
        SelectPhotoHideActivity pick = Robolectric.buildActivity(SelectPhotoHideActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult open = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        // A 40x40 solid green PNG in the cache dir stands as the picked photo, which gives the
        // centre pixel check a known colour.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap picked = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picked.eraseColor(Color.GREEN);
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers that same request with RESULT_OK and the file's URI; the picker must react by
        // starting the crop activity.
        shadowOf(pick).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(pick).getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());

        // visible() attaches the window so the crop view gets laid out, and the main looper idle
        // runs posted work before the button click.
        CropPhotoActivity cropper = Robolectric.buildActivity(CropPhotoActivity.class, crop).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        cropper.findViewById(R.id.img_button).performClick();
        idle();

        assertFalse(new FileCacheStore(launcher).load(widgetId).getFiles().isEmpty());
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        assertNotSame(frameOnly, shown.getDrawable());
        // The photo shows in the frame's middle, the frame around it.
        Bitmap framed = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(Color.GREEN, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
        // x = 2 lies in the frame border at mid height, so that pixel must not be green.
        assertNotEquals(Color.GREEN, framed.getPixel(2, framed.getHeight() / 2));
        assertTrue(cropper.isFinishing());
    }
}
