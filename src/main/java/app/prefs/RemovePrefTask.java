/*
 * Removes the key and commits in one step on the running thread, which for PrefsManager is its
 * worker.
 */
package app.prefs;

import android.content.SharedPreferences;

final class RemovePrefTask implements Runnable {
    final SharedPreferences.Editor editor;
    final String key;

    public void run() {
        this.editor.remove(this.key).commit();
    }

    RemovePrefTask(SharedPreferences.Editor editor, String key) {
        this.editor = editor;
        this.key = key;
    }
}
