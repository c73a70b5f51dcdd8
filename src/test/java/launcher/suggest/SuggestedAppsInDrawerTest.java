package launcher.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.SuggestAppInfo;
import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

/**
 * In the vertical drawer the suggested apps of the cached remote config lead the list, ahead of the
 * installed ones.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SuggestedAppsInDrawerTest {

    private static AdapterView<?> findList(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theVerticalDrawerShowsTheSuggestedAppsFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_drawer_slide_orientation", "Vertical").commit();
        File cache = new File(context.getCacheDir(), "recent_cache");
        cache.mkdirs();
        // The maker's remote config as an earlier run cached it ("da_mix" in the external cache).
        File daCache = new File(context.getExternalCacheDir(), "da_cache");
        daCache.mkdirs();
        StringBuilder config = new StringBuilder("{\"recommend_apps\":[");
        for (String pkg : new String[]{"org.one", "org.two"}) {
            config.append(pkg.equals("org.one") ? "" : ",").append("{\"package_name\":\"").append(pkg)
                    .append("\",\"title\":\"").append(pkg).append("\",\"icon_url\":\"http://127.0.0.1:1/").append(pkg).append(".png\"}");
            try (FileOutputStream out = new FileOutputStream(new File(cache, pkg + "_recent_icon.png"))) {
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(daCache, "da_mix.json"))) {
            out.write(config.append("]}").toString().getBytes("UTF-8"));
        }

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isAllAppsVisible());

        AdapterView<?> list = findList(launcher.mAppsCustomizeContent.getChildAt(0));
        assertNotNull(list);
        // The pair is shuffled, so only which two lead is fixed.
        HashSet<String> first = new HashSet<String>();
        first.add(((SuggestAppInfo) list.getAdapter().getItem(0)).title.toString());
        first.add(((SuggestAppInfo) list.getAdapter().getItem(1)).title.toString());
        assertEquals(new HashSet<String>(Arrays.asList("org.one", "org.two")), first);
    }
}
