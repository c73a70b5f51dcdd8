/*
 * Checks that the dock's phone placeholder opens the app chooser and that the picked app takes its
 * place. The test registers two launchable apps in the shadow package manager, only one of which
 * also answers the dial intent, then starts the launcher and finds the dock's icons by the host of
 * their shortcut intent's data. After the tap and the pick, it checks four things: the chooser is
 * gone, the same view's shortcut names the dialer, the dialer was started, and the database row
 * under the placeholder's id holds the dialer's intent.
 */
package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.dialog.ChooseAppsLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * On a phone without the stock dialer the dock holds a phone placeholder: it takes a cell, a tap
 * opens the app chooser, and the pick takes its place and starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DockPlaceholderChooserTest {

    /**
     * Depth-first search from v for the first view of class cls, v itself included. When a host is
     * given, the view must also carry a ShortcutInfo tag whose intent has data with that host, so
     * views with no tag, no data or another host are passed over. With host null any instance of
     * cls matches. Returns null when nothing in the tree matches.
     */
    private static View find(View v, Class<?> cls, String host) {
        if (cls.isInstance(v) && (host == null || v.getTag() instanceof ShortcutInfo
                && ((ShortcutInfo) v.getTag()).intent.getData() != null
                && host.equals(((ShortcutInfo) v.getTag()).intent.getData().getHost()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls, host);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTapOnThePhonePlaceholderChoosesTheDialer() {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Main");
        // Dialer is launchable and also answers ACTION_DIAL in the default category, which is what
        // puts it in the chooser's list.
        spm.addActivityIfNotPresent(dialer).nonLocalizedLabel = "Dialer";
        IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(dialer, launch);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        spm.addIntentFilterForActivity(dialer, dial);
        // Notes is launchable but has no dial filter, so it must stay out of the chooser's list.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        spm.addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
        spm.addIntentFilterForActivity(notes, launch);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Runs the model's worker queue before the main looper so that the main looper also runs
        // work queued while the items load.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the queue of activity starts recorded during setup, so the later check sees the
        // start caused by the pick.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        BubbleTextView phone = (BubbleTextView) find(launcher.getHotseat(), BubbleTextView.class, "choose_apps_phone");
        assertNotNull(phone);
        // The four placeholders of the default dock each take a cell
        assertTrue(phone.getWidth() > 0 && phone.getHeight() > 0);
        for (String host : new String[]{"choose_apps_sms", "choose_apps_browser", "choose_apps_camera"}) {
            assertNotNull(host, find(launcher.getHotseat(), BubbleTextView.class, host));
        }
        // The id is kept so the database row can be read back after the placeholder has been
        // replaced.
        long id = ((ShortcutInfo) phone.getTag()).id;

        // The tap should put a ChooseAppsLayout into the drag layer, which is then found by class
        // alone.
        phone.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChooseAppsLayout chooser = (ChooseAppsLayout) find(launcher.getDragLayer(), ChooseAppsLayout.class, null);
        assertNotNull(chooser);
        ListView list = (ListView) find(chooser, ListView.class, null);
        assertEquals(1, list.getAdapter().getCount()); // only the app that dials
        // Picks the single entry, the dialer. Both loopers run afterwards so that the view update
        // and the database write finish.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();

        assertEquals(null, find(launcher.getDragLayer(), ChooseAppsLayout.class, null));
        // The view found before the tap now carries a shortcut whose intent names the dialer's
        // component.
        assertEquals(dialer, ((ShortcutInfo) phone.getTag()).intent.getComponent());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.dialer", started.getComponent().getPackageName());
        // Reads back the favorites row under the placeholder's id. Its stored intent URI must name
        // the dialer component in its short form.
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[]{"intent"}, "_id=" + id, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).contains("com.example.dialer/.Main"));
        }
    }
}
