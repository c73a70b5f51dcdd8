/*
 * Checks that when the icon pack in use is replaced by a new version, the App Library's tiles pick
 * up the pack's new camera icon, just as the drawer's app list does. Preferences select the
 * swipe-up gesture and the pack, the camera is registered as a launchable activity, and the pack
 * is installed and given green pictures before the launcher starts. cameraOnTile opens the library
 * with a swipe and returns the middle pixel of the camera icon on its tile. After Back closes the
 * library, the pack's pictures turn red and a replacing package-added broadcast is sent. The
 * drawer's pixel must then be red, and the tile's must match it.
 */
package applibrarytest;

import static applibrarytest.AppLibraryPageJobTest.folders;
import static applibrarytest.AppLibraryPageJobTest.swipe;
import static com.welrovan.theme.store.themes.apply.IconPackUpdateTest.packPictures;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The icon pack in use is updated: the App Library's tiles, opened before, show the pack's new icons as the drawer does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLibraryIconPackUpdateTest {

    /**
     * The component used to register the camera and to find its tile slot and its drawer entry.
     */
    private static final ComponentName CAMERA = new ComponentName("com.android.camera", "com.android.camera.Camera");

    /** The App Library opened with a swipe up: the middle pixel of the camera's icon on its tile. */
    private static int cameraOnTile(Launcher launcher) throws Exception {
        Workspace workspace = launcher.getWorkspace();
        int[] loc = new int[2];
        workspace.getLocationInWindow(loc);
        // dy -1 flings upwards from the workspace's centre, the gesture the swipe-up preference
        // maps to the library.
        swipe(launcher, loc[0] + workspace.getWidth() / 2f, loc[1] + workspace.getHeight() / 2f, -1);
        RecyclerView folders = folders(launcher);
        // Tiles handed over while the library was closed have no views until its next layout pass after it opens.
        for (int i = 0; i < 500 && folders.hasPendingAdapterUpdates(); i++) {
            // Capped at 500 rounds of 10 ms, so a library that never settles ends the wait after
            // about five seconds instead of hanging.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each group row has three icon slots; the first slot whose tag is a ShortcutInfo for the
        // camera decides the result.
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            for (int slot : new int[] {R.id.appone, R.id.apptwo, R.id.appthree}) {
                View icon = folders.findViewHolderForAdapterPosition(i).itemView.findViewById(slot);
                if (icon.getTag() instanceof ShortcutInfo && CAMERA.equals(((ShortcutInfo) icon.getTag()).intent.getComponent())) {
                    Bitmap b = ((BitmapDrawable) icon.getBackground()).getBitmap();
                    return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
                }
            }
        }
        throw new AssertionError("no camera on the tiles");
    }

    @Test
    public void theTilesShowTheUpdatedPacksIcons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Committed before the launcher is built, so it reads both values during setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_guesture_swipe_up", "17")
                .putString("pref_theme_package_name", "com.example.pack").commit();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CAMERA).nonLocalizedLabel = "Camera";
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without a MAIN/LAUNCHER filter the camera would not be listed as an app at all.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(CAMERA, filter);
        PackageInfo packInfo = new PackageInfo();
        packInfo.packageName = "com.example.pack";
        packInfo.applicationInfo = new ApplicationInfo();
        packInfo.applicationInfo.packageName = "com.example.pack";
        shadowOf(app.getPackageManager()).installPackage(packInfo);
        packPictures(Color.GREEN);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Green here shows the tiles used the pack's first pictures, so the later red can only
        // come from the update.
        assertEquals(Color.GREEN, cameraOnTile(launcher));
        // Back closes the library, so the second cameraOnTile opens it afresh with its swipe.
        launcher.onBackPressed();

        // The system replaces the pack with its new version, which draws the camera red.
        packPictures(Color.RED);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.pack"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // Two rounds, because work may hop from the worker to the main thread and back before the
        // icons settle.
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stays 0 when the camera is missing from the list, which fails the red check below.
        int drawer = 0;
        for (AppInfo info : launcher.getModel().mBgAllAppsList.data) {
            if (CAMERA.equals(info.componentName)) {
                drawer = info.iconBitmap.getPixel(info.iconBitmap.getWidth() / 2, info.iconBitmap.getHeight() / 2);
            }
        }
        assertEquals(Color.RED, drawer);
        assertEquals(drawer, cameraOnTile(launcher));
    }
}
