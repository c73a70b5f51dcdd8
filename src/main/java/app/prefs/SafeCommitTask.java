/*
 * Commits the editor on the running thread and swallows any exception, so a failed write does not
 * propagate out of the worker's loop.
 */
package app.prefs;

import android.content.SharedPreferences;

final class SafeCommitTask implements Runnable {
    final SharedPreferences.Editor editor;

    public void run() {
        try {
            this.editor.commit();
        } catch (Exception unused) {
        }
    }

    SafeCommitTask(SharedPreferences.Editor editor) {
        this.editor = editor;
    }
}
