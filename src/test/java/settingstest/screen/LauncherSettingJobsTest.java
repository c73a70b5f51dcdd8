/*
 * Drives the launcher's settings activity under Robolectric. It checks that a sub-screen named in
 * the start intent opens as a dialog, and that rows tapped there write the values other parts read
 * back. open builds and starts the activity with a goto key and drains the main looper. tap finds
 * a row by key in a screen's root adapter, clicks it as the list would and drains the looper
 * again. SettingsSubScreensJobTest reuses both helpers.
 */
package settingstest.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.gesture.AppChooserActivity;
import com.model.creative.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main settings screen from its entry: sub-screens open, their preferences write values. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingJobsTest {

    /**
     * The key travels as "extra_goto_key", which makes the activity show that sub-screen when it
     * starts.
     */
    static LauncherSetting open(String gotoKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherSetting.class)
                .putExtra("extra_goto_key", gotoKey);
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
        // Idling the main looper runs the posts queued during setup, such as showing the
        // sub-screen's dialog, before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    /** Taps the row of the given key in a (sub-)screen, as the list would. */
    static void tap(PreferenceScreen screen, String key) {
        // The root adapter lists the screen's rows in display order, so index i is the position
        // onItemClick expects. A key missing from every row falls through to the AssertionError.
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The looper is idled after the click so any dialog or activity the row opens
                // already exists when tap returns.
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void desktopScreenOpensAndLabelSizeIsSaved() throws InterruptedException {
        LauncherSetting setting = open("desktop");
        PreferenceScreen desktop = (PreferenceScreen) setting.findPreference("desktop");
        assertNotNull(desktop.getDialog());
        assertTrue(desktop.getDialog().isShowing());

        // The text size row opens a dialog whose seek bar sets the size.
        tap(desktop, "pref_desktop_text_size");
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.id_0262);
        // The bar is moved to its maximum and OK is pressed. That maximum is expected to be stored
        // as 1.4 and summarised as "140%".
        bar.setProgress(bar.getMax());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // PrefsManager.setFloat commits on the preferences worker thread.
        for (int i = 0; i < 200 && !PreferenceManager.getDefaultSharedPreferences(setting).contains("pref_desktop_text_size"); i++) {
            // The loop polls at most 200 times with 10 ms between tries, about two seconds, until
            // the key exists, because the write lands off the main thread.
            Thread.sleep(10);
        }
        // A float read back from preferences is compared within 0.001 rather than exactly.
        assertEquals(1.4f, PreferenceManager.getDefaultSharedPreferences(setting)
                .getFloat("pref_desktop_text_size", 1f), 0.001f);
        assertEquals("140%", setting.findPreference("pref_desktop_text_size").getSummary().toString());
    }

    @Test
    public void gestureRowPicksAnActionThatTheLauncherReads() {
        LauncherSetting setting = open("gesture");
        // The swipe-up row starts the app chooser activity rather than showing a dialog.
        tap((PreferenceScreen) setting.findPreference("gesture"), "pref_guesture_swipe_up");
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), chooser.getComponent().getClassName());

        AppChooserActivity activity = Robolectric.buildActivity(AppChooserActivity.class, chooser).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ListView) content.getChildAt(0)).performItemClick(null, 4, 4);

        // Clicking position 4 in the chooser's list stores 4 as the swipe-up action, which is read
        // back through SettingData as the launcher reads it.
        assertEquals(4, SettingData.getGuestureSwipeUp(setting));
    }

    @Test
    public void exitLauncherSendsTheExitBroadcast() {
        LauncherSetting setting = open("more");
        tap((PreferenceScreen) setting.findPreference("more"), "pref_more_exit_launcher");
        boolean sent = false;
        // Every broadcast the application sent is scanned, because other broadcasts may come
        // before the exit action.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "com.model.creative.launcher.broadcast.action_exit_launcher".equals(intent.getAction());
        }
        assertTrue(sent);
        // Besides broadcasting, the exit row also finishes the settings activity.
        assertTrue(setting.isFinishing());
    }
}
