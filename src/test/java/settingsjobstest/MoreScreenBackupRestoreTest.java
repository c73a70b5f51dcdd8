package settingsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static settingsjobstest.Rows.open;
import static settingsjobstest.Rows.tap;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.util.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** "More": restart, a named backup of the launcher's data, and its restore followed by a restart. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreenBackupRestoreTest {

    /**
     * Creates the missing parent folders, then writes the text as UTF-8, replacing any earlier
     * contents.
     */
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void backupIsRestoredAndTheLauncherRestarts() throws Exception {
        LauncherSetting setting = open("more");
        PreferenceScreen more = (PreferenceScreen) setting.findPreference("more");
        // Restart is checked through ShadowProcess; clearing the record afterwards keeps this kill
        // from passing the restore's later kill check.
        tap(more, "pref_more_restart_kk_launcher");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();

        // The launcher's database and preferences where the device keeps them.
        File data = new File(FileUtil.DATA_LAUNCHER_PATH + setting.getPackageName());
        File db = new File(data, "databases/launcher.db");
        File prefs = new File(data, "shared_prefs/launcher_prefs.xml");
        write(db, "saved rows");
        write(prefs, "<map />");

        tap(more, "pref_more_backup");
        AlertDialog named = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.id_00da)).setText("before-change");
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The backup folder takes the typed name and holds both files directly, without the
        // databases or shared_prefs subfolders.
        File saved = new File(FileUtil.getBaseBackupPath(), "before-change");
        assertEquals("saved rows", read(new File(saved, "launcher.db")));
        assertEquals("<map />", read(new File(saved, "launcher_prefs.xml")));

        // The database is changed after the backup so that only a restore can bring "saved rows"
        // back.
        write(db, "changed rows");
        tap(more, "pref_more_restore");
        AlertDialog backups = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("before-change", backups.getListView().getAdapter().getItem(0));
        backups.getListView().performItemClick(null, 0, 0);
        // The files are copied back before the click returns, but the kill is not: no kill is
        // recorded until a second of main-looper time has passed.
        assertEquals("saved rows", read(db));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
