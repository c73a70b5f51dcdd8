package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.util.AppInit;

import com.model.creative.launcher.DockGesturesInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.SetDefaultLauncherDialog;
import com.model.creative.launcher.ShortcutInfo;
import com.welrovan.toolboxlib.ToolboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

/**
 * The launcher's start-up task fills the toolbox's wallpaper suggestions; started after boot while
 * not the default home, it offers the set-as-default dialog, which opens the home chooser; the
 * dock-gesture dialog saves the item's swipe actions.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherDialogsTest {

    @Test
    public void startupTaskAndTheDefaultLauncherAndDockGestureDialogs() throws Exception {
        File config = new File(AppInit.rootDir + AppInit.WALLPAPER_CONFIG_FILE);
        config.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(config)) {
            out.write("{\"wallpapers\":[{\"name\":\"Sea\",\"thumb_uri\":\"http://127.0.0.1:1/sea.png\",\"is_latest\":true},{\"name\":\"Old\"}]}");
        }
        // Started as LauncherBootReceiver starts it after boot while another app is the default home
        Intent boot = new Intent(RuntimeEnvironment.getApplication(), Launcher.class).putExtra("extra_boot", 1);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, boot).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // The start-up task runs on a worker: the latest wallpapers become the toolbox's suggestions
        boolean told = false;
        for (long end = System.currentTimeMillis() + 10000; !told && System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                told |= "theme_wallpaper_items_change".equals(i.getAction());
            }
        }
        assertEquals(1, ToolboxActivity.wallpaperItems.size());
        assertEquals("Sea", ToolboxActivity.wallpaperItems.get(0).getTitle());
        assertTrue(told);

        // Set as default: the launcher asks; yes shows the dialog, whose button closes it and asks for the home app
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SetDefaultLauncherDialog && dialog.isShowing());
        // Its window is transparent, so "Go" lies on the dimmed home: whether the home under it is
        // light or dark, it reads at least 3:1 there, at the 16sp the other dialogs' choices use
        TextView go = dialog.findViewById(R.id.goButton);
        int dim = Color.argb(Math.round(255 * dialog.getWindow().getAttributes().dimAmount), 0, 0, 0);
        for (int home : new int[] {Color.WHITE, Color.BLACK}) {
            double contrast = ColorUtils.calculateContrast(go.getCurrentTextColor(), ColorUtils.compositeColors(dim, home));
            assertTrue("Go reads " + contrast + ":1 on the dimmed home", contrast >= 3);
        }
        assertTrue("Go is " + go.getTextSize() + "px", go.getTextSize() >= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, launcher.getResources().getDisplayMetrics()));
        dialog.findViewById(R.id.goButton).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent home = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // Dock gestures: the item's stored swipe-up action shows on its button; saving keeps the
        // other items' records and rewrites this item's two
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("pref_dock_app_up_and_down",
                "99::4::2::null_string::x::12::3::4::null_string::x::").commit();
        ShortcutInfo item = new ShortcutInfo();
        item.id = 12;
        item.title = "Phone";
        new DockGesturesInfo(launcher, item).showDockGesturesDialog();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog gestures = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App drawer", ((Button) gestures.findViewById(R.id.dock_swipe_up_text)).getText().toString());
        gestures.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // PrefsManager commits a main-thread write on its own thread: wait for it as for the start-up task
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("prefs_thread".equals(looper.getThread().getName())) shadowOf(looper).idle();
        }
        String intent = new Intent(launcher, Launcher.class).toURI();
        assertEquals("99::4::2::null_string::x::12::3::4::null_string::x::12::4::0::null_string::" + intent + "::",
                PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_dock_app_up_and_down", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_dock_app_up_and_down_enable", false));
        assertFalse(gestures.isShowing());
    }
}
