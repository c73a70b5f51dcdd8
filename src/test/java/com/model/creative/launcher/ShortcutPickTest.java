/*
 * Checks that a shortcut picked through ShortcutActivity ends up on the page it was requested for.
 * A call to GestureActionUtil.showKKAction makes the launcher start ShortcutActivity for a result
 * and record the target page in mPendingAddInfo. The test answers that request with a shortcut
 * intent and name, drains both loopers, finds the icon by name on that page, and checks the
 * matching Favorites row through the icon's ShortcutInfo id.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The shortcut picked through ShortcutActivity (request 1) is saved and shown on the page it was asked for. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutPickTest {

    /**
     * Depth-first search that returns the first BubbleTextView with exactly this text; child
     * groups are searched in order, and null comes back when nothing matches.
     */
    private static BubbleTextView findIcon(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof BubbleTextView && title.equals(((BubbleTextView) v).getText().toString())) {
                return (BubbleTextView) v;
            }
            BubbleTextView found = v instanceof ViewGroup ? findIcon((ViewGroup) v, title) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The worker looper is drained before the main looper, so binds posted by the worker also run.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePickedShortcutLandsOnThePendingPage() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        Workspace workspace = launcher.getWorkspace();
        GestureActionUtil.showKKAction(launcher, workspace);
        // The pending page is read right after the request, before the result can change it, so
        // the later checks compare against the page that was asked for.
        long screenId = launcher.mPendingAddInfo.screenId;
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(ShortcutActivity.class.getName(), started.intent.getComponent().getClassName());

        // The stored intent column must equal this intent's toUri(0) string; the query below
        // matches it literally.
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:123"));
        // A shortcut result carries the intent to launch and its name as these two standard
        // extras.
        Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Bob");
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();

        // The icon is searched only on the requested page, so an icon placed on any other page
        // fails the check.
        BubbleTextView icon = findIcon(workspace.getScreenWithId(screenId), "Call Bob");
        assertNotNull(icon);
        // The icon's tag is the item's ShortcutInfo, and its id is the Favorites row id.
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        // Exactly one row must match this id, the page, item type 1 and the exact intent string.
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "_id=? AND screen=? AND itemType=1 AND intent=?",
                new String[]{String.valueOf(info.id), String.valueOf(screenId), shortcut.toUri(0)}, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
