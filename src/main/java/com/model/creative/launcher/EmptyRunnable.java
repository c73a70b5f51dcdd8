/*
 * Runnable whose run does nothing, usable wherever a callback is required.
 */
package com.model.creative.launcher;

final class EmptyRunnable
    implements Runnable
{

    EmptyRunnable()
    {
    }

    public final void run()
    {
    }
}
