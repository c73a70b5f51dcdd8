/*
 * Asks the blur wallpaper provider to refresh its blurred wallpaper asynchronously. Any exception
 * thrown while starting the update is caught and reported through MobclickAgent with its stack
 * trace, not rethrown.
 */
package com.model.creative.launcher;

import android.util.Log;

import com.model.creative.launcher.util.WallpaperUtils;
import com.umeng.analytics.MobclickAgent;

final class WallpaperBlurRunnable implements Runnable
{
    @Override
    public final void run()
    {
        try
        {
            com.model.creative.launcher.blur.BlurWallpaperProvider.getInstance(LauncherApplication.getContext()).updateAsync();
        }
        catch(Exception exception)
        {
            MobclickAgent.reportError(LauncherApplication.getContext(),
                    "ljh_" + Log.getStackTraceString(exception));
        }
    }
}
