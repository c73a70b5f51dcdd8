/*
 * Starts the loading ripple background when run; init is called before showWaveAnimation each
 * time.
 */
package com.model.creative.launcher;

final class InitRippleRunnable implements Runnable
{
    final LauncherLoadingRippleBackground background;

    InitRippleRunnable(LauncherLoadingRippleBackground loadingrunnable)
    {
        this.background = loadingrunnable;
    }

    @Override
    public final void run()
    {
        this.background.init();
        this.background.showWaveAnimation();
    }
}
