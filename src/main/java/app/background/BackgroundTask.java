/*
 * Runs one job chosen by the type code fixed at construction: 0 passes the extra AdInfo to
 * LevelPlayNativeAd.b with the target ad, 1 calls IconCache.refreshIcons with the extra Context
 * and the target cache, and any other value saves the extra Bitmap as a JPEG. The caller must pair
 * target and extra with the type, because each case casts them to the types it needs.
 */
package app.background;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.model.creative.launcher.IconCache;

import java.io.File;
import java.io.FileOutputStream;

public final class BackgroundTask implements Runnable
{
    public final Object target, extra;
    public final int type;

    @Override
    public final void run()
    {
        int type = this.type;
        Object extra = this.extra;
        Object target = this.target;
        switch(type)
        {
            case 0:
                LevelPlayNativeAd.b(((LevelPlayNativeAd) target), (AdInfo) extra);
                break;
            case 1:
                IconCache.refreshIcons(((Context) extra),((IconCache) target));
                break;
            default:
                // These casts sit outside the try, so a target or extra of the wrong type escapes
                // run as a ClassCastException.
                Context context = (Context) target;
                Bitmap bitmap = (Bitmap) extra;
                FileOutputStream out = null;
                try {
                    Context osContext = new ContextWrapper(context);
                    File file = osContext.getDir("image", 0);
                    // The name is fixed inside the private directory returned by getDir, so each
                    // run overwrites the image written by the previous one.
                    file = new File(file, "blur");
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                    bitmap.toString();
                } catch (Throwable ignored) {
                } finally {
                    // Closes the stream when an exception skipped the close inside the try.
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception ignoredOnClose) {
                    }

                }
        }
    }

    public BackgroundTask(Object target, Object extra, int type)
    {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }
}
