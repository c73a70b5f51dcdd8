/*
 * Dialog click handler that does nothing for any button, for dialogs that need a listener but no
 * action.
 */
package com.model.creative.launcher;

import android.content.DialogInterface;

final class EmptyOnClickListener
    implements android.content.DialogInterface.OnClickListener
{

    EmptyOnClickListener()
    {
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
    }
}
