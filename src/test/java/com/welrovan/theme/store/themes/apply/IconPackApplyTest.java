/*
 * Checks that an icon pack applied from the store's mine tab draws the launcher's icons, and that
 * uninstalling it restores them. The test registers a fake pack app whose Resources answer every
 * lookup with a green picture, installs a camera, applies the pack from the icon-pack grid and
 * reads the camera icon's centre pixel from the launcher model. It then deletes the pack,
 * broadcasts the removal and expects a colour other than green. Finally it checks that the
 * settings' theme row names the default theme. cameraIcon must run after each change, because it
 * is what drains the loopers that deliver the reload.
 */
package com.welrovan.theme.store.themes.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import app.fragment.ThemeDetailFragment;
import drawertest.AppDrawerJobTest;
import storetabstest.WallpaperTabScreenTest;

/**
 * Mine › Icon packs: an installed icon-pack app applied as the launcher's theme, and then uninstalled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackApplyTest {

    /** The camera's icon in the launcher's apps (the drawer's and the home screen's). */
    private static int cameraIcon(LauncherModel model) {
        // Icon loading moves between the model's worker thread and the main looper, and each can
        // post to the other; two rounds of idling both let a worker task, the main-thread work it
        // posts and any follow-up settle before the icons are read.
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (AppInfo info : model.mBgAllAppsList.data) {
            if (new ComponentName("com.android.camera", "com.android.camera.Camera").equals(info.componentName)) {
                // Reads the centre pixel; for a 96 x 96 bitmap that is (48, 48), which lies well
                // inside the pack's full-square green picture.
                return info.iconBitmap.getPixel(info.iconBitmap.getWidth() / 2, info.iconBitmap.getHeight() / 2);
            }
        }
        // A camera missing from the all-apps list fails the test here, rather than leaving it to
        // compare some other value.
        throw new AssertionError("no camera");
    }

    /**
     * An icon-pack app applied from Mine › Icon packs draws the camera green (its appfilter maps it);
     * once the pack is uninstalled the launcher draws the camera's own icon again, and Settings names
     * the default theme.
     */
    @Test
    public void uninstallingTheAppliedIconPackBringsBackTheAppsIcons() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera is the app whose icon the test follows; the pack's appfilter maps it.
        AppDrawerJobTest.install("com.android.camera", "com.android.camera.Camera", "Camera");
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.name = "com.example.pack.Main";
        pack.activityInfo.packageName = "com.example.pack";
        pack.activityInfo.applicationInfo = new ApplicationInfo();
        pack.activityInfo.applicationInfo.packageName = "com.example.pack";
        pack.nonLocalizedLabel = "Green pack";
        // The launcher finds icon packs by this intent action, so a ResolveInfo registered for it
        // makes the pack appear in the list; installPackage then gives the pack an installed
        // package entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);
        PackageInfo packInfo = new PackageInfo();
        packInfo.packageName = "com.example.pack";
        packInfo.applicationInfo = pack.activityInfo.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(packInfo);
        // The pack's resources: the launcher's own component map as its appfilter, a green picture for each name.
        Resources own = app.getResources();
        // The shadow package manager hands out the Resources stored under a package's name.
        // getIdentifier answers every name, returning the launcher's own appfilter for the xml
        // type and a drawable id for anything else. getDrawableForDensity ignores the id and
        // returns a fresh 48 x 48 green bitmap, so every icon the appfilter maps comes out green.
        ShadowPackageManager.resources.put("com.example.pack", new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return "xml".equals(type) ? R.xml.appfilter_android_l : R.drawable.like;
            }

            @Override
            public Drawable getDrawableForDensity(int id, int density, Theme theme) {
                Bitmap green = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                green.eraseColor(Color.GREEN);
                return new BitmapDrawable(own, green);
            }
        });

        // Opens the store the way the launcher does, so the launcher model exists for cameraIcon
        // to read.
        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        LauncherModel model = LauncherAppState.getInstance(app).getModel();
        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_mine);
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        // Tab 3 is the icon-pack page; its grid's item 0 is the one pack registered, and clicking
        // it applies the pack.
        mine.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperTabScreenTest.find(mine.getPages().get(3), GridView.class).performItemClick(null, 0, 0);
        assertEquals(Color.GREEN, cameraIcon(model));

        // deletePackage only changes the shadow's package list; the launcher reacts to the
        // ACTION_PACKAGE_REMOVED broadcast, whose data is the package: URI of the removed pack.
        shadowOf(app.getPackageManager()).deletePackage("com.example.pack");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.pack")));
        // The camera's own icon colour is whatever the default theme renders, so the test only
        // checks that it is no longer the pack's green.
        assertNotEquals(Color.GREEN, cameraIcon(model));

        // Settings › Theme: the "Icon theme" row names the default theme, whose icons are drawn now.
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        PreferenceScreen screen = setting.getPreferenceScreen();
        // Clicks the row keyed "theme" to open the Theme sub-screen, which binds the "Icon theme"
        // row whose summary is read below.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            Object row = screen.getRootAdapter().getItem(i);
            if (row instanceof Preference && "theme".equals(((Preference) row).getKey())) {
                screen.onItemClick(null, null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a null summary into "null", which then fails the comparison instead
        // of throwing.
        assertEquals(app.getString(R.string.launcher_default_theme), String.valueOf(setting.findPreference("pref_icon_theme").getSummary()));
    }
}
