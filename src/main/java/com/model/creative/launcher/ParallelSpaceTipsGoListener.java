/*
 * Listener for the go button of ParallelSpaceTipsDialog that keeps a reference to the dialog it
 * belongs to.
 */
package com.model.creative.launcher;

final class ParallelSpaceTipsGoListener
    implements ParallelSpaceTipsDialog.OnGoButtonOnclickListener
{

    final ParallelSpaceTipsDialog dialog;

    ParallelSpaceTipsGoListener(ParallelSpaceTipsDialog dialog)
    {
        this.dialog = dialog;
    }
}
