/*
 * Checks that each full-screen activity reached from the launcher paints its own ground over its
 * whole window. The single test walks a user's path: the live-wallpaper home's tiles, the App
 * Library's menu, then the widgets tab on an empty page. Each screen it reaches is built from the
 * intent that started it and passed to open, which lets pending work settle and then calls
 * assertCovers. The order is needed, because later screens are only reachable from earlier ones:
 * the photo frame must be picked and placed before its crop screen can be reached.
 */
package widgetjobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.liveeffectlib.LiveHomePath;
import com.liveeffectlib.cyvoto.CyvoToActivity;
import com.liveeffectlib.edit.EditActivity;
import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.widget.clock.ClockSettingActivity;
import com.model.creative.widget.freestyle.FreeStyleSelectStyleActivity;
import com.model.creative.widget.freestyle.FreeStyleSettingActivity;
import com.model.creative.widget.rahmen.CropPhotoActivity;
import com.model.creative.widget.rahmen.RahmenWidgetView;
import com.model.creative.widget.rahmen.SelectPhotoHideActivity;
import com.model.creative.widget.rahmen.SelectRahmenActivity;
import com.welrovan.select.activities.SelectAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.wallpaper.ui.LiveWallpaperHomeActivity;
import applibrarytest.AppLibraryPageJobTest;
import storetabstest.WallpaperTabScreenTest;

/**
 * The full screens opened from the launcher (the live-wallpaper home's DIY editor and photo motion,
 * the App Library's app picker, the widget set-up screens, the photo frame's crop screen) draw a
 * ground of their own: drawn over magenta, (almost) none of it shows through their body, as none of
 * the wallpaper would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreensGroundTest {

    /**
     * Renders the decor view over a bitmap filled with opaque magenta and counts pixels still
     * exactly that colour; Bitmap.createBitmap throws on a zero size, so the window must already
     * be laid out.
     */
    public static void assertCovers(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Any pixel the view tree draws, even translucently, changes this value, so only untouched
        // pixels keep it.
        shot.eraseColor(0xFFFF00FF);
        decor.draw(new Canvas(shot));
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        int magenta = 0;
        for (int p : pixels) if (p == 0xFFFF00FF) magenta++;
        // Integer division sets the limit below 2%: a 720x1280 decor has 921600 pixels, so it may
        // keep at most 18431 magenta ones; the message names the screen and its count.
        assertTrue(screen.getClass().getSimpleName() + ": " + magenta + " of " + pixels.length, magenta < pixels.length / 50);
    }

    /**
     * Builds the activity through its full start-up with the given intent and returns it, so the
     * caller can keep tapping inside it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        // Pending work runs before drawing, so content loaded after start-up is part of the
        // checked frame.
        LiveHomePath.idle();
        assertCovers(opened);
        return opened;
    }

    @Test
    public void fullScreensFromTheLauncherCoverTheWallpaper() throws Exception {
        // An empty second page, where the widgets have room.
        ContentValues screen = new ContentValues();
        // Screen id 7 is written before anything opens, so the launcher loads it as an empty page
        // for the widgets later.
        screen.put("_id", 7L);
        screen.put("screenRank", 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        LiveWallpaperHomeActivity home = LiveHomePath.open();
        open(EditActivity.class, LiveHomePath.tap(home, 1, EditActivity.class));
        open(CyvoToActivity.class, LiveHomePath.tap(home, 32, CyvoToActivity.class));

        // The App Library (open on the launcher) menu's "hide apps" opens the app picker.
        Launcher launcher = LiveHomePath.launcher;
        // The number is passed as it stands; the menu starts the app picker for result, and that
        // recorded intent builds the picker.
        AppLibraryPageJobTest.menu(launcher, launcher.libraryLayout.findViewById(R.id.library_more), 201);
        open(SelectAppsActivity.class, shadowOf(launcher).getNextStartedActivityForResult().intent);
        // The launcher leaves the library before the workspace page is changed below.
        launcher.onBackPressed();
        LiveHomePath.idle();

        // On the empty page, the widgets tab's clock, photo frame and free style open their set-up screens.
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(7L));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Clock");
        open(ClockSettingActivity.class, LiveHomePath.next(launcher, ClockSettingActivity.class));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Photo frame");
        SelectRahmenActivity frames = open(SelectRahmenActivity.class, LiveHomePath.next(launcher, SelectRahmenActivity.class));
        // A frame picked, the frame on the page tapped and a photo picked: the crop screen.
        GridView grid = frames.findViewById(R.id.frameGridView);
        // A fresh item view for position 0 is clicked, picking the first frame; the idle lets the
        // frame widget appear on screen 7.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        LiveHomePath.idle();
        // Tapping the placed frame on screen 7 starts the photo picker whose intent follows.
        WallpaperTabScreenTest.find(launcher.getWorkspace().getScreenWithId(7L), RahmenWidgetView.class).performClick();
        // The picker is built without the cover check; it only relays the picked photo.
        SelectPhotoHideActivity pick = Robolectric.buildActivity(SelectPhotoHideActivity.class, LiveHomePath.next(launcher, SelectPhotoHideActivity.class)).setup().get();
        // A real 40x40 PNG gives the returned file URI a decodable image for the crop screen.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker's own for-result request with RESULT_OK and the photo's file URI,
        // which leads on to the crop screen.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        open(CropPhotoActivity.class, LiveHomePath.next(pick, CropPhotoActivity.class));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Free style");
        FreeStyleSelectStyleActivity select = open(FreeStyleSelectStyleActivity.class, LiveHomePath.next(launcher, FreeStyleSelectStyleActivity.class));
        // The second shape starts the settings screen for result, as in the free-style flow.
        select.findViewById(R.id.select_shape_layout2).performClick();
        open(FreeStyleSettingActivity.class, shadowOf(select).getNextStartedActivityForResult().intent);
    }
}
