/*
 * Folder name field that opens the soft keyboard when editing starts, hides it when focus leaves,
 * and ends editing on the back key. setFolder and showSoftInputFromWindow supply the folder and
 * window it acts on.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {
    private Activity activity;
    private Folder mFolder;

    public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (!focused && activity != null) {
            // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN; this is skipped until
            // showSoftInputFromWindow has stored the activity.
            activity.getWindow().setSoftInputMode(3);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK, seen here before the keyboard takes it; setFolder must have
        // been called first.
        if (event.getKeyCode() == 4) {
            mFolder.doneEditingFolderName();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public final void setFolder(Folder folder) {
        this.mFolder = folder;
    }

    public final void showSoftInputFromWindow(Launcher launcher) {
        this.activity = launcher;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Mode 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, which opens the keyboard for the field that
        // now has focus.
        launcher.getWindow().setSoftInputMode(5);
    }
}
