/*
 * Queues the home-screen shortcuts that other apps ask for and places them later. onReceive checks
 * the broadcast and hands the intent and name to queuePendingShortcut. That method adds one JSON
 * entry to a string set in the default preferences. getPendingShortcuts reads the same set to list
 * the pinned shortcuts still waiting. flushInstallQueue takes the whole set, places each entry on
 * the first page with a vacant cell, and writes back those that found no room. The preference set
 * is the only shared state, and each method reads it, copies it and writes it back without
 * locking.
 */
package com.model.creative.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.model.creative.launcher.otherappscreateshortcut.ShortcutKey;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

/**
 * Takes the shortcuts that other apps ask to put on the home screen
 * (com.android.launcher.action.INSTALL_SHORTCUT). They wait in a queue until the home screen
 * places them on the first free cell.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /** The queue: a set of JSON entries (intent uri, name, icon) in the default preferences. */
    static final String APPS_PENDING_INSTALL = "apps_to_install";

    private static final String LAUNCH_INTENT_KEY = "intent.launch";
    private static final String NAME_KEY = "name";

    @Override
    public void onReceive(Context context, Intent data) {
        // Broadcasts with any other action are ignored.
        if (!ACTION_INSTALL_SHORTCUT.equals(data.getAction())) {
            return;
        }
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        // Both the intent and a non-empty name are needed to build the queued entry, so the
        // request is dropped without them.
        if (intent == null || TextUtils.isEmpty(name)) {
            return;
        }
        queuePendingShortcut(context, intent, name);
    }

    static void queuePendingShortcut(Context context, Intent launchIntent, String name) {
        try {
            JSONObject json = new JSONObject();
            // toUri(0) keeps the intent's extras in the string, so Intent.parseUri can rebuild the
            // full intent at flush time.
            json.put(LAUNCH_INTENT_KEY, launchIntent.toUri(0));
            json.put(NAME_KEY, name);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // The set returned by getStringSet must not be changed in place, so it is copied
            // first. An entry equal to one already queued (same uri and name) collapses into it.
            Set<String> pending = new HashSet<String>(sp.getStringSet(APPS_PENDING_INSTALL, new HashSet<String>()));
            pending.add(json.toString());
            sp.edit().putStringSet(APPS_PENDING_INSTALL, pending).apply();
        } catch (JSONException e) {
            // Not queued
        }
    }

    /** The keys of the pinned (deep) shortcuts that still wait in the queue. */
    public static HashSet<ShortcutKey> getPendingShortcuts(Context context) {
        HashSet<ShortcutKey> keys = new HashSet<ShortcutKey>();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        for (String entry : sp.getStringSet(APPS_PENDING_INSTALL, new HashSet<String>())) {
            try {
                Intent intent = Intent.parseUri(new JSONObject(entry).getString(LAUNCH_INTENT_KEY), 0);
                // Only entries whose intent carries a shortcut_id extra count as pinned shortcuts.
                // Plain shortcuts add no key.
                String shortcutId = intent.getStringExtra("shortcut_id");
                if (shortcutId != null) {
                    // The key always uses the current process's user and the intent's package.
                    keys.add(new ShortcutKey(intent.getPackage(), Process.myUserHandle(), shortcutId));
                }
            } catch (JSONException | URISyntaxException e) {
                // Skip the broken entry
            }
        }
        return keys;
    }

    /** Puts the queued shortcuts on the first free cells of the home screen; those that find none stay queued. */
    static void flushInstallQueue(Launcher launcher) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(launcher);
        Set<String> pending = sp.getStringSet(APPS_PENDING_INSTALL, new HashSet<String>());
        if (pending.isEmpty()) {
            return;
        }
        // The queue is removed before placing. Entries queued while the loop runs go into a fresh
        // set, which is merged back at the end.
        sp.edit().remove(APPS_PENDING_INSTALL).apply();
        Workspace workspace = launcher.getWorkspace();
        Set<String> unplaced = new HashSet<String>();
        for (String entry : pending) {
            try {
                JSONObject json = new JSONObject(entry);
                Intent intent = Intent.parseUri(json.getString(LAUNCH_INTENT_KEY), 0);
                ShortcutInfo info = new ShortcutInfo();
                info.intent = intent;
                info.title = json.getString(NAME_KEY);
                info.itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
                int[] cell = new int[2];
                boolean placed = false;
                // Pages are tried in child order, and getVacantCell fills cell with column and
                // row. For example, a full page 0 and a free (2,0) on page 1 give page 1's screen
                // id, x 2 and y 0.
                for (int page = 0; page < workspace.getChildCount(); page++) {
                    CellLayout layout = (CellLayout) workspace.getChildAt(page);
                    if (layout.getVacantCell(cell)) {
                        long screenId = workspace.getIdForScreen(layout);
                        // The item is saved to the database first, then its 1x1 view is added at
                        // the same screen and cell.
                        LauncherModel.addItemToDatabase(launcher, info,
                                LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
                        workspace.addInScreen(launcher.createShortcut(layout, info),
                                LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1], 1, 1);
                        placed = true;
                        break;
                    }
                }
                if (!placed) {
                    // The raw entry string is kept so it can be queued again unchanged.
                    unplaced.add(entry);
                }
            } catch (JSONException | URISyntaxException e) {
                // Skip the broken entry
            }
        }
        if (!unplaced.isEmpty()) {
            // Entries queued since the removal are added, so this rewrite keeps them.
            unplaced.addAll(sp.getStringSet(APPS_PENDING_INSTALL, new HashSet<String>()));
            sp.edit().putStringSet(APPS_PENDING_INSTALL, unplaced).apply();
        }
    }
}
