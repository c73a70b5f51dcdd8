/*
 * Starts the launcher over a workspace that holds an empty page with id 7, drops the launcher's
 * own widget kinds onto that page, and checks what each widget shows and what a tap starts.
 * startWithPage7 sets the drawer grid and inserts the page row through the content resolver before
 * the Launcher activity is built, then drains both loopers. place drops a widget at cell 0,0 with
 * a span of 4 by 2, then searches page 7 for the expected view class. The photo-frame and
 * free-style tests store the widget's settings under the value getNextNewItemId returns before the
 * drop.
 */
package com.model.creative.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.model.creative.widget.freestyle.FreeStyleWidgetView;
import com.model.creative.widget.freestyle.util.FreeStyleAppInfo;
import com.model.creative.widget.freestyle.util.FreeStylePrefs;
import com.model.creative.widget.rahmen.RahmenWidgetView;
import com.model.creative.widget.rahmen.SelectPhotoHideActivity;
import com.model.creative.widget.rahmen.SelectRahmenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;

import storage.FileCacheStore;
import widget.WidgetConfig;

/** The launcher's photo-frame (8087) and free-style (8091) widgets on the desktop, and the kinds table. */
@RunWith(RobolectricTestRunner.class)
public class OwnWidgetKindsTest {

    /**
     * Depth-first search that returns the first view of the given type, the root itself included,
     * or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Drains the model's worker looper first and then the main looper, so work that the worker
     * posts back to the main thread runs in the same call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer's grid as a user sets it, so the apps drawer pages its apps. */
    private static void drawerGrid() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
    }

    private static Launcher startWithPage7() {
        drawerGrid();
        ContentValues screen = new ContentValues();
        // The screens row gives the workspace a page with id 7 at rank 0; it is inserted before
        // the launcher starts so that the first load binds that page.
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        return launcher;
    }

    private static <T extends View> T place(Launcher launcher, int kind, Class<T> type) {
        // The drop targets the desktop container, page 7, cell 0,0, with a span of 4 by 2; idle
        // then lets the model store and bind the widget.
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(kind, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 0}, new int[]{4, 2});
        idle();
        // Returns null when the page holds no view of that type, and the callers' assertNotNull
        // turns that into a failure.
        return find(launcher.getWorkspace().getScreenWithId(7L), type);
    }

    @Test
    public void photoFrameShowsTheChosenFrameThenThePhotoAndATapPicksAPhoto() throws Exception {
        Launcher launcher = startWithPage7();
        // The id is read before the frame is chosen and the widget is placed; the click assertion
        // below expects the placed widget to carry this same id.
        int widgetId = (int) LauncherAppState.getLauncherProvider().getNextNewItemId();
        SelectRahmenActivity select = Robolectric.buildActivity(SelectRahmenActivity.class,
                new Intent().putExtra("widget_id", widgetId)).setup().get();
        GridView grid = select.findViewById(R.id.frameGridView);
        // Clicking item 0 of the frame grid picks the first frame, and the placed widget is then
        // expected to show frame_01.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        RahmenWidgetView view = place(launcher, LauncherKKWidgetHost.TYPE_PHOTO_FRAME, RahmenWidgetView.class);
        assertNotNull(view);
        // The widget's first child is the image that shows the frame and later the photo; this
        // same reference is checked again after the update broadcast.
        ImageView photo = (ImageView) view.getChildAt(0);
        assertEquals(R.drawable.frame_01, shadowOf(photo.getDrawable()).getCreatedFromResId());

        view.performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SelectPhotoHideActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(widgetId, pick.getIntExtra("widget_id", 0));

        // The crop screen saves the framed photo and tells the desktop
        try (FileOutputStream out = launcher.openFileOutput("framed.png", 0)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file name is appended to the widget's config, which is loaded and saved back under
        // widgetId before the broadcast asks for a refresh.
        FileCacheStore store = new FileCacheStore(launcher);
        WidgetConfig config = store.load(widgetId);
        config.getFiles().add("framed.png");
        store.save(config);
        // setPackage limits the broadcast to the launcher's own package.
        launcher.sendBroadcast(new Intent("com.model.creative..rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT")
                .setPackage(launcher.getPackageName()));
        idle();
        // A width of 8 shows the drawable is now the saved bitmap rather than the frame resource.
        assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void freeStyleShowsTheChosenAppsAndATapStartsOne() {
        ComponentName cn = new ComponentName("com.example.notes", "com.example.notes.Main");
        // A launcher-category ResolveInfo for the notes app is registered with the package
        // manager, so a query for MAIN/LAUNCHER activities finds it.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = cn.getPackageName();
        ri.activityInfo.name = cn.getClassName();
        ri.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = cn.getPackageName();
        ri.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        Launcher launcher = startWithPage7();

        // What FreeStyleSettingActivity saves for the widget: the grid shape with one app
        int widgetId = (int) LauncherAppState.getLauncherProvider().getNextNewItemId();
        ArrayList<FreeStyleAppInfo> apps = new ArrayList<>();
        apps.add(new FreeStyleAppInfo(cn, 0));
        // One app is saved at position 0; the pattern 102 is written to the same prefs file under
        // the widget id followed by free_style_switch_pattern, opened in mode 4
        // (MODE_MULTI_PROCESS).
        FreeStylePrefs.saveApps(launcher, widgetId, apps);
        launcher.getSharedPreferences("free_style_share_pre", 4).edit()
                .putInt(widgetId + "free_style_switch_pattern", 102).commit();

        FreeStyleWidgetView view = place(launcher, LauncherKKWidgetHost.TYPE_FREE_STYLE, FreeStyleWidgetView.class);
        assertNotNull(view);
        // The app's cell is found by its ComponentName tag, and its icon image must have been
        // loaded.
        View icon = view.findViewWithTag(cn);
        assertNotNull(icon);
        assertTrue(((ImageView) icon.findViewById(R.id.icon)).getDrawable() != null);

        icon.performClick();
        assertEquals(cn, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void everyKindOfTheTableMakesItsView() throws Exception {
        Launcher launcher = startWithPage7();
        // Every public field whose name starts with TYPE_ is read as a widget kind and must
        // produce a non-null view, with the field name as the failure message; getInt(null) works
        // only because those fields are static.
        for (java.lang.reflect.Field f : LauncherKKWidgetHost.class.getFields()) {
            if (f.getName().startsWith("TYPE_")) {
                int kind = f.getInt(null);
                assertNotNull(f.getName(), LauncherKKWidgetHost.createView(launcher, kind, null, kind));
            }
        }
        // Drains the work that the created views posted before the test ends.
        idle();
    }
}
