/*
 * Commits the editor on whichever thread runs it; PrefsManager posts it to its worker thread.
 */
package app.prefs;

import android.content.SharedPreferences;

final class CommitTask implements Runnable {
    final SharedPreferences.Editor editor;

    public void run() {
        this.editor.commit();
    }

    CommitTask(SharedPreferences.Editor editor) {
        this.editor = editor;
    }
}
