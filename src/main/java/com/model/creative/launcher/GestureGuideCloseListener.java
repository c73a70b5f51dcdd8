/*
 * Responds to the home-page gesture guide closing. It takes the guide view out of the launcher's
 * root view and then runs the optional follow-up runnable, so the runnable always runs with the
 * guide already removed.
 */
package com.model.creative.launcher;

import com.model.creative.launcher.guide.HomePageGestureGuide;

final class GestureGuideCloseListener implements HomePageGestureGuide.OnCloseListener
{
    final HomePageGestureGuide homePageGestureGuide;
    final Launcher              launcher;
    final Runnable              runnable;

    GestureGuideCloseListener(final Launcher launcher, final HomePageGestureGuide gesture, final Runnable runnable)
    {
        this.launcher           = launcher;
        this.homePageGestureGuide = gesture;
        this.runnable           = runnable;
    }

    @Override
    public final void onClose()
    {
        this.launcher.mLauncherView.removeView(this.homePageGestureGuide);
        Runnable r = this.runnable;
        if (r != null)
        {
            r.run();
        }
    }
}
