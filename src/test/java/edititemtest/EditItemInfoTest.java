package edititemtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.EditItemInfo;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.util.ComponentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import iconstore.IconDatabaseHelper;
import search.SearchIndexHelper;

/**
 * A desktop icon's quick-action popup has the edit row; it opens the icon editor, and the label
 * confirmed there shows on the icon, is written to the item's row and to the store of custom
 * labels, and stays after the model reloads through a cleared icon cache (the app list too);
 * with "apply in the app drawer" the drawer and the search page's names take it as well. Its
 * Remove row, confirmed, takes the icon and its row off the home screen. A direct-dial shortcut,
 * which names no app, is renamed there too.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class EditItemInfoTest {

    private static long sTime = SystemClock.uptimeMillis();

    private static void touch(Launcher launcher, int action, int[] at) {
        MotionEvent ev = MotionEvent.obtain(sTime, sTime, action, at[0], at[1], 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
        sTime += 20;
    }

    static View find(View v, String text) {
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

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowTitle(long id) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                LauncherSettings.Favorites.CONTENT_URI, new String[]{"title"}, "_id=?",
                new String[]{String.valueOf(id)}, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** A long press on the icon, then the popup's edit row: the icon editor's dialog. */
    private static AlertDialog openEditor(Launcher launcher, View icon) {
        View row = quickRow(launcher, icon, "Edit");
        drawertest.SettingsFromLauncherJobTest.assertReads((TextView) row, drawertest.SettingsFromLauncherJobTest.groundOf(row));
        ((View) row.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.mIconEditor instanceof EditItemInfo);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A long press on the icon: the row of its quick-action popup with this text. */
    public static View quickRow(Launcher launcher, View icon, String text) {
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        at[0] += icon.getWidth() / 2;
        at[1] += icon.getHeight() / 2;
        touch(launcher, MotionEvent.ACTION_DOWN, at);
        assertTrue(icon.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(launcher, MotionEvent.ACTION_UP, at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View row = find(popup.getContentView(), text);
        assertNotNull(row);
        return row;
    }

    @Test
    public void editRowRenamesTheIconAndTheNameStays() {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        spm.addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
        spm.addIntentFilterForActivity(notes, filter);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        ContentValues item = new ContentValues();
        item.put("_id", 600L);
        item.put("title", "Notes");
        item.put("intent", AppInfo.makeLaunchIntent(notes).toUri(0));
        item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        item.put("screen", 7L);
        item.put("cellX", 1);
        item.put("cellY", 1);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        // Beside it a direct-dial shortcut, which names no app
        item.put("_id", 650L);
        item.put("title", "Call Ann");
        item.put("intent", new Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:123")).toUri(0));
        item.put("cellX", 2);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        // A long press on the icon shows its quick actions; the edit row opens the icon editor
        // with the icon's label
        View icon = findItem(launcher.getWorkspace(), 600L);
        assertNotNull(icon);
        AlertDialog dialog = openEditor(launcher, icon);
        EditText label = dialog.findViewById(R.id.edit_4_2_0_windows_title);
        assertEquals("Notes", label.getText().toString());

        // A new label is confirmed: the icon shows it, the row and the store of labels hold it
        label.setText("My notes");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, launcher.mIconEditor);
        assertEquals("My notes", ((TextView) icon).getText().toString());
        assertEquals("My notes", rowTitle(600L));
        assertEquals("My notes", IconDatabaseHelper.getInstance(launcher).getLabel(notes.getPackageName(), notes.getClassName()));

        // The model reloads through a cleared icon cache: the icon and the app list keep the label
        launcher.mIconCache.clear();
        launcher.getModel().startLoader();
        idle();
        View reloaded = findItem(launcher.getWorkspace(), 600L);
        assertEquals("My notes", ((TextView) reloaded).getText().toString());
        String appTitle = null;
        for (AppInfo app : launcher.getModel().mBgAllAppsList.data) {
            if (notes.equals(app.componentName)) appTitle = app.title.toString();
        }
        assertEquals("My notes", appTitle);

        // With "apply in the app drawer" ticked, the new label and the icon also go to the store,
        // the icon cache, the drawer and the search page's names
        dialog = openEditor(launcher, reloaded);
        label = dialog.findViewById(R.id.edit_4_2_0_windows_title);
        assertEquals("My notes", label.getText().toString());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        label.setText("Notes 2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Notes 2", ((TextView) reloaded).getText().toString());
        assertEquals("Notes 2", rowTitle(600L));
        assertEquals("Notes 2", IconDatabaseHelper.getInstance(launcher).getLabel(notes.getPackageName(), notes.getClassName()));
        assertNotNull(IconDatabaseHelper.getInstance(launcher).getIcon(notes.getPackageName(), notes.getClassName()));
        assertEquals("Notes 2", launcher.mIconCache.getLabel(new ComponentKey(notes, UserHandleCompat.myUserHandle())).toString());
        String drawerTitle = null;
        for (AppInfo app : launcher.mAppsCustomizeContent.mApps) {
            if (notes.equals(app.componentName)) drawerTitle = app.title.toString();
        }
        assertEquals("Notes 2", drawerTitle);
        com.example.search.SearchFromLauncherTest.addLauncherApp(launcher, "com.example.notes", "Notes");
        assertEquals("Notes 2", SearchIndexHelper.loadApps(launcher).get(0).label);

        // The popup's Remove asks first; OK takes the icon off the home screen and its row away
        ((View) quickRow(launcher, reloaded, "Remove").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, findItem(launcher.getWorkspace(), 600L));
        assertEquals(null, rowTitle(600L));

        // The direct-dial shortcut renamed in the icon editor shows its new name, also after a reload
        dialog = openEditor(launcher, findItem(launcher.getWorkspace(), 650L));
        label = dialog.findViewById(R.id.edit_4_2_0_windows_title);
        label.setText("Mum");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Mum", ((TextView) findItem(launcher.getWorkspace(), 650L)).getText().toString());
        assertEquals("Mum", rowTitle(650L));
        launcher.getModel().startLoader();
        idle();
        assertEquals("Mum", ((TextView) findItem(launcher.getWorkspace(), 650L)).getText().toString());
    }
}
