/*
 * Starts the font scan with a handler on the main looper, then pumps that looper until the handler
 * has captured a finishing message. It checks that the scan reports a save and leaves the
 * UserFontsTable in font.db empty. It then writes a font-pick preference and checks that both the
 * typeface and its style are read back from it.
 */
package com.model.creative.launcher.data.fonts;

import com.model.creative.launcher.data.FontDBHelper;
import com.model.creative.launcher.data.UserFonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The user fonts: a scan of the installed apps fills font.db, and the picked font is read back. */
@RunWith(RobolectricTestRunner.class)
public class UserFontsTest {

    @Test
    public void fontScanFillsFontDbAndThePickedFontIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Message[] done = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a message whose arg1 is 3 ends the wait. Message.obtain copies it because
                // the looper recycles the dispatched original, which would clear obj before the
                // assertion reads it.
                if (msg.arg1 == 3) {
                    done[0] = Message.obtain(msg);
                }
            }
        };
        UserFonts.GetInstance().ScanAvailablePkg(app, handler);
        long end = System.currentTimeMillis() + 10000;
        // Idles the shadow main looper every 20 ms for up to 10 s. If no matching message arrives,
        // done[0] stays null and the cast below fails the test.
        while (done[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(((UserFonts.WorkerArgs) done[0].obj).isSave);
        SQLiteDatabase db = new FontDBHelper(app).getReadableDatabase();
        // With no extra apps registered the scan finds nothing to store, so the table has zero
        // rows.
        try (Cursor c = db.query("UserFontsTable", null, null, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_theme_select_font", "MONOSPACE;BOLD;system;null;null;").commit();
        // The preference's first two fields name the family and the style, and assertSame requires
        // the shared Typeface.MONOSPACE constant, not an equal new instance.
        assertSame(Typeface.MONOSPACE, UserFonts.getTypefaceFromPref(app));
        assertEquals(Typeface.BOLD, UserFonts.getTypefaceStyleFromPref(app));
    }
}
