package dockgesturetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.gesture.AppChooserActivity;
import com.model.creative.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * A long-pressed dock icon's quick-action popup has the gestures row; it opens the icon's gestures
 * dialog, whose swipe-up button asks the chooser (request 3) for the action; the app picked there
 * shows in the dialog, is saved for the icon, and a swipe up on the icon then opens it; a gesture
 * saved before the launcher starts acts at once. The row is there only where the settings allow dock
 * gestures.
 */
@RunWith(RobolectricTestRunner.class)
public class DockGestureDialogTest {

    private static long sTime = SystemClock.uptimeMillis();

    private static void touch(Launcher launcher, int action, int[] at) {
        MotionEvent ev = MotionEvent.obtain(sTime, sTime, action, at[0], at[1], 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
        sTime += 20;
    }

    private static int[] center(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        xy[0] += v.getWidth() / 2;
        xy[1] += v.getHeight() / 2;
        return xy;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findItem(View v, long id) {
        if (v.getTag() instanceof ItemInfo && ((ItemInfo) v.getTag()).id == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findItem(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void dockIconGestureIsChosenSavedAndRunBySwipeUp() throws Exception {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        ComponentName music = new ComponentName("com.example.music", "com.example.music.Main");
        spm.addActivityIfNotPresent(mail).nonLocalizedLabel = "Mail";
        spm.addIntentFilterForActivity(mail, filter);
        spm.addActivityIfNotPresent(music).nonLocalizedLabel = "Music";
        spm.addIntentFilterForActivity(music, filter);
        // Mail lies in the fifth cell of a dock of five, beside the default four
        ContentValues item = new ContentValues();
        item.put("_id", 700L);
        item.put("title", "Mail");
        item.put("intent", AppInfo.makeLaunchIntent(mail).toUri(0));
        item.put("container", LauncherSettings.Favorites.CONTAINER_HOTSEAT);
        item.put("screen", 1000L);
        item.put("cellX", 4);
        item.put("cellY", 0);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        // Saved before this start: a swipe down on Mail opens Music; the settings allow dock gestures
        // (a prime feature there, switched on by a prime user)
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("pref_dock_app_up_and_down", "700::4::6::com.example.music;com.example.music.Main;Music::x::")
                .putBoolean("pref_dock_app_up_and_down_enable", true)
                .putBoolean("pref_dock_allow_dock_icon_gesture", true)
                .putString("pref_dock_icons", "5").commit();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        // A long press on the dock icon shows its quick actions; the icon is let go where it was
        View icon = findItem(launcher.getHotseat(), 700L);
        assertNotNull(icon);
        int[] at = center(icon);
        assertEquals(music, swipe(launcher, at, 1).getComponent());
        // Where the settings do not allow dock gestures, the popup has no gestures row
        prefs.edit().putBoolean("pref_dock_allow_dock_icon_gesture", false).commit();
        PopupWindow popup = longPress(launcher, icon, at);
        assertNull(find(popup.getContentView(), "Gestures"));
        popup.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        prefs.edit().putBoolean("pref_dock_allow_dock_icon_gesture", true).commit();
        popup = longPress(launcher, icon, at);
        View row = find(popup.getContentView(), "Gestures");
        assertNotNull(row);

        // Its gestures row opens the icon's gestures dialog
        ((View) row.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(launcher.dockGesturesInfo);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "Mail"));
        Button up = dialog.findViewById(R.id.dock_swipe_up_text);
        assertEquals("None", up.getText().toString());
        // Each button has its gesture's name above it
        ViewGroup box = (ViewGroup) up.getParent();
        assertEquals("Swipe up", ((TextView) box.getChildAt(box.indexOfChild(up) - 1)).getText().toString());
        View down = dialog.findViewById(R.id.dock_swipe_down_text);
        assertEquals("Swipe down", ((TextView) box.getChildAt(box.indexOfChild(down) - 1)).getText().toString());

        // Swipe up asks the chooser (request 3); there "Open an app" and then Music are picked
        up.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(3, chooser.requestCode);
        AppChooserActivity picker = Robolectric.buildActivity(AppChooserActivity.class, chooser.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog apps = ShadowAlertDialog.getLatestAlertDialog();
        int musicRow = -1;
        for (int i = 0; i < apps.getListView().getCount(); i++) {
            if ("Music".equals(String.valueOf(apps.getListView().getItemAtPosition(i)))) musicRow = i;
        }
        apps.getListView().performItemClick(null, musicRow, musicRow);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        shadowOf(launcher).receiveResult(chooser.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Music", up.getText().toString());
        // Swipe down asks the chooser (request 4), which offers the dock's actions: the last, App
        // library, shows on its button
        down.performClick();
        chooser = shadowOf(launcher).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(AppChooserActivity.class, chooser.intent).setup().get();
        list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, list.getCount() - 1, list.getCount() - 1);
        shadowOf(launcher).receiveResult(chooser.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("App library", ((TextView) down).getText().toString());

        // Saving stores the icon's swipe-up record: item 700, direction 3, action 6 (open an app), Music
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        String saved = null;
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            saved = SettingData.getDockAppUpAndDown(launcher);
            // The save is written on the preferences' worker: wait until the record changes
            if (saved != null && !saved.startsWith("700::4::")) break;
        }
        assertTrue(saved, saved.startsWith("700::3::6::com.example.music;com.example.music.Main;Music::"));

        // A quick swipe up that starts on the icon opens Music
        Intent started = swipe(launcher, at, -1);
        assertNotNull(started);
        assertEquals(music, started.getComponent());
    }

    /** Long-presses the icon and lets it go where it was; the quick-action popup shown. */
    private static PopupWindow longPress(Launcher launcher, View icon, int[] at) {
        touch(launcher, MotionEvent.ACTION_DOWN, at);
        assertTrue(icon.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(launcher, MotionEvent.ACTION_UP, at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A quick swipe from the icon, up (-1) or down (1); what the launcher starts. */
    private static Intent swipe(Launcher launcher, int[] at, int direction) {
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        touch(launcher, MotionEvent.ACTION_DOWN, at);
        for (int dy = 20; dy <= 200; dy += 20) {
            touch(launcher, MotionEvent.ACTION_MOVE, new int[]{at[0], at[1] + direction * dy});
        }
        touch(launcher, MotionEvent.ACTION_UP, new int[]{at[0], at[1] + direction * 200});
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(launcher).getNextStartedActivity();
    }
}
