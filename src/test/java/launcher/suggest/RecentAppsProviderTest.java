package launcher.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import app.adconfig.AppRecommendConfig;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.SuggestAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

// The icon normalizer reads an ALPHA_8 bitmap's pixels, which only the native graphics can do.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RecentAppsProviderTest {

    @Test
    public void suggestsTwoRecommendedAppsWithCachedIconsUnlessSwitchedOff() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        File cache = new File(launcher.getCacheDir(), "recent_cache");
        cache.mkdirs();
        ArrayList<AppRecommendConfig.RecommendApp> apps = new ArrayList<>();
        for (String pkg : new String[]{"org.one", "org.two", "org.three", "org.noicon"}) {
            AppRecommendConfig.RecommendApp app = new AppRecommendConfig.RecommendApp();
            app.packageName = pkg;
            app.title = pkg;
            app.marketUrl = "market://details?id=" + pkg;
            // The one without an icon address has nothing to show and is left out.
            app.iconUrl = pkg.equals("org.noicon") ? "" : "http://127.0.0.1:1/" + pkg + ".png";
            if (!app.iconUrl.isEmpty()) {
                try (FileOutputStream out = new FileOutputStream(new File(cache, pkg + "_recent_icon.png"))) {
                    Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            apps.add(app);
        }
        ReflectionHelpers.setStaticField(AppRecommendConfig.class, "recommendApps", apps);

        ArrayList<AppInfo> suggested = RecentAppsProvider.loadSuggestApps(launcher);
        assertEquals(2, suggested.size());
        for (AppInfo info : suggested) {
            SuggestAppInfo app = (SuggestAppInfo) info;
            assertEquals(107, app.infoType);
            assertNotNull(app.iconBitmap);
            assertTrue(!"org.noicon".equals(app.title.toString()));
            assertEquals("market://details?id=" + app.title, app.mMarketUrl);
        }

        launcher.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE).edit()
                .putInt("ad_our_recents_show", 0).commit();
        assertTrue(RecentAppsProvider.loadSuggestApps(launcher).isEmpty());
    }
}
