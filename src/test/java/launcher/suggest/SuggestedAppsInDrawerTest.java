package launcher.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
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

import drawertest.AppDrawerJobTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

/**
 * In the vertical drawer the suggested apps of the cached remote config lead the list, ahead of the
 * installed ones, each with its label; a tap on one opens its store page, a long press picks none up.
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
        // Three with a cached icon; the one without an icon address has nothing to show and is left out.
        for (String pkg : new String[]{"org.one", "org.two", "org.three", "org.noicon"}) {
            config.append(pkg.equals("org.one") ? "" : ",").append("{\"package_name\":\"").append(pkg)
                    .append("\",\"title\":\"").append(pkg).append("\",\"market_url\":\"market://details?id=").append(pkg)
                    .append("\",\"icon_url\":\"").append(pkg.equals("org.noicon") ? "" : "http://127.0.0.1:1/" + pkg + ".png").append("\"}");
            if (pkg.equals("org.noicon")) continue;
            try (FileOutputStream out = new FileOutputStream(new File(cache, pkg + "_recent_icon.png"))) {
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(daCache, "da_mix.json"))) {
            out.write(config.append("]}").toString().getBytes("UTF-8"));
        }

        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isAllAppsVisible());

        AdapterView<?> list = findList(launcher.mAppsCustomizeContent.getChildAt(0));
        assertNotNull(list);
        // Two of the three with icons lead, shuffled, each with its icon and market link.
        HashSet<String> first = new HashSet<String>();
        for (int i = 0; i < 2; i++) {
            SuggestAppInfo app = (SuggestAppInfo) list.getAdapter().getItem(i);
            assertEquals(107, app.infoType);
            assertNotNull(app.iconBitmap);
            assertEquals("market://details?id=" + app.title, app.mMarketUrl);
            first.add(app.title.toString());
        }
        assertEquals(2, first.size());
        assertTrue(Arrays.asList("org.one", "org.two", "org.three").containsAll(first));
        assertFalse(list.getAdapter().getItem(2) instanceof SuggestAppInfo);

        // Each shows its label under its icon (blank here), the first one too.
        View root = launcher.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        for (int i = 0; i < 2; i++) {
            View cell = list.getChildAt(i);
            int[] at = new int[2];
            cell.getLocationInWindow(at);
            boolean drawn = false;
            for (int x = at[0]; x < at[0] + cell.getWidth(); x++) {
                for (int y = at[1]; y < at[1] + cell.getHeight(); y++) {
                    drawn |= Color.luminance(shot.getPixel(x, y)) < 0.3f;
                }
            }
            assertTrue("suggestion " + i, drawn);
        }

        // A tap on the first one opens its store page.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        list.getChildAt(0).performClick();
        assertEquals(((SuggestAppInfo) list.getAdapter().getItem(0)).mMarketUrl,
                shadowOf(launcher).getNextStartedActivity().getDataString());
        // A finger held on it picks nothing up to drop on the home screen.
        int[] at = new int[2];
        list.getChildAt(0).getLocationInWindow(at);
        AppDrawerJobTest.touch(launcher, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
        list.getChildAt(0).performLongClick();
        assertFalse(launcher.getDragController().isDragging());
        AppDrawerJobTest.touch(launcher, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10);
    }
}
