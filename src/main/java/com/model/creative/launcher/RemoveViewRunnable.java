/*
 * Removes one view, such as a cling, from the given parent when run, so the removal can be posted
 * to happen later.
 */
package com.model.creative.launcher;

import android.view.View;
import android.view.ViewGroup;

final class RemoveViewRunnable implements Runnable
{
    final ViewGroup parent;
    final View cling;

    RemoveViewRunnable(ViewGroup parent, View cling)
    {
        this.parent = parent;
        this.cling = cling;
    }

    public final void run()
    {
        parent.removeView(cling);
    }
}
