package com.model.creative.launcher;

/**
 * Holds the dialog for its Go-button listener; no callback body is defined here.
 */
final class Launcher$18
    implements ParallelSpaceTipsDialog.OnGoButtonOnclickListener
{

    final ParallelSpaceTipsDialog dialog;

    Launcher$18(ParallelSpaceTipsDialog dialog)
    {
        this.dialog = dialog;
    }
}
