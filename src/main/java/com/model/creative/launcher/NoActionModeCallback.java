/*
 * Action mode callback that refuses every action mode. onCreateActionMode returns false, which
 * cancels the mode, so no contextual bar such as text selection actions appears.
 */
package com.model.creative.launcher;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

    final class NoActionModeCallback implements ActionMode.Callback {

        public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public final void onDestroyActionMode(ActionMode mode) {
        }

        public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }
